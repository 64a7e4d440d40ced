package app.cleaner.core.business.safety.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.safe.sdsdzjopiv.R;

/**
 * Asks whether to leave a Wi-Fi page while its rows still run. Style 2 shows the icon with
 * keep-using / close buttons; any other style shows cancel / confirm buttons. It cannot be
 * cancelled, so the paused rows always get an answer.
 */
public class WifiWarningDialog extends Dialog {
    public String title;
    public String message;
    public String keepUseText;
    public String closeText;
    public String cancelText;
    public String confirmText;
    public int icon;
    public int style;
    public Callback callback;

    public WifiWarningDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi_warning);
        ImageView iconView = findViewById(R.id.iv_wifi_warning_icon);
        TextView exitView = findViewById(R.id.tv_wifi_warning_exit);
        TextView continueView = findViewById(R.id.tv_wifi_warning_continue);
        ((TextView) findViewById(R.id.tv_wifi_warning_title)).setText(title);
        ((TextView) findViewById(R.id.tv_wifi_warning_message)).setText(message);
        if (style == 2) {
            iconView.setImageResource(icon);
            exitView.setText(closeText);
            continueView.setText(keepUseText);
        } else {
            iconView.setVisibility(View.GONE);
            exitView.setText(cancelText);
            continueView.setText(confirmText);
        }
        exitView.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onExit();
                callback.onExitConfirmed();
            }
        });
        continueView.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onKeepUsing();
                callback.onContinueTest();
            }
        });
    }

    /**
     * Pages override the pair their dialog style uses.
     */
    public interface Callback {
        default void onExit() {
        }

        default void onKeepUsing() {
        }

        default void onExitConfirmed() {
        }

        default void onContinueTest() {
        }
    }
}
