/*
 * An immutable pair of string resource ids; PrivacyDialog resolves both and shows them as one
 * line.
 */
package lib.framework.function.privacy;

import androidx.annotation.StringRes;

/** One entry of the privacy dialog's list: what the app uses, and why. */
public class PrivacyGroup {
    @StringRes
    public final int title;
    @StringRes
    public final int desc;

    public PrivacyGroup(@StringRes int title, @StringRes int desc) {
        this.title = title;
        this.desc = desc;
    }
}
