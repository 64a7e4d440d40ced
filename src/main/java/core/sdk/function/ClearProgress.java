/*
 * Guards a single callback: callers record their own step in the two public flags, and complete()
 * runs onComplete the first time only, without itself reading those flags.
 */
package core.sdk.function;

/**
 * The two things a clearing page waits for: its animation and its first ad. Whoever finishes
 * second calls complete(), which moves the page on once.
 */
public class ClearProgress {
    public boolean adLoaded;
    public boolean animationFinished;
    private final Runnable onComplete;
    private boolean completed;

    public ClearProgress(Runnable onComplete) {
        this.onComplete = onComplete;
    }

    /**
     * Later calls return early; completed is set before run(), so a call made from inside
     * onComplete also stops here.
     */
    public void complete() {
        if (completed) {
            return;
        }
        completed = true;
        onComplete.run();
    }
}
