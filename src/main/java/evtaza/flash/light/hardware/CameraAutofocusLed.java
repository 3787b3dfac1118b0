/*
 * Drives the flash on a fixed list of devices by opening the camera, setting flash mode "on"
 * through reflection and starting the preview. turnOn re-runs isAvailable, which reopens the
 * camera after turnOff has released it, so the object can be switched on and off repeatedly.
 */
package evtaza.flash.light.hardware;

import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceView;

import java.lang.reflect.Method;

public class CameraAutofocusLed extends BaseLed {
  private Camera mCamera = null;
  private boolean mbIsTurnOn = false;
  private Method mSetFlashMode;
  private Thread mThread;
  
  /**
   * First matches brand, device or model against fixed names. For a match it looks up setFlashMode
   * by reflection and opens the camera; any exception from either step yields false.
   */
  @Override
  public boolean isAvailable() { 
    // only for a fixed list of brands, devices and models
    if ((Build.BRAND.equals("verizon") && (Build.DEVICE.equals("aloha")))
        || Build.DEVICE.equalsIgnoreCase("apex")
        || (Build.DEVICE.equals("US740"))
        || (Build.MODEL.equalsIgnoreCase("apex"))
        || (Build.MODEL.equals("US740"))
        || (Build.DEVICE.equals("SCH-R880"))
        || Build.DEVICE.equals("SPH-M910")
        || Build.DEVICE.equals("SPH-M920")) {
      boolean isavaliable = false;
      try {
        mSetFlashMode = Camera.Parameters.class.getMethod("setFlashMode", new Class[] {String.class});
        // A camera this object already holds is kept, not opened a second time.
        if (mCamera == null) {
          mCamera = Camera.open();
        }
        isavaliable = true;
      } catch (Exception e) {
        e.printStackTrace();
        isavaliable = false;
      }
      return isavaliable;
    } else {
      return false;
    }
  }

  @Override
  public void turnOn() {
    if (!isAvailable() || mbIsTurnOn) {
      return;
    }
    mbIsTurnOn = true;
    Camera.Parameters parameters = mCamera.getParameters();
    if (mSetFlashMode != null) {
      try {
        mSetFlashMode.invoke(parameters, "on");
        mCamera.setParameters(parameters);
        mCamera.startPreview();
        // The worker cancels autofocus only if the LED has already been switched off by the time
        // it runs; otherwise it exits without doing anything.
        mThread = new Thread(new Runnable() {
          public void run() {

            try {
              if (!mbIsTurnOn) {
                Method cancelAutoFocus = Camera.class.getDeclaredMethod("cancelAutoFocus");
                cancelAutoFocus.invoke(mCamera);
              }
            } catch (Exception  e) {
              e.printStackTrace();
            }
          }
        });
        mThread.start();
      } catch (Exception e) {
        e.printStackTrace();
      }

    }

  }

  /**
   * Clears the flag before releasing, so a worker that has not yet checked it sees the LED as off.
   * If no camera is held, the resulting exception is caught and printed.
   */
  @Override
  public void turnOff() {
    try {
      mbIsTurnOn = false;
      if (mThread != null && mThread.isAlive()) {
        mThread.interrupt();
        mThread = null;
      }
      mCamera.release();
      mCamera = null;
      
    } catch (Exception e) {
      e.printStackTrace();
    }

    
  }

  @Override
  public void release() {
    turnOff();
  }

  @Override
  public boolean isTurnOn() {
    return mbIsTurnOn;
  }

  @Override
  public void setSurfaceView(SurfaceView surfaceView) {
  }
}
