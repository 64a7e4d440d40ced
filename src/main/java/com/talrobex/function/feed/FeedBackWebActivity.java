/*
 * Feedback screen: the in-app browser opened on a given URL, with createIntent packing the
 * arguments under the extra keys that the browser and this page read.
 */
package com.talrobex.function.feed;

import android.content.Intent;

import com.galneto.cleaner.business.ui.TalrobexBrowserActivity;

import app.device.DeviceUtils;

/** The feedback page: the feedback service's web page in the in-app browser. */
public class FeedBackWebActivity extends TalrobexBrowserActivity {

    /**
     * from tells the service where the user came from; title, token and backName go to the
     * browser (caption, the page's token, the close button's text).
     */
    public static Intent createIntent(int from, String url, String title, String token, String backName) {
        // DeviceUtils.appContext supplies only the package for the component, so no activity is
        // needed to build the intent.
        Intent intent = new Intent(DeviceUtils.appContext, FeedBackWebActivity.class);
        // The keys are plain strings shared with the browser activity, so renaming one here means
        // the browser no longer finds that value.
        intent.putExtra("ARG_URL", url);
        intent.putExtra("ARG_TITLE", title);
        intent.putExtra("ARG_TOKEN", token);
        intent.putExtra("key_back_name", backName);
        intent.putExtra("feedback_from", from);
        return intent;
    }
}
