/*
 * The constructor reads everything from a Builder, where a resource id of 0 or a null handler
 * means not set, so that part keeps the layout's default or is hidden. Each PrivacyGroup becomes
 * one plain text row in the list. Clicks go through bind, which decides whether the dialog closes
 * before the handler runs. build creates a new dialog on each call and does not show it.
 */
package lib.framework.function.privacy;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.talrobex.function.R;

import app.main.base.util.func.Func;

/**
 * The first-start consent dialog: icon, title, message, the list of what the app uses, the links to
 * the privacy policy and the user agreement, and agree / disagree. It cannot be cancelled: only
 * the two buttons close it.
 */
public class PrivacyDialog extends Dialog {
    public final Builder builder;

    public PrivacyDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // setCancelable covers the back key, and the next line covers touches outside the window.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_privacy);
        ImageView icon = findViewById(R.id.privacy_icon);
        // style 1 shows the app icon above the title
        if (builder.style == 1 && builder.icon != 0) {
            icon.setImageResource(builder.icon);
        } else {
            // Any other style, or style 1 without an icon, hides the image entirely, so it takes
            // no space.
            icon.setVisibility(View.GONE);
        }
        // A title of 0 leaves the layout's own text in place, and the same holds for the message
        // below.
        if (builder.title != 0) {
            ((TextView) findViewById(R.id.privacy_title)).setText(builder.title);
        }
        if (builder.message != 0) {
            ((TextView) findViewById(R.id.privacy_message)).setText(builder.message);
        }
        LinearLayout groups = findViewById(R.id.privacy_groups);
        // Without groups the list stays empty.
        if (builder.privacyPages != null) {
            for (PrivacyGroup group : builder.privacyPages) {
                TextView item = new TextView(getContext());
                // Each row reads the title, a full-width colon, then the description; both ids
                // must name real strings, since getString throws for a missing resource.
                item.setText(getContext().getString(group.title) + "：" + getContext().getString(group.desc));
                groups.addView(item);
            }
        }
        bind(R.id.privacy_policy, builder.privacyPolicyClick, false);
        bind(R.id.user_agreement, builder.userAgreementClick, false);
        bind(R.id.privacy_agree, builder.agreeClick, true);
        bind(R.id.privacy_disagree, builder.disagreeClick, true);
    }

    /** A link keeps the dialog open (the page opens over it); a button closes it first. */
    private void bind(int id, final Func<View, ?> click, final boolean closes) {
        findViewById(id).setOnClickListener(v -> {
            if (closes) {
                // Dismissing before the handler runs lets the handler open something else without
                // the dialog still on screen.
                dismiss();
            }
            // With no handler, a closing button still closes the dialog, while a link does
            // nothing.
            if (click != null) {
                click.apply(v);
            }
        });
    }

    /**
     * Fields start at 0 and null; each setter stores one value and returns the builder for
     * chaining, as in new Builder(context).setStyle(1).setIcon(id).build().
     */
    public static class Builder {
        public final Context context;
        public int style;
        @DrawableRes
        public int icon;
        @StringRes
        public int title;
        @StringRes
        public int message;
        public PrivacyGroup[] privacyPages;
        public Func<View, ?> privacyPolicyClick;
        public Func<View, ?> userAgreementClick;
        public Func<View, ?> agreeClick;
        public Func<View, ?> disagreeClick;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setIcon(@DrawableRes int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTitle(@StringRes int title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(@StringRes int message) {
            this.message = message;
            return this;
        }

        public Builder setPrivacyPages(PrivacyGroup[] privacyPages) {
            this.privacyPages = privacyPages;
            return this;
        }

        public Builder setPrivacyPolicyClick(Func<View, ?> click) {
            this.privacyPolicyClick = click;
            return this;
        }

        public Builder setUserAgreementClick(Func<View, ?> click) {
            this.userAgreementClick = click;
            return this;
        }

        public Builder setAgreeClick(Func<View, ?> click) {
            this.agreeClick = click;
            return this;
        }

        public Builder setDisagreeClick(Func<View, ?> click) {
            this.disagreeClick = click;
            return this;
        }

        /**
         * Every call builds a new dialog from the builder's current values, and the caller shows
         * it.
         */
        public PrivacyDialog build() {
            return new PrivacyDialog(this);
        }
    }
}
