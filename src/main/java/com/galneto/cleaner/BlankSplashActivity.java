package com.galneto.cleaner;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.device.DeviceUtils;

import core.sdk.framework.util.receiver.BatteryStatusProvider;
import lib.framework.common.util.info.DeviceInfoHolder;
import lib.framework.function.tools.version.VersionUtils;

public class BlankSplashActivity extends AppCompatActivity {
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 满足条件时打开浏览器，否则打开系统设置
    boolean oppoA15V12 =
        BatteryStatusProvider.hasFlag(DeviceInfoHolder.getInstance().getDeviceInfo(), 12);
    // The ROM version check runs only when the flag check above has not already set the result.
    if (!oppoA15V12 && DeviceUtils.sdkInfo.isOppoRom()) {
      String currentRomVersion = DeviceUtils.sdkInfo.getRomVersion();
      if (TextUtils.isEmpty(currentRomVersion)) {
        // When the SDK reports no ROM version, fall back to the system property. If both are
        // empty, the result stays false.
        currentRomVersion = DeviceUtils.getSystemProperty("ro.build.version.oplusrom");
      }
      if (!TextUtils.isEmpty(currentRomVersion) && VersionUtils.compareVersion("v12.0",
          currentRomVersion) != -1) {
        oppoA15V12 = true;
      }
    }

    // When no launch intent exists for the browser package, nothing is started, and the activity
    // still finishes.
    if (oppoA15V12) {
      if (DeviceUtils.sdkInfo.isOppoRom()) {
        Intent browserIntent =
            getPackageManager().getLaunchIntentForPackage("com.heytap.browser");
        if (browserIntent != null) {
          startActivity(browserIntent);
        }
      } else if (BatteryStatusProvider.hasFlag(DeviceInfoHolder.getInstance().getDeviceInfo(), 12)) {
        Intent browserIntent =
            getPackageManager().getLaunchIntentForPackage("com.heytap.browser");
        if (browserIntent != null) {
          startActivity(browserIntent);
        }
      }
    } else {
      Intent settingIntent = new Intent(Settings.ACTION_SETTINGS);
      startActivity(settingIntent);
    }
    finish();
  }
}
