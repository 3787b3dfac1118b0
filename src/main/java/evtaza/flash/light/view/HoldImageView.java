package evtaza.flash.light.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import evtaza.flash.light.FlashLightActivity;

/**
 * Image view that forwards a press inside its bounds, and the release that ends it wherever the
 * finger lifts, to the hosting FlashLightActivity; any other context makes touches a no-op.
 */
public class HoldImageView extends ImageView {

  private static final String TAG = "FlashLightActivity";

  private Context mContext = null;

  public HoldImageView(Context context) {
    super(context);
    mContext = context;
  }

  public HoldImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
  }

  public HoldImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mContext = context;
  }

  public void setContext(Context context) {
    mContext = context;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    super.onTouchEvent(event);
    Log.d(TAG, "Touching");
    final int width = this.getWidth();
    final int height = this.getHeight();

    final float x = event.getX();
    final float y = event.getY();

    // A press outside the view's rectangle is not consumed. The release, or a cancel, is handled
    // wherever it lands, so a drag that leaves the view still ends the hold.
    if (event.getAction() != MotionEvent.ACTION_DOWN || (x >= 0 && x <= width && y >= 0 && y <= height)) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        // Both the LED path and the screen path are called on press and on release; with no LED,
        // false on press and true on release.
        if (mContext instanceof FlashLightActivity) {
          Log.d(TAG, "Hold");
          if (((FlashLightActivity) mContext).mLed != null) {
            ((FlashLightActivity) mContext).handleLedEvent();
          } else {
            ((FlashLightActivity) mContext).handleScreenEvent(false);
          }
        }
        // Consuming the down event is what makes the view receive the matching up event.
        return true;
      } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
        if (mContext instanceof FlashLightActivity) {
          Log.d(TAG, "Release");
          if (((FlashLightActivity) mContext).mLed != null) {
            ((FlashLightActivity) mContext).handleLedEvent();
          } else {
            ((FlashLightActivity) mContext).handleScreenEvent(true);
          }
        }
        return true;
      }
    }
    return false;
  }
}
