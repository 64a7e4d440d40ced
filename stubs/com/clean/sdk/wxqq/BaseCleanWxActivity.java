// Stands in for the outside cleaning kit (com.clean.sdk): the WeChat clean page, twin of the QQ one.
package com.clean.sdk.wxqq;

import com.qihoo.cleandroid.cleanwx.sdk.SpecialCleanScanner;

public abstract class BaseCleanWxActivity extends BaseWxQqCleanActivity {

    @Override
    public int getCleanType() {
        return SpecialCleanScanner.TYPE_WX;
    }

    @Override
    public void onCleanFinish(long trashSize) {
        onWxCleanFinish(trashSize);
    }

    public abstract void onWxCleanFinish(long trashSize);
}
