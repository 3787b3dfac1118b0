/*
 * Defines the common LED interface (query state, switch on and off, release, optional preview
 * surface). It also detects which implementation a device supports by probing the concrete classes
 * in a fixed order.
 */
package evtaza.flash.light.hardware;

import android.content.Context;
import android.view.SurfaceView;

public abstract class BaseLed {
  // digit all > 0 means device in compatible list
  public static final int HTC = 1;
  public static final int Samsung = 2;
  public static final int Droid = 3;
  public static final int Common = 4;
  public static final int LG = 5;
  public static final int SamsungMoment = 6;
  public static final int SharpIS01 = 7;
  public static final int CameraAutoFocus = 8;
  public static final int UnderCommon = 9;

  static BaseLed baseLed = null;
  static BaseLed checkLed = null;// use to detect device

  /**
   * Calls each implementation's isAvailable in turn and returns the code of the first that answers
   * true, so earlier probes win where several would match; 0 means none did. checkLed is left
   * holding the matching probe, or null. Probes may open the camera while checking: CommonLed
   * releases it itself, and the autofocus probe is released just below.
   */
  public static final int getDevice(Context context) {

    checkLed = new SamsungMomentLed();
    if (checkLed.isAvailable()) {
      return SamsungMoment;
    }
    checkLed = null;
    checkLed = new CameraAutofocusLed();
    if (checkLed.isAvailable()) {
      // This probe opens the camera; it is let go so the LED that is then made can open it.
      checkLed.release();
      return CameraAutoFocus;
    }
    checkLed = null;
    checkLed = new SharpIS01Led();
    if (checkLed.isAvailable()) {
      return SharpIS01;
    }
    checkLed = null;
    checkLed = new HTCLed();
    if (checkLed.isAvailable()) {
      return HTC;
    }
    checkLed = null;
    checkLed = new DroidLed();
    if (checkLed.isAvailable()) {
      return Droid;
    }
    checkLed = null;
    checkLed = new SamsungLed();
    if (checkLed.isAvailable()) {
      return Samsung;
    }
    checkLed = null;
    checkLed = new LGLed();
    if (checkLed.isAvailable()) {
      return LG;
    }

    checkLed = null;

    checkLed = new CommonLed();
    if (checkLed.isAvailable()) {
      return Common;
    }
    checkLed = null;

    checkLed = new UnderCommonLed();
    if (checkLed.isAvailable()) {
      return UnderCommon;
    }
    checkLed = null;

    return 0;
  }

  public abstract boolean isTurnOn();

  public abstract boolean isAvailable();

  public abstract void turnOn();

  public abstract void turnOff();

  public abstract void release();

  public abstract void setSurfaceView(SurfaceView surfaceView);

}
