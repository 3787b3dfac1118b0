// Stand-in for the AdMob SDK's ad view: an empty view that a layout can inflate. No registry serves
// that SDK, and ad services are not rebuilt, so it never loads an ad.
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
  private AdListener mAdListener;

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAdListener(AdListener adListener) {
    mAdListener = adListener;
  }
}
