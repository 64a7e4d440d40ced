/*
 * A mutable holder: the list reference is final, but the scan fills it by adding package names.
 */
package core.clean.sdk.memory;

import java.util.ArrayList;
import java.util.List;

/** What a memory scan found: the apps running in the background. */
public class ScanResult {
    public final List<String> packages = new ArrayList<>();
}
