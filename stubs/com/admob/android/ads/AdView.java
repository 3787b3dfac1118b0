// Stand-in for the AdMob SDK's ad view: an empty view that a layout can inflate. No registry serves
// that SDK, and ad services are not rebuilt, so it never loads an ad nor calls its listener.
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAdListener(AdListener adListener) {
  }
}
