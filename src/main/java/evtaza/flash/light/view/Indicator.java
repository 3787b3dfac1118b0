/*
 * Crops the stored bitmap from its left edge to a width proportional to a level, with null
 * returned for levels outside the range.
 */
package evtaza.flash.light.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

public class Indicator {
  private Context mContext = null;
  private Bitmap mIndicatorBitmap = null;
  private int mnMaxLevel = 0;
  
  public Indicator(Context context, Bitmap bitmap, int nMaxLevel, int nMinLevel) {
    mIndicatorBitmap = bitmap;
    // Holds the span of levels, not the maximum.
    mnMaxLevel = nMaxLevel - nMinLevel;
    mContext = context;
  }

  public Bitmap createIndicator(int nLevel) {
    Bitmap ret = null;
    // This check also keeps the divisor positive.
    if ((nLevel > 0) && (nLevel <= mnMaxLevel) && (mIndicatorBitmap != null)) {
      // full indicator width is the display width less its margins; crop in proportion to the level
      int displayWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
      int width = (int) (displayWidth - displayWidth / 40.0f - 36);
      int height = mIndicatorBitmap.getHeight();
      // Example: display width 800 gives 800 - 20 - 36 = 744, so level 5 of span 10 gives 744 * 5
      // / 10 = 372 pixels.
      ret = Bitmap.createBitmap(mIndicatorBitmap, 0, 0, width * nLevel / mnMaxLevel, height);
    }
    return ret;
  }

  public void clear() {
    mIndicatorBitmap = null;
  }
}
