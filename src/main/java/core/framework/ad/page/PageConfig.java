package core.framework.ad.page;

/**
 * Window settings a page declares; BaseFrameActivity applies them after the page's create hook.
 */
public interface PageConfig {
    /** Full screen, without the status bar. */
    boolean isStatusBarHidden();

    /** Shown over the lock screen. */
    boolean isShowOverLockScreen();

    /** Keeps the screen on while shown. */
    boolean isKeepScreenOn();
}
