// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) ad SDK: a splash ad. The app only casts
// to this type; nothing here loads one.
package com.bytedance.sdk.openadsdk;

public interface TTSplashAd {
}
