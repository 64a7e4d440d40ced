/*
 * View contract for a safety result widget: icon and text resources, title, progress, scan result,
 * loading state and a reset.
 */
package app.safe.result.ads;

import app.scan.result.ScanTaskResult;

public interface SafetyResultView {

    void setIconRes(int res);

    void setTextRes(int res);

    void setTitle(String title);

    void setProgressValue(float progress);

    void setResult(ScanTaskResult result);

    void reset();

    void setLoading(boolean isLoading);
}
