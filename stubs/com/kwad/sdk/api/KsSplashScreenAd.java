// Stand-in for the Kuaishou (com.kwad.sdk) ad SDK: a splash ad. The app only casts to this type;
// nothing here loads one.
package com.kwad.sdk.api;

public interface KsSplashScreenAd {
}
