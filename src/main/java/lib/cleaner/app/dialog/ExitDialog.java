/*
 * Builds a leave prompt whose title, message and go-button text are chosen by type when
 * showWithType runs. The go button closes the dialog and reports the current type to the listener;
 * the quit button closes it and finishes the activity. setCleanedSize must be called before
 * showWithType, because type 1 reads the size at that moment.
 */
package lib.cleaner.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.safe.sdsdzjopiv.R;

import app.device.DeviceUtils;
import app.main.base.util.func.Func;
import common.base.framework.sp.ConfigStore;

/**
 * The main page's leave dialog: it offers the feature the user has not used for a while (1 clean,
 * 2 boost, 3 cooling, 4 notification clean, 5 WeChat clean). Taking the offer hands the type to
 * the item listener; leaving closes the page. Each showing is stored as
 * "last_exit_dialog_show_time" in "app", which keeps the dialog away for the next two minutes.
 */
public class ExitDialog extends Dialog {
    public final Activity activity;
    /**
     * Optional; while it is unset, the go button only closes the dialog.
     */
    public Func<Integer, Object> itemClickListener;
    /**
     * Shown only for type 1, formatted by DeviceUtils.formatSize; it defaults to 0.
     */
    public long cleanedSize;
    /**
     * The last type given to showWithType, which the go button's click reports.
     */
    public int type;
    public final TextView titleView;
    public final TextView messageView;
    public final TextView goView;

    public ExitDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_exit_main);
        titleView = findViewById(R.id.tv_exit_title);
        messageView = findViewById(R.id.tv_exit_message);
        goView = findViewById(R.id.tv_exit_go);
        // The dialog is dismissed before the listener runs, so whatever the listener opens doesn't
        // appear under a still-visible dialog.
        goView.setOnClickListener(v -> {
            dismiss();
            if (itemClickListener != null) {
                itemClickListener.apply(type);
            }
        });
        // Finishes the owning activity as well as the dialog, so quitting leaves the page.
        findViewById(R.id.tv_exit_quit).setOnClickListener(v -> {
            dismiss();
            activity.finish();
        });
    }

    public void setOnItemClickListener(Func<Integer, Object> listener) {
        itemClickListener = listener;
    }

    public void setCleanedSize(long size) {
        cleanedSize = size;
    }

    public void showWithType(int type) {
        this.type = type;
        // Any type outside 1 to 4, including 0 and 5, falls to the default branch and shows the
        // WeChat texts.
        switch (type) {
            case 1:
                titleView.setText(R.string.exit_title_clean);
                // The formatted cleaned size fills the placeholder of the exit_message_clean
                // string.
                messageView.setText(activity.getString(R.string.exit_message_clean, DeviceUtils.formatSize(cleanedSize, true)));
                goView.setText(R.string.exit_go_clean);
                break;
            case 2:
                titleView.setText(R.string.exit_title_boost);
                messageView.setText(R.string.exit_message_boost);
                goView.setText(R.string.exit_go_boost);
                break;
            case 3:
                titleView.setText(R.string.exit_title_cooling);
                messageView.setText(R.string.exit_message_cooling);
                goView.setText(R.string.exit_go_cooling);
                break;
            case 4:
                titleView.setText(R.string.exit_title_push);
                messageView.setText(R.string.exit_message_push);
                // Types 4 and 5 reuse the clean button text.
                goView.setText(R.string.exit_go_clean);
                break;
            default:
                titleView.setText(R.string.exit_title_wechat);
                messageView.setText(R.string.exit_message_wechat);
                goView.setText(R.string.exit_go_clean);
                break;
        }
        // The time is written on every call, before show(), so each showing replaces the stored
        // time.
        ConfigStore.putLong("last_exit_dialog_show_time", System.currentTimeMillis(), "app");
        show();
    }
}
