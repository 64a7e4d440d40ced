// Stands in for the outside cleaning kit (com.clean.sdk): the QQ clean page.
package com.clean.sdk.wxqq;

import com.qihoo.cleandroid.cleanwx.sdk.SpecialCleanScanner;

public abstract class BaseCleanQQActivity extends BaseWxQqCleanActivity {

    @Override
    public int getCleanType() {
        return SpecialCleanScanner.TYPE_QQ;
    }

    @Override
    public void onCleanFinish(long trashSize) {
        onQQCleanFinish(trashSize);
    }

    public abstract void onQQCleanFinish(long trashSize);
}
