// Stand-in for the AdSense for Mobile Apps SDK's ad view: an empty view that a layout can inflate.
// No registry serves that SDK, and ad services are not rebuilt, so it never shows an ad.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GoogleAdView extends View {
  public GoogleAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void showAds(AdSenseSpec adSenseSpec) {
  }
}
