/*
 * Returns the single ShareConfig instance, the same one whose onConfigUpdate stores the share
 * fields.
 */
package lib.framework.biz.share;

/** Access to the share invitation. */
public class ShareHelper {

    public static ShareConfig getShareConfig() {
        return ShareConfig.INSTANCE;
    }
}
