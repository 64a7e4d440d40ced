/*
 * Guards a completion callback so it runs once, on whichever comes first: an explicit finish or
 * the timeout posted by start. The finished flag blocks repeats, and finishRequested, set before
 * start, makes start end at once.
 */
package common.clean.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Ends a progress animation once: early when finish was requested (the completion ad is ready),
 * else after the animation's longest run. The end runs onFinished on the main thread.
 */
public class ProgressController {
    public boolean finishRequested;
    public boolean started;
    private boolean finished;
    public final Runnable onFinished;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressController(Runnable onFinished) {
        this.onFinished = onFinished;
    }

    /** Starts the animation; a finish already requested ends it now. */
    public void start(long maxDuration) {
        started = true;
        if (finishRequested) {
            finish();
        } else {
            // The timeout goes to the main looper; for example, start(8000) runs finish after
            // eight seconds unless finish came first.
            handler.postDelayed(this::finish, maxDuration);
        }
    }

    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        // Drops the pending timeout so it cannot fire later and the handler no longer holds this
        // object.
        handler.removeCallbacksAndMessages(null);
        onFinished.run();
    }
}
