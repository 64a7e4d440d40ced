/*
 * Detail tab page for a special-clean category that adds only a factory packing the type and
 * CategoryInfo into its launch intent.
 */
package com.galneto.cleaner.business.clean;

import android.content.Intent;

import app.device.DeviceUtils;
import com.clean.sdk.wxqq.BaseSpecialCleanDetailTabActivity;
import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;

public class SpecialCleanDetailTabActivity extends BaseSpecialCleanDetailTabActivity {

    /**
     * The CategoryInfo is stored under the key data through putExtra, which for this call to
     * compile requires it to be Parcelable or Serializable.
     */
    public static Intent createStartIntent(int type, CategoryInfo categoryInfo) {
        Intent intent = new Intent(DeviceUtils.appContext, SpecialCleanDetailTabActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", categoryInfo);
        return intent;
    }
}
