// Stand-in for the AdMob SDK's ad listener; no registry serves that SDK and ads are not rebuilt.
package com.admob.android.ads;

public interface AdListener {
  void onReceiveAd(AdView adView);

  void onReceiveRefreshedAd(AdView adView);

  void onFailedToReceiveAd(AdView adView);

  void onFailedToReceiveRefreshedAd(AdView adView);
}
