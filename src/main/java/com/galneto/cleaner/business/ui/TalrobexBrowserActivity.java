/*
 * In-app browser screen that loads the URL from its launch Intent in a WebView, shows a loading or
 * network-error hint, and lets pages download files. onSafeCreate sets up the WebView, connects
 * the toolbar and the close or back controls to helper listener classes, starts a ten-second
 * timeout and exposes jsBridge to page scripts. pageUrl decides, through isTrustedPage, what the
 * bridge reveals. Downloads go through the system DownloadManager into the public Downloads
 * folder. After a storage permission round trip with code 10029, the permission callbacks retry
 * enqueueDownload with the saved downloadUrl and mimeType.
 */
package com.galneto.cleaner.business.ui;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.view.HintView;
import com.talrobex.function.download.mgr.ApkDownloadMgr;
import com.safe.sdsdzjopiv.R;

import app.device.DeviceUtils;
import app.main.base.config.DeviceIds;

import lib.app.core.business.browser.BackClickListener;
import lib.app.core.business.browser.BrowserDownloadListener;
import lib.app.core.business.browser.BrowserWebViewClient;
import lib.app.core.business.browser.CloseClickListener;
import lib.app.core.business.browser.LeftButtonClickListener;
import lib.app.core.business.browser.RetryListener;
import lib.app.core.business.browser.RightButtonClickListener;
import lib.app.core.business.browser.widget.BrowserToolbar;
import lib.app.core.business.permission.dialog.PermissionDialog;
import app.lib.common.thread.AppHandler;
import app.log.Logger;
import lib.base.function.download.model.DownloadTask;
import app.common.util.CommonUtils;
import lib.common.util.helper.StringUtils;

import feature.clean.router.SpeedUpRouter;

import java.io.File;

public class TalrobexBrowserActivity extends BaseFrameActivity {

	public WebView webView;
	public String title = null;
	public String url = "";

	public TextView closeView;
	public ImageView backView;
	public TextView captionView;
	public HintView hintView;

	public boolean pageFlag = false;
	public boolean timedOut = false; // 10秒内未打开页面，则显示页面打不开，稍后再试
	public String token = "";
	public volatile String pageUrl = ""; // 当前页面地址，页面开始加载时由 BrowserWebViewClient 更新

	/**
	 * These hold the pending download so the permission callbacks can resume it.
	 */
	public DownloadTask downloadTask;
	public String mimeType;
	public String downloadUrl;
	public PermissionDialog permissionDialog;
	public BrowserToolbar toolbar;
	public boolean destroyedFlag = false;

	/**
	 * It catches any Throwable because it may fire after the views are torn down. onDestroy
	 * removes it whenever webView was set.
	 */
	public Runnable timeoutTask = new Runnable() {  // 初始化超时显示异常
		public void run() {
			timedOut = true;
			try {
				webView.stopLoading();
				hintView.setVisibility(View.VISIBLE);
				captionView.setText("");
				hintView.show(HintView.State.NETWORK_ERROR, getString(R.string.network_loading_error), getString(R.string.re_load));
			} catch (Throwable e) {
				Logger.warn("browserAlger", "stopLoading after destroyedview");
			}
		}
	};

	/**
	 * Only ARG_URL is set, so ARG_TITLE, ARG_TOKEN and the back-button extras read in onSafeCreate
	 * stay absent.
	 */
	public static Intent createIntent(final String url) {
		Intent intent = new Intent(DeviceUtils.appContext, TalrobexBrowserActivity.class);
		intent.putExtra("ARG_URL", url);
		return intent;
	}

	@Override
	public void onSafeCreate(Bundle savedInstanceState) {
		enableImmersion = false;
		currentActivity = this;
		setContentView(R.layout.activity_browser);

		closeView = findViewById(R.id.tv_close);
		backView = findViewById(R.id.iv_back);
		captionView = findViewById(R.id.tv_caption);
		hintView = findViewById(R.id.hint);

		Intent intent = getIntent();
		url = intent.getStringExtra("ARG_URL");
		// These extras may be missing. A missing token leaves token null, so getToken returns null
		// even for a trusted page.
		title = intent.getStringExtra("ARG_TITLE");
		token = intent.getStringExtra("ARG_TOKEN");

		captionView.setText(title);

		intent.getBooleanExtra("SHOW_PROGRESSBAR", false);
      
		webView = findViewById(R.id.webview);
		WebSettings ws = webView.getSettings();
		ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        // A database path is set only before KITKAT, under the app's own data directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ws.setDatabasePath(StringUtils.builder("/data/data/").append(webView.getContext().getPackageName()).append("/databases/").toString());
        }
        ws.setJavaScriptEnabled(true);

        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);

        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.requestFocus(View.FOCUS_DOWN);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On LOLLIPOP and later, http resources are refused inside https pages.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Removes interfaces that some older WebViews add by default, so page scripts cannot reach
        // them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        
        // 处理下载请求
        webView.setDownloadListener(new BrowserDownloadListener(this));
        webView.setWebChromeClient(new WebChromeClient());
        
        webView.setWebViewClient(new BrowserWebViewClient(this));
        
        toolbar = new BrowserToolbar(this, 10);
        toolbar.setButtonClickListener(R.id.btn_left, new LeftButtonClickListener(this));
        toolbar.setButtonClickListener(R.id.btn_right, new RightButtonClickListener(this));

        String backName = getIntent().getStringExtra("key_back_name");
        if (backName != null &&  !backName.isEmpty()) {
        	closeView.setText(backName);
        }
        
        // With key_back_event true, the close text is hidden but keeps its space, and the back
        // arrow takes the click. Otherwise the close text gets the handler and the arrow keeps its
        // layout visibility.
        boolean backEnable = getIntent().getBooleanExtra("key_back_event", false);
        if (backEnable) {
        	closeView.setVisibility(View.INVISIBLE);
        	backView.setVisibility(View.VISIBLE);
        	backView.setOnClickListener(new BackClickListener(this));
        } else {
            closeView.setOnClickListener(new CloseClickListener(this));
        }
        
        hintView.setErrorListener(new RetryListener(this));
        // The loading state shows before loadUrl. After 10 s, timeoutTask switches it to the
        // network error and stops loading, unless the task is removed first.
        hintView.show(HintView.State.LOADING, "", "");
        webView.loadUrl(url);

        AppHandler.uiHandler.postDelayed(timeoutTask, 10000L);  // 连接超时时间设为10秒
        
        // Scripts reach jsBridge as the global ldsjscall.
        webView.addJavascriptInterface(jsBridge, "ldsjscall");
	}

	public @Override void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// The timeout is removed before the WebView is destroyed, so it cannot run against a
			// destroyed view.
			AppHandler.uiHandler.removeCallbacks(timeoutTask);
			webView.destroy();
		}
	}

	@Override
	public boolean isSelfManaged() {
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// For this request code, a missing permission shows a PermissionDialog, created once and
		// then reused. A granted permission starts the saved download.
		if (requestCode == 10029) {
			if (!SpeedUpRouter.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				if (permissionDialog == null) {
					permissionDialog = new PermissionDialog(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10029);
				}
				permissionDialog.messageView.setText(getString(R.string.use_stroage_for_download));
				permissionDialog.show();
			} else {
                enqueueDownload(downloadUrl, mimeType);
			}
		}
	}

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On return with the same code, the download resumes only if permission is now granted;
		// otherwise nothing happens.
		if (requestCode == 10029) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                enqueueDownload(downloadUrl, mimeType);
			}
		}
	}

	//点击返回上一页面而不是退出浏览器
	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	public JsBridge jsBridge = new JsBridge() {

		@JavascriptInterface
		public String getUDID() {
			return isTrustedPage() ? DeviceIds.getDeviceId() : "";
		}

		@JavascriptInterface
		public int getVerCode() {
			return DeviceUtils.appConfig.versionCode;
		}

		@JavascriptInterface
		public String getUserInfo() {
			// Always empty, as is getUID.
			return "";
		}
        
		@JavascriptInterface
		public void log(String call) {
			Logger.debug("JsBridge", StringUtils.concat("==1==JsBridge:call-->", call));
		}
        
		@JavascriptInterface
		public void loginAccountCenter() {
		}

		@JavascriptInterface
		public String getUID() {
			return "";
		}

		@JavascriptInterface
		public String getToken() {
			return isTrustedPage() ? token : "";
		}
	};

	/** The bridge hands the token and device id only to an https page on the host the browser was opened for. */
	public final boolean isTrustedPage() {
		// Before any page starts, pageUrl is empty, its scheme is null and the check fails. A page
		// on the start host with no port passes when the start URL also had none, since both
		// getPort calls return -1. The same page over http, or with port 443 against none, fails.
		Uri page = Uri.parse(pageUrl);
		Uri start = Uri.parse(url);
		return "https".equals(page.getScheme()) && page.getHost() != null && page.getHost().equals(start.getHost())
				&& page.getPort() == start.getPort();
	}
	
	public interface JsBridge {
	}

	/**
	 * Does nothing without a downloadTask. Otherwise it checks storage first, then either starts
	 * the APK download through ApkDownloadMgr or only warns; either way it shows one toast.
	 */
	public static void enqueueApk(TalrobexBrowserActivity activity) {
	    DownloadTask task = activity.downloadTask;
	    if (task != null) {
	        int messageId;
	        if (task.isStorageInsufficient()) {
	            messageId = R.string.app_download_not_enough_storage;
	        } else {
	            ApkDownloadMgr.getInstance().startDownload(activity.downloadTask);
	            messageId = R.string.start_download_recommend_app;
	        }
	        CommonUtils.showToast(messageId);
	    }
	}

	/**
	 * Static entry point for helpers that hold the activity.
	 */
	public static void downloadFile(TalrobexBrowserActivity activity, String url, String mimeType) {
		activity.enqueueDownload(url, mimeType);
	}
	
	public final void enqueueDownload(String url, String mimeType) {
		// A null or empty url is ignored without any message.
		if (!TextUtils.isEmpty(url)) {
			Uri source = Uri.parse(url);
			DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(source);
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// The file name is the last path segment: a path /files/report.pdf is saved as
			// report.pdf in Downloads.
			String fileName = new File(source.getPath()).getName();
			request.setMimeType(mimeType);
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS, fileName);

			// The toast confirms only that the request was queued with the system service, not
			// that the download finished.
			manager.enqueue(request);
			CommonUtils.showToast(R.string.start_download_recommend_app);
		}
	}
}
