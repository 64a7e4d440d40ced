package app.jsbridge;

import android.webkit.ValueCallback;

import app.log.Logger;

public  class JsEvalCallback implements ValueCallback<String> {
    private final JsEvalRunnable owner;
    public JsEvalCallback(JsEvalRunnable owner){
        this.owner=owner;
    }

    @Override
    public void onReceiveValue(String value) {
        //此处为 js 返回的结果
        Logger.log("BaseActivity","callH5Action " +owner.script +" response:"+ value,'i');
    }
}
