/*
 * Inflates dialog_reward_pop with the plain reward text preset, so a dialog shown without
 * setReward still has a message. Both buttons dismiss first and then call the listener, which must
 * not be null.
 */
package lib.cleaner.app.feature.reward;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.safe.sdsdzjopiv.R;

import java.text.DecimalFormat;

import lib.framework.biz.widget.dialog.DialogButtonListener;

/**
 * Reward pop-up: type 2 names the reward amount, type 3 only says the reward arrived. The confirm
 * and close buttons dismiss it and tell the listener.
 */
public class RewardPopDialog extends Dialog {
    public final int popType;
    public final TextView messageView;

    public RewardPopDialog(Activity activity, int popType, DialogButtonListener listener) {
        super(activity);
        this.popType = popType;
        setContentView(R.layout.dialog_reward_pop);
        messageView = findViewById(R.id.tv_reward_message);
        messageView.setText(R.string.reward_pop_plain);
        findViewById(R.id.tv_reward_confirm).setOnClickListener(v -> {
            dismiss();
            listener.onConfirm();
        });
        findViewById(R.id.tv_reward_cancel).setOnClickListener(v -> {
            dismiss();
            listener.onCancel();
        });
    }

    public void setReward(int rewardType, double rewardValue) {
        // The amount is formatted with at most two decimals and no trailing zeros, using
        // DecimalFormat's default HALF_EVEN rounding: 1.5 gives "1.5", 2.0 gives "2" and 0.125
        // gives "0.12".
        messageView.setText(getContext().getString(R.string.reward_pop_message, new DecimalFormat("#.##").format(rewardValue)));
    }
}
