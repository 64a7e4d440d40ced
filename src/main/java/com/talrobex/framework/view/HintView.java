/*
 * Builds its three children in code as a vertical, centred stack, and show switches between the
 * two states by toggling visibility. The retry button forwards to whatever listener is stored when
 * it is tapped.
 */
package com.talrobex.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.safe.sdsdzjopiv.R;

/**
 * Page-state overlay: a spinner while loading, or a message with a retry button after a network
 * error. The retry button calls the error listener.
 */
public class HintView extends LinearLayout {
    public enum State {
        LOADING, NETWORK_ERROR
    }

    public final ProgressBar progressBar;
    public final TextView messageView;
    public final Button retryButton;
    public View.OnClickListener errorListener;

    public HintView(Context context) {
        this(context, null);
    }

    public HintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // A clickable view consumes taps, so touches on the overlay do not reach the views beneath
        // it.
        setClickable(true);

        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        // The ids from R let layouts and callers find the message and the button with
        // findViewById.
        messageView.setId(R.id.hint_message);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        retryButton = new Button(context);
        retryButton.setId(R.id.hint_retry);
        // The field is read at click time, so a listener set later through setErrorListener still
        // takes effect; with none set, a tap does nothing.
        retryButton.setOnClickListener(v -> {
            if (errorListener != null) {
                errorListener.onClick(v);
            }
        });
        addView(retryButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setErrorListener(View.OnClickListener listener) {
        errorListener = listener;
    }

    /** Shows the state; the button text is used only by the error state. */
    public void show(State state, String message, String buttonText) {
        // Any state other than LOADING is treated as the error state: the spinner hides and the
        // button shows.
        boolean loading = state == State.LOADING;
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        // The message is set in both states, so passing null while loading blanks any earlier
        // error text.
        messageView.setText(message);
        retryButton.setText(buttonText);
        retryButton.setVisibility(loading ? GONE : VISIBLE);
    }
}
