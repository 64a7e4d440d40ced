package app.jsbridge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bun.miitmdid.core.JLibrary;
import com.google.gson.JsonObject;
import com.mdad.sdk.mduisdk.R;
import com.mdad.sdk.mduisdk.oaid.OaidHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import app.device.DeviceUtils;
import app.jsbridge.share.ShareWxInfo;
import app.jsbridge.util.AppUtils;
import app.lib.common.thread.AppHandler;
import app.jsbridge.util.HttpUtils;
import app.jsbridge.util.ImageLoadTask;
import app.log.Logger;
import app.jsbridge.util.PrefsHelper;
import app.jsbridge.util.SaveImageTask;
import app.jsbridge.util.ShareCancelListener;
import app.jsbridge.util.ShareDismissListener;
import app.jsbridge.util.ShareHolder;
import app.jsbridge.util.ShareMomentListener;
import app.jsbridge.util.ShareWechatListener;

import java.net.URLDecoder;
import java.util.List;

/**
 * Activity exposing device and app information to H5 pages through JavascriptInterface methods,
 * plus X5 WebView setup helpers.
 */
@SuppressLint("SetJavaScriptEnabled")
public class JsBridgeActivity extends Activity {
    public WebView webView;
    public Activity hostActivity;
    public Context appContext;
    public ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathCallbackArray;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        appContext = getApplicationContext();
        SharedPreferences prefs = PrefsHelper.get(this).prefs;
        String color = (prefs != null) ? prefs.getString("mdtec_bg_color", "#ffffff") : "#ffffff";
        try {
            Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            color = "#ffffff";
        }
        if (Build.VERSION.SDK_INT >= 23) {//正常的实现方法，23以上直接用系统的api
            View decor = getWindow().getDecorView();
            if (decor != null) {
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.parseColor(color));
        } else {//21以下，只能用一个自定义view来写颜色
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            View statusBarMask = new View(this);
            int statusBarHeightResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = statusBarHeightResId > 0 ? getResources().getDimensionPixelSize(statusBarHeightResId) : 0;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarMask.setBackgroundColor(Color.parseColor(color));
            decorView.addView(statusBarMask, layoutParams);
        }
    }
    public void callH5Action(android.webkit.WebView webView, String action) {
        if (null == webView || TextUtils.isEmpty(action) ) {
            return;
        }
        try {
            runOnUiThread(new JsEvalRunnable(this,webView,action));
        } catch (Exception e) {
            Logger.log("sdklog","callH5Action Exception:" + e.getMessage(),'e');
            e.printStackTrace();
        }
    }
    public void evaluateJavascript(final WebView webView, final String action) {
        if (null == webView || TextUtils.isEmpty(action) ) {
            return;
        }
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= 19) {
                        webView.evaluateJavascript("javascript:" + action, new com.tencent.smtt.sdk.ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                //此处为 js 返回的结果
                                Logger.log("BaseActivity","callH5Action " +action +" response:"+ value,'i');
                            }
                        });
                    } else {//for low version
                        Logger.log("BaseActivity", "callH5Action action:" + action, 'i');
                        webView.loadUrl("javascript:" + action);
                    }
                }
            });
        } catch (Exception e) {
            Logger.log("sdklog","callH5Action Exception:" + e.getMessage(),'e');
            e.printStackTrace();
        }

    }
    public void setupWebView(final WebView webView, ProgressBar pb) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);//解决图片不显示
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebChromeClient(new WebChromeClient() {});
        // long press on an image offers to save it
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(JsBridgeActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("保存图片到本地");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String url = hitTestResult.getExtra();
                            //获取图片路径 开始下载
                            AppHandler.execute(new SaveImageTask(url,JsBridgeActivity.this));
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    return true;
                }
                return false;
            }
        });
    }
    @JavascriptInterface
    public String getSdkVersion() {
        String version="3.1.0.2";
        Logger.log("BaseActivity", "getSdkVersion:" + version, 'i');
        return version;
    }

    @JavascriptInterface
    public String getCid() {
        SharedPreferences spPrefer = PrefsHelper.get(appContext).prefs;
        String cid = (spPrefer != null) ? spPrefer.getString("app_id", "") : "";
        Logger.log("BaseActivity", "getCid:" + cid, 'i');
        return cid;
    }

    @JavascriptInterface
    public String getCuid() {

        SharedPreferences spPrefer = PrefsHelper.get(appContext).prefs;
        String cuid = (spPrefer != null) ? spPrefer.getString("user_id", "") : "";
        Logger.log("BaseActivity", "getCuid:" + cuid, 'i');
        return cuid;
    }

    @JavascriptInterface
    public String getImei() {
        String imei = DeviceUtils.getImei(appContext);
        Logger.log("BaseActivity", "getImei:" + imei, 'i');
        return imei;
    }

    @JavascriptInterface
    public String getOaid() {
        SharedPreferences spPrefer = PrefsHelper.get(appContext).prefs;
        String oaid = (spPrefer != null) ? spPrefer.getString("md_oaid", "") : "";

        if (TextUtils.isEmpty(oaid)) {
            try {
                JLibrary.InitEntry(appContext.getApplicationContext());
                new OaidHelper().getDeviceIds(appContext, new OaidHelper.IdsListener() {
                    @Override
                    public void onIdsAvailable(boolean supported, String oaid) {
                        Logger.log("sdklog", "support: " + supported + " OnIdsAvailed: " + oaid + "   thread:" + Thread.currentThread().getName(), 'e');
                        if (supported && !TextUtils.isEmpty(oaid)) {
                            PrefsHelper prefsHelper = PrefsHelper.get(appContext);
                            SharedPreferences.Editor editor = prefsHelper.editor;
                            if (editor != null) {
                                editor.putString("md_oaid", oaid);
                                prefsHelper.editor.commit();
                            }
                        }
                    }

                });

            } catch (Exception e) {
                Logger.log("sdklog", "getDeviceIds Exception:" + e.getMessage(), 'e');
            }
        }
        Logger.log("BaseActivity", "getOaid:" + oaid, 'i');
        return oaid;
    }

    @JavascriptInterface
    public String getToken() {
        SharedPreferences spPrefer = PrefsHelper.get(appContext).prefs;
        String token = (spPrefer != null) ? spPrefer.getString("token", "") : "";
        // the token itself is not written to the log
        Logger.log("BaseActivity", "getToken:" + (TextUtils.isEmpty(token) ? "" : "***"), 'i');
        return token;
    }


    @JavascriptInterface
    public String getBaseParams() {
        SharedPreferences spPrefer = PrefsHelper.get(appContext).prefs;
        String token = (spPrefer != null) ? spPrefer.getString("token", "") : "";
        String cid = (spPrefer != null) ? spPrefer.getString("app_id", "") : "";
        String cuid = (spPrefer != null) ? spPrefer.getString("user_id", "") : "";
        String imei = DeviceUtils.getImei(appContext);
        JsonObject object=new JsonObject();
        object.addProperty("cid",cid);
        object.addProperty("cuid",cuid);
        object.addProperty("imei",imei);
        object.addProperty("token",token);
        object.addProperty("sdkVersion","3.1.0.2");

        // the token is left out of the log
        Logger.log("BaseActivity", "getBaseParams: cid=" + cid + ", cuid=" + cuid, 'i');
        return  object.toString();
    }

    @JavascriptInterface
    public int getNetWorkTypeInteger() {
        int netn = DeviceUtils.getNetworkType(appContext);
        Logger.log("BaseActivity", "getNetWorkTypeInteger:" + netn, 'i');
        return netn;
    }
    @JavascriptInterface
    public int getScreenHeight() {
        WindowManager wm = (WindowManager) appContext.getSystemService(android.content.Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        Logger.log("BaseActivity", "screenHeight:" + screenHeight, 'i');
        return screenHeight;
    }
    @JavascriptInterface
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) appContext.getSystemService(android.content.Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        Logger.log("BaseActivity", "screenWidth:" + screenWidth, 'i');
        return screenWidth;
    }
    @JavascriptInterface
    public String getScreenResolution() {
        Logger.log("BaseActivity", "getScreenResolution:" + DeviceUtils.getScreenWidth(appContext)+" ,"+DeviceUtils.getScreenHeight( appContext), 'i');
        evaluateJavascript(webView,"postGetScreenResolution("+DeviceUtils.getScreenWidth(appContext)+","+DeviceUtils.getScreenHeight( appContext)+")");
        return(DeviceUtils.getScreenWidth(appContext)+","+DeviceUtils.getScreenHeight( appContext));
    }
    @JavascriptInterface
    public String getAppKey() {

        SharedPreferences spPrefer = PrefsHelper.get(appContext).prefs;
        String appKey = (spPrefer != null) ? spPrefer.getString("app_key", "") : "";
        Logger.log("BaseActivity", "getAppKey:" + appKey, 'i');
        return appKey;
    }

    @JavascriptInterface
    public boolean isNetworkConnected() {
        boolean netConnected = DeviceUtils.isNetworkConnected(appContext);
        Logger.log("BaseActivity", "isNetworkConnected:" + netConnected, 'i');
        return netConnected;
    }

    @JavascriptInterface
    public boolean isSdkInited() {

        boolean inited = SdkStateHolder.getInstance(appContext).inited;
        Logger.log("BaseActivity", "isSdkInited:" + inited, 'i');
        return inited;
    }

    @JavascriptInterface
    public boolean isWritePermission() {
        boolean isWritePermission = true;
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            isWritePermission = false;
        }
        Logger.log("BaseActivity", "isWritePermission:" + isWritePermission, 'i');
        return isWritePermission;
    }

    @JavascriptInterface
    public boolean isPhonePermission() {
        boolean isPhonePermission = true;
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            isPhonePermission = false;
        }
        Logger.log("BaseActivity", "isPhonePermission:" + isPhonePermission, 'i');
        return isPhonePermission;
    }


    @JavascriptInterface
    public boolean isUsageAccessPermission() {
        boolean isUsageAccessPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppUtils.hasUsageAccessSetting(appContext) && !DeviceUtils.hasUsageStatsPermission()) {
            isUsageAccessPermission = false;
        }
        Logger.log("BaseActivity", "isUsageAccessPermission:" + isUsageAccessPermission, 'i');
        return isUsageAccessPermission;
    }

    @JavascriptInterface
    public boolean isX5Core() {

        boolean isX5Core = QbSdk.canLoadX5(appContext);
        Logger.log("BaseActivity", "isX5Core:" + isX5Core, 'i');
        return isX5Core;
    }

    @JavascriptInterface
    public boolean isRoot() {

        boolean isRoot = DeviceUtils.isRoot();
        Logger.log("BaseActivity", "isRoot:" + isRoot, 'i');
        return isRoot;
    }

    @JavascriptInterface
    public boolean isWifiProxy() {
        boolean isWifiProxy = DeviceUtils.isWifiProxy(appContext);
        Logger.log("BaseActivity", "isWifiProxy:" + isWifiProxy, 'i');
        return isWifiProxy;
    }

    @JavascriptInterface
    public boolean isAppInstalled(String appPageName) {
        boolean isAppInstalled = DeviceUtils.isPackageInstalled(appContext,appPageName);

        Logger.log("BaseActivity", "isAppInstalled:" + isAppInstalled, 'i');
        return isAppInstalled;
    }


    @JavascriptInterface
    public String getAppList() {
        StringBuilder builder = new StringBuilder();
        List<String> cachedInstalledInfo= AppUtils.getInstalledAppInfo(appContext);
        builder.append("&installedlist=")
                .append(cachedInstalledInfo.get(0))
                .append("&installedAppNamelist=")
                .append(cachedInstalledInfo.get(1))
                .append("&lastUpdateTimeList=")
                .append(cachedInstalledInfo.get(2));
        Logger.log("BaseActivity", "getAppList:" + builder.toString(), 'i');

        return builder.toString();
    }

    @JavascriptInterface
    public String getTopPackage() {
        String topPackage = AppUtils.getTopApp(appContext)[0];
        Logger.log("BaseActivity", "getTopPackage:" + topPackage, 'i');
        return topPackage;
    }

    @JavascriptInterface
    public String getTopActivity() {
        String topActivity = AppUtils.getTopApp(appContext)[1];
        Logger.log("BaseActivity", "getTopActivity:" + topActivity, 'i');
        return topActivity;
    }

    @JavascriptInterface
    public String getHardwareMessage() {
        String hrdware = Build.VERSION.RELEASE + "," + Build.MODEL;
        Logger.log("BaseActivity", "getHardwareMessage:" + hrdware, 'i');
        return hrdware;
    }

    @JavascriptInterface
    public void openAppByDeeplink(String uri) {
        Context context = appContext;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openApp(String packageName) {
        AppUtils.openApp(appContext, packageName);
    }

    @SuppressLint("NewApi")
    @JavascriptInterface()
    public void setPageTitle(String title) {
    }

    @JavascriptInterface
    public void finishPage() {
        hostActivity.finish();
    }

    @JavascriptInterface
    public void openUrlInCurrentPage(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    @JavascriptInterface
    public void openUrlBySystemBrowser(String url) {
        AppUtils.openUrlBySystemBrowser(hostActivity, url);
    }

    @JavascriptInterface
    public void launchGet(String url) {
        HttpUtils.get(url, null);
    }

    @JavascriptInterface
    public void launchPost(String url, String jsonBody) {
        HttpUtils.post(url, jsonBody,null);
    }

    @JavascriptInterface
    public void openMiniProgram(String appId, String userName, String path, int miniprogramType) {
        IWXAPI api = WXAPIFactory.createWXAPI(appContext, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;
        req.miniprogramType = miniprogramType;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    @JavascriptInterface
    public void openMiniProgram(String url, String fallback_url, String qrcode_url, String getcode_url, String weixin_content, String moment_content, int is_show_moment, String app_key, String WXAppid) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // the popup and the window are touched on the main thread only
            final String pageUrl = url, qrcodeUrl = qrcode_url;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openMiniProgram(pageUrl, fallback_url, qrcodeUrl, getcode_url, weixin_content, moment_content, is_show_moment, app_key, WXAppid);
                }
            });
            return;
        }
        Activity activity=hostActivity;
        ShareWxInfo shareWxInfo = new ShareWxInfo();
        ShareHolder.wxAppId = WXAppid;
        ShareHolder.momentVisible = is_show_moment;
        url = URLDecoder.decode(url);
        shareWxInfo.codeUrl = getcode_url;
        shareWxInfo.getCodeUrl = getcode_url;
        shareWxInfo.wechatContent = URLDecoder.decode(weixin_content);//文案
        shareWxInfo.momentContent = URLDecoder.decode(URLDecoder.decode(moment_content));//文案
        shareWxInfo.showMoment = is_show_moment;
        qrcode_url = URLDecoder.decode(qrcode_url);
        shareWxInfo.imageUrl = qrcode_url;
        shareWxInfo.fallbackUrl = URLDecoder.decode(fallback_url);
        @SuppressLint("InflateParams")
        View mPopupView = LayoutInflater.from(activity).inflate(R.layout.mdtec_ui_share_view, null);
        ImageView shareCodeView = (ImageView) mPopupView.findViewById(R.id.iv_background);
        View ll_share=mPopupView.findViewById(R.id.ll_share);
        View ll_moment=mPopupView.findViewById(R.id.ll_moment);
        if (ShareHolder.momentVisible== 1){
            ll_moment.setVisibility(View.VISIBLE);
        }else {
            ll_moment.setVisibility(View.GONE);
        }
        PopupWindow popupWindow = new PopupWindow(activity);
        ll_moment.setOnClickListener(new ShareMomentListener(activity,ll_share, shareWxInfo, popupWindow));
        mPopupView.findViewById(R.id.tv_cancel).setOnClickListener(new ShareCancelListener(popupWindow));
        mPopupView.findViewById(R.id.ll_wechat).setOnClickListener(new ShareWechatListener(activity, shareWxInfo, ll_share,popupWindow));
        popupWindow.setContentView(mPopupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(null);
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        popupWindow.setOnDismissListener(new ShareDismissListener( lp,window));
        String codeurl = shareWxInfo.imageUrl;
        AppHandler.execute(new ImageLoadTask(codeurl,shareCodeView));
        lp.alpha = 0.5f;
        window.setAttributes(lp);
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM,0,0);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri fileUri = null;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 36865:
                    try {
                        String picturePath = DeviceUtils.getPath(this, intent.getData());
                        Bitmap smallPic = DeviceUtils.getSmallBitmap(picturePath);
                        String path = MediaStore.Images.Media.insertImage(getContentResolver(), smallPic, null, null);
                        fileUri = Uri.parse(path);
                    } catch (Exception e) {
                        Logger.log("sdklog", "onActivityResult CHOOSE_REQUEST_CODE Exception:" + e.getMessage(), 'e');
                        if (intent != null && resultCode == Activity.RESULT_OK) {
                            fileUri = intent.getData();
                        }
                    }

                    break;
                default:
                    return;
            }
            if (null != filePathCallback) {
                filePathCallback.onReceiveValue(fileUri);
                filePathCallback = null;
            }
            if (null != filePathCallbackArray) {
                filePathCallbackArray.onReceiveValue(new Uri[]{fileUri});
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {

            if (null != filePathCallback) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            if (null != filePathCallbackArray) {
                filePathCallbackArray.onReceiveValue(null);
            }
        } else {
            return;
        }
        filePathCallbackArray = null;
    }
}
