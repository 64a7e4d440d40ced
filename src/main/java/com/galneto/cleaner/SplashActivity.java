package com.galneto.cleaner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.galneto.cleaner.business.safe.SafeScanDetailsActivity;
import com.galneto.cleaner.business.ui.TalrobexBrowserActivity;
import com.galneto.cleaner.business.ui.view.SplashAnimatorView;
import com.galneto.cleaner.home.MainActivity;
import com.galneto.cleaner.home.fragment.SettingsFragment;
import com.galneto.cleaner.service.UmengInitHelperService;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.function.splash.BaseSplashActivity;
import com.qq.e.ads.splash.SplashAD;
import com.safe.sdsdzjopiv.R;

import app.device.DeviceUtils;

import app.privacy.ComponentConstants;
import app.privacy.PrivacyGroupProvider;
import app.bootstrap.PushConfigHolder;
import app.bootstrap.StartupTasks;
import app.bootstrap.TeaLogInitializer;
import lib.app.core.service.start.ServiceLauncher;
import lib.framework.ad.AdDisplayManager;
import app.ad.cache.callback.AdCacheManager;
import ad.config.AdPosConfig;
import app.lib.ad.model.Ad;
import app.sdk.business.ad.AdConfigManager;
import app.lib.ad.model.SplashAd;
import app.lib.ad.callback.AdLoadCallback;
import app.lib.ad.listener.SplashAdListener;
import lib.framework.ad.splash.SetSplashImageTask;
import lib.framework.ad.splash.SplashDisplayState;
import lib.framework.ad.zoom.GdtSplashController;
import lib.framework.ad.zoom.TtSplashController;
import app.common.util.CommonUtils;
import common.base.framework.sp.ConfigStore;
import app.lib.common.thread.AppHandler;
import lib.framework.common.util.ProcessUtils;
import core.sdk.framework.util.receiver.BatteryStatusProvider;
import app.log.Logger;
import lib.framework.function.privacy.PrivacyDialog;
import lib.framework.function.privacy.PrivacyGroup;
import lib.framework.function.push.PushAnalytics;
import lib.framework.function.push.PushInitTask;
import lib.framework.function.push.PushRegistrar;
import lib.framework.function.push.callback.PushSetupCallback;
import common.base.function.stat.EventTracker;
import lib.framework.function.tools.WallpaperHelper;

/**
 * 开屏页
 */
public class SplashActivity extends BaseSplashActivity {
  private static final String TAG = "adtag";

  private static final long TIME_OUT = 2000L;
  private static final String AD_POSITION_SPLASH = "app_start_splash";

  private static final String CACHE_TYPE_SPLASH = "splash";
  private static final String CACHE_KEY_SPLASH = "splash_cache_ad";

  /**
   * 为true时，表示需要跳转到下一个页面
   */
  public boolean needJump = false;
  /**
   * 是否执行过onResume
   */
  public boolean wasResumed = false;
  public boolean mainPageShown = false;

  /**
   * This value is stored under the extra key "finish_without_route".
   */
  public static Intent createIntent(boolean finishWithoutRoute) {
    Intent intent = new Intent(DeviceUtils.appContext, SplashActivity.class);
    intent.putExtra("finish_without_route", finishWithoutRoute);
    return intent;
  }


  @Override
  public boolean isPrivacyEnabled() {
    return true;
  }

  @Override
  public void onSplashCreate(Bundle savedInstanceState) {
    super.onSplashCreate(savedInstanceState);
    StartupTasks.run();
    EventTracker.getInstance().trackEvent("splash_ad", "splash_show");
  }

  @Override
  public void configPrivacyDialog(PrivacyDialog.Builder builder) {
    builder.setStyle(1);
    builder.setIcon(R.drawable.icon_privacy_launcher);
    builder.setTitle(R.string.splash_privacy_welcome);
    builder.setMessage(R.string.splash_privacy_tip);
    builder.setPrivacyPolicyClick(view -> {
      startActivity(TalrobexBrowserActivity.createIntent(SettingsFragment.privacyPolicyUrl));
      return null;
    });
    builder.setPrivacyPages(getPrivacyPages());
    builder.setUserAgreementClick(view -> {
      startActivity(TalrobexBrowserActivity.createIntent(SettingsFragment.userAgreementUrl));
      return null;
    });
  }

  public final PrivacyGroupProvider privacyHelper = new PrivacyGroupProvider();

  public final PrivacyGroup[] getPrivacyPages() {
    return privacyHelper.getPrivacyGroups();
  }

  @Override
  public void initThirdPartySdk() {
    TeaLogInitializer.initIfAgreed();
    final PushConfigHolder instance =
        PushConfigHolder.getInstance(ProcessUtils.getCurrentProcessName());
    if (instance != null) {
      instance.createPushCallback();
      PushAnalytics.init(instance.createPushCallback());
      instance.createPushProvider();
      // On model SM-W2019, push init and third-party registration are skipped. Analytics setup and
      // the Umeng helper service still run.
      if (!TextUtils.equals(Build.MODEL, "SM-W2019")) {
        Logger.d("UmengPush", "初始化UmengPush");
        PushSetupCallback pushSetupCallback = instance.createPushProvider();
        AppHandler.post(new PushInitTask(pushSetupCallback));
        PushRegistrar.registerThirdParty(instance.createPushProvider());
      }
    }
    ServiceLauncher.instance.startService(new Intent(DeviceUtils.appContext, UmengInitHelperService.class));
  }


  @Override
  public void checkWallpaper() {
    // The "set_suc" event is reported at most once. It needs a prior setting attempt and wallpaper
    // support, and it is then guarded by the success key.
    if (ConfigStore.getBoolean("is_already_set_wall_paper_key", false)) {
      //已经设置过壁纸
      if (CommonUtils.isWallpaperSupported(DeviceUtils.appContext) && !ConfigStore.getBoolean("is_already_set_wall_paper_success_key", false)) {
        EventTracker.getInstance().trackEvent("wallpaper", "set_suc");
        ConfigStore.putBoolean("is_already_set_wall_paper_success_key", true, null);
      }
    }
    // Setting the wallpaper is attempted at most once, because the key is written right after
    // launching it.
    if (!ConfigStore.getBoolean("is_already_set_wall_paper_key", false) && WallpaperHelper.getInstance().enabled) {
      // While this is true, jumpActivity only marks needJump; onResume clears it and performs the
      // deferred jump.
      settingWallpaper = true;
      Logger.d("devtag999", "跳转系统设置壁纸");
      WallpaperHelper.setWallpaper(this);
      ConfigStore.putBoolean("is_already_set_wall_paper_key", true, null);
    }
  }


  @Override
  public void onAdContainerReady(ViewGroup container) {
    // The ad flow starts 1000 ms after the container is ready.
    AppHandler.uiHandler.postDelayed(() -> showSplashAd(container), 1000L);
  }

  /**
   * 加载开屏广告
   */
  public final void loadSplashAd() {
    String[] cacheTypes = {CACHE_TYPE_SPLASH};
    AdLoadCallback<Ad> firstCallback
        = new AdLoadCallback<Ad>() {
      @Override
      public void onLoadSuccess(Ad ad) {
        Logger.d(TAG, "开屏广告加载成功, isFirst? " + true);
        // Success and failure both end the waiting animation after 200 ms. The animation callback
        // in showSplashAd then decides whether to show an ad or jump.
        firstSplashAd = ad;

        // 通知开屏动画控件加载结果
        animatorView.completeAnimation(200L);
      }

      @Override
      public void onLoadFailed(int errorCode, String errorMsg) {
        Logger.e(TAG, "splash load failed, isFirst? " + true);

        // 通知开屏动画控件加载结果
        animatorView.completeAnimation(200L);
      }
    };

    AdLoadCallback<Ad> secondCallback = new AdLoadCallback<Ad>() {
      @Override
      public void onLoadSuccess(Ad ad) {
        Logger.d(TAG, "开屏广告加载成功, isFirst? " + false);
        // A second ad that arrives after the page has jumped is cached under the splash key
        // instead of being kept for display.
        if (jumped) {
          AdCacheManager.Holder.instance.put(CACHE_KEY_SPLASH, ad, CACHE_TYPE_SPLASH);
        } else {
          secondSplashAd = ad;
        }
      }

      @Override
      public void onLoadFailed(int errorCode, String errorMsg) {
      }
    };

    if (TextUtils.isEmpty(AD_POSITION_SPLASH)) {
      throw new IllegalArgumentException("AdBridgeLoader pos can not be null");
    }
    AdBridgeLoader loader = new AdBridgeLoader();
    loader.loadCallback = firstCallback;
    loader.secondaryCallback = secondCallback;
    loader.activity = this;
    loader.context = this;
    loader.placementId = AD_POSITION_SPLASH;
    loader.loadListener = null;
    loader.isPreload = false;
    loader.autoShow = false;
    loader.muteVideo = false;
    loader.adSize = null;
    loader.expressWidth = -1.0F;
    loader.renderListener = null;
    loader.downloadLogKey = "splash_ad";
    loader.refreshLogKey = "splash_ad";
    loader.cacheTypes = cacheTypes;
    loader.useCache = true;
    loader.extraParams = null;
    loader.lifecycle = null;
    loader.statParams = null;
    loader.retryCount = 0;
    adLoader = loader;

    Logger.d(TAG, "加载开屏广告, isFirst? " + true);
    // The loader is posted as a Runnable, and its results arrive only through the two callbacks
    // above.
    AppHandler.post(adLoader);
  }

  /**
   * 开屏不显示广告的等待动画View
   */
  public SplashAnimatorView animatorView;
  public ConstraintLayout animatorViewGroup;
  public ViewGroup adContainer;

  /**
   * 开屏广告图片背景view
   */
  public ImageView splashBackground;

  public boolean shouldZoomOut;

  public Ad firstSplashAd;
  public Ad secondSplashAd;
  /** 桥接层广告加载器 */
  public AdBridgeLoader adLoader;

  /**
   * 重写setContentView
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);

    // 不显示底部布局
    findViewById(R.id.fl_splash_bottom_layout).setVisibility(View.GONE);

    FrameLayout parent = findViewById(R.id.frame);
    parent.addView(LayoutInflater.from(this).inflate(R.layout.view_splash, parent, false), 0);

    splashBackground = findViewById(R.id.splash_bg);
    splashBackground.setBackgroundResource(0);

    // 开屏动画
    animatorView = findViewById(R.id.splash_animator_view);
    animatorViewGroup = findViewById(R.id.animator_view_group);
  }

  public boolean isResumed = false;

  public final Runnable jumpRunnable = this::jumpActivity;

  /**
   * 展示开屏广告
   */
  public void showSplashAd(ViewGroup adContainer) {
    this.adContainer = adContainer;

    AdPosConfig posConfig = AdConfigManager.getInstance().getPosConfig(AD_POSITION_SPLASH);
    // With no config, or with ads disallowed, the animation still plays for at least TIME_OUT
    // (2000 ms) before jumping.
    if (posConfig == null || !posConfig.isAdAllowed()) {
      Logger.d(TAG, "未配置开屏广告");
      // 开屏没有任何广告，也需要有动画展示后再进入主页
      delayJump(TIME_OUT);
      return;
    }
    long timeout = AdConfigManager.getInstance().splashTimeout;
    // A configured timeout of zero or less falls back to 5000 ms.
    if (timeout <= 0) {
      // 没有配置开屏时间读取默认配置
      timeout = 5000;
    }

    // When the animation ends without a first ad, needJump is set and the jump happens now only if
    // resumed; otherwise onResume performs it. A first ad is likewise shown now only if resumed,
    // otherwise by onResume.
    animatorView.startAnimation(timeout, view -> {
      if (firstSplashAd == null) {
        // 当前没有任何广告，去主页
        needJump = true;
        if (isResumed) {
          defaultJumpRunnable.run();
        }
      } else {
        if (isResumed) {
          showAd(firstSplashAd, true);
        }
      }

      return null;
    });

    touchInterceptor.setShouldStealEvent(false);

    // Loading starts after the animation, so the load callbacks can end the animation early.
    loadSplashAd();
  }


  /**
   * 展示开屏广告，isFirst 表示是否为首个广告
   */
  public final void showAd(Ad adData, boolean isFirst) {
    if (adData == null) {
      return;
    }

    animatorViewGroup.setVisibility(View.GONE);
    // Only SplashAd instances are displayed; any other Ad type just hides the animation group.
    if (adData instanceof SplashAd) {
      SplashAd splashAd = (SplashAd) adData;
      splashAd.setAdListener(new SplashAdListener() {
        @Override
        public void onLoaded(SplashAd ad, View contentView) {
          shouldZoomOut = true;
          AdDisplayManager adManager = AdDisplayManager.Holder.instance;
          // 开屏广告需要整个界面的根view来获取屏幕宽高
          View decorView = getWindow().getDecorView();
          SplashDisplayState displayState = adManager.state;
          displayState.ad = ad;
          displayState.view = contentView;
          int sdkType = ad.platform;
          // The sdkType picks the cast of rawAd: 1 to TTSplashAd, 2 to SplashAD, 4 to
          // KsSplashScreenAd. A rawAd of another class throws ClassCastException here.
          if (sdkType == 1) {
            TtSplashController ttController = TtSplashController.getInstance();
            ttController.splashAd = (TTSplashAd) ad.sourceAd;
            ttController.splashView = contentView;
            // getLocationOnScreen fills the controller's location array in place. Screen size
            // comes from the decor view, not the ad view.
            contentView.getLocationOnScreen(ttController.location);
            ttController.screenWidth = decorView.getWidth();
            ttController.screenHeight = decorView.getHeight();
            ttController.prepare(DeviceUtils.appContext);
          } else if (sdkType == 2) {
            GdtSplashController gdtController = GdtSplashController.Holder.instance;
            gdtController.splashAd = (SplashAD) ad.sourceAd;
            gdtController.splashView = contentView;
            contentView.getLocationOnScreen(gdtController.location);
            gdtController.viewWidth = contentView.getWidth();
            gdtController.viewHeight = contentView.getHeight();
            gdtController.screenWidth = decorView.getWidth();
            gdtController.screenHeight = decorView.getHeight();
          } else if (sdkType == 4) {
            KsSplashScreenAd ksSplashAd = (KsSplashScreenAd) ad.sourceAd;
          }
          // 用展示中的广告设置开屏背景图
          ImageView background = splashBackground;
          // The background is taken from the ad stored in the shared state. For type 1 the image
          // task is posted to the ad view, so it runs later on the UI thread; type 2 uses the
          // zoom-out bitmap only when one exists.
          SplashDisplayState currentState = adManager.state;
          Ad shownAd = currentState.ad;
          if (shownAd != null) {
            int shownType = shownAd.platform;
            if (shownType == 1) {
              View shownView = currentState.view;
              if (shownView != null) {
                shownView.post(new SetSplashImageTask(currentState, background));
              }
            } else if (shownType == 2) {
              Bitmap zoomOutBitmap = ((SplashAD) shownAd.sourceAd).getZoomOutBitmap();
              if (zoomOutBitmap != null) {
                background.setImageBitmap(zoomOutBitmap);
              }
            }
          }
        }

        @Override
        public void onSkip(SplashAd ad) {
          Logger.d(TAG, "splash skip, isFirst? " + isFirst);
          // Skipping the first ad moves on to the second ad if one is loaded. Otherwise the page
          // jumps, or, if not resumed, waits for onResume via needJump.
          if (isFirst && secondSplashAd != null) {
            Logger.d(TAG, "need show second splash ad");
            showAd(secondSplashAd, false);
            return;
          }
          needJump = true;
          if (isResumed) {
            jumpActivity();
          }
        }

        @Override
        public void onShow(SplashAd ad) {
          // This cancels the fallback jump that showAd posted before showing.
          AppHandler.uiHandler.removeCallbacks(jumpRunnable);

          // Impressions are logged only for the first ad.
          if (isFirst && adLoader != null) {
            adLoader.logShow(ad);
          }

          // Clearing the field stops onResume from showing the same ad again.
          if (isFirst) {
            firstSplashAd = null;
          } else {
            secondSplashAd = null;
          }

        }

        @Override
        public void onClick(SplashAd ad) {
          if (isFirst && adLoader != null) {
            adLoader.logClick(ad);
          }
          if (isFirst && secondSplashAd != null) {
            pendingJump = true;
          }
        }
      });
      // Any previous ad view is removed, so the container holds a single ad.
      adContainer.removeAllViews();
      Logger.d(TAG, "showAd, first? " + isFirst);
      // As a fallback, jumpRunnable fires 2000 ms after show unless onShow removes it first.
      AppHandler.uiHandler.postDelayed(jumpRunnable, TIME_OUT);
      splashAd.show(this, adContainer);
    }
  }

  public static void cacheSplashAd() {
    AdCacheManager.getInstance().loadAd(CACHE_KEY_SPLASH, null, CACHE_TYPE_SPLASH);
  }


  @Override
  public void onDestroy() {
    Logger.d("devtag_spash", "开屏页 onDestroy");
    super.onDestroy();
    if (adLoader != null) {
      adLoader.onDestroy();
      Logger.d("devtag_spash", "开屏页 onDestroy  mAdData destroy  ");
    }
    // The exit is reported only when the page was resumed at least once and mainPageShown is still
    // false.
    if (wasResumed && !mainPageShown) {
      AdConfigManager.Holder.instance.onSplashExit();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    isResumed = false;
    Logger.d("devtag999", "onStop");

    // Stopping while this page is still the top activity, with the wallpaper helper enabled,
    // counts as setting the wallpaper, so a jump in the meantime is deferred.
    if (BatteryStatusProvider.getTopActivity() instanceof SplashActivity && WallpaperHelper.getInstance().enabled) {
      settingWallpaper = true;
      Logger.d("devtag999", "onStop  mSetWallPapering设置为true");
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    wasResumed = true;
    isResumed = true;
    // A pending ad is re-shown on every resume, and the first ad takes priority.
    if (firstSplashAd != null) {
      showAd(firstSplashAd, true);
    } else if (secondSplashAd != null) {
      showAd(secondSplashAd, false);
    }
    // This is cleared before needJump is checked, so a jump deferred during wallpaper setting
    // happens on return.
    settingWallpaper = false;
    Logger.d(TAG, "onResume, mNeedJump: " + needJump);
    if (needJump) {
      openNextActivity();
    }
  }

  public final void openNextActivity() {
    Logger.d(TAG, " openNextActivity ");
    // This guard keeps repeated calls from starting the next page twice.
    if (jumped) {
      return;
    }

    // 不需要路由时直接退出
    if (finishWithoutRoute) {
      finish();
      return;
    }
    // 否则进入主页
    try {
      startMainPage();
      mainPageShown = true;
      // With splash caching on, the pool keeps a splash ad for the next splash (over other pages).
      if (AdConfigManager.getInstance().splashCacheEnabled == 1) {
        cacheSplashAd();
      }
    } catch (Throwable e) {
      Logger.exception("splash_page", e);
      // 吃下所有异常
    }
    finish();
  }


  /**
   * 是否正在设置壁纸
   */
  public boolean settingWallpaper = false;


  @Override
  public void jumpActivity() {
    //正在设置壁纸时不跳转，等返回后再跳转到app主页
    if (settingWallpaper) {
      Logger.d("devtag999", "jumpActivity mSetWallPapering   不跳转 ");
      needJump = true;
      return;
    }
    openNextActivity();
  }

  @Override
  public void startMainPage() {
    // 记录跳出开屏的时间
    ConfigStore.putLong("last_interstitial_splash_epoch", System.currentTimeMillis(), null);
    if (!ComponentConstants.enabled) {
      // The launch intent is reused, so its extras travel to MainActivity along with
      // SHOULD_ZOOM_OUT.
      Intent intent = getIntent().setClass(getApplicationContext(), MainActivity.class);
      intent.putExtra("SHOULD_ZOOM_OUT", shouldZoomOut);
      startActivity(intent);
      return;
    }
    // 是否已经进入过安全扫描页
    boolean scanPageShown = ConfigStore.getBoolean("sp_splash_go_clean", false);
    if (scanPageShown) {
      Intent intent = getIntent().setClass(getApplicationContext(), MainActivity.class);
      intent.putExtra("SHOULD_ZOOM_OUT",
          shouldZoomOut);
      startActivity(intent);
    } else {
      // This branch runs on the first launch only: the home tab opens with the scan page on top.
      // The flag is then set, so later launches go straight to MainActivity.
      Intent[] intents = new Intent[]{
          MainActivity.createTabIntent("tab_home"),
          SafeScanDetailsActivity.createIntent(this),
      };
      startActivities(intents);
      ConfigStore.putBoolean("sp_splash_go_clean", true, null);
    }
  }

  /** 开屏动画至少展示2秒后跳转 */
  @Override
  public void delayJump(long extraDuration) {
    // Durations below 2000 ms are raised to 2000 ms; for example, delayJump(500) animates for 2000
    // ms.
    if (extraDuration < TIME_OUT) {
      extraDuration = TIME_OUT;
    }

    animatorView.startAnimation(extraDuration, view -> {
      // If the page is not resumed when the animation ends, pendingJump is set instead of
      // jumping.
      if (isResumed) {
        defaultJumpRunnable.run();
      } else {
        pendingJump = true;
      }
      return null;
    });
  }

}
