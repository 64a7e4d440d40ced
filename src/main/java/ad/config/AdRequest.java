/*
 * Carries one ad load's inputs: the context, fixed at construction, and public fields the caller
 * sets afterwards, such as timeout, config id, image width and whether loading is asynchronous.
 */
package ad.config;

import android.content.Context;

/** One GroMore load request: the slot id, the ad type string and the caller's log tag. */
public class AdRequest {
    private final Context context;
    public String adId;
    public String adType;
    public String tag;
    public int timeout;
    public int configId;
    public int imageWidth;
    public boolean asynchronous;

    public AdRequest(Context context, Object extra) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
