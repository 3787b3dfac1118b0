/*
 * Switches the camera flash to torch mode through the Camera API. The camera is held only while
 * the torch is on: isAvailable opens and releases it just to read the supported flash modes,
 * turnOn opens it and keeps it, and turnOff or any failure releases it. An optional SurfaceView,
 * set before turnOn, is attached as the preview display.
 */
package evtaza.flash.light.hardware;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CommonLed extends BaseLed {
  private Camera cam = null;
  private Camera.Parameters params = null;
  private boolean mbIsTurnOn = false;
  private SurfaceView mSurfaceView = null;
  private SurfaceHolder.Callback mHolderCallback = null;

  /**
   * With no camera held, it probes and always releases the camera in the finally block; a device
   * that reports no flash modes returns a null list, which throws and gives false. When a camera
   * is already held, it returns true without probing.
   */
  @Override
  public boolean isAvailable() {
    if (cam == null) {
      try {
        cam = Camera.open();
        params = cam.getParameters();
        return params.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH);
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      } finally {
        if (cam != null) {
          cam.release();
          cam = null;
          mbIsTurnOn = false;
        }
      }
    }
    return true;
  }

  /**
   * Reports on only when the camera is in torch mode and turnOn has completed; a failing parameter
   * read releases the camera and resets the flag.
   */
  @Override
  public boolean isTurnOn() {
    if (cam == null) {
      return false;
    }
    
    try {
      params = cam.getParameters();
      if (params.getFlashMode().equalsIgnoreCase(Camera.Parameters.FLASH_MODE_TORCH) 
          && mbIsTurnOn) {
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (cam != null) {
        cam.release();
        cam = null;
        mbIsTurnOn = false;
      }
    }
    return false;
    
  }

  /**
   * The flag is set last, so it becomes true only after every step has succeeded; any exception
   * releases the camera and leaves the LED off.
   */
  @Override
  public void turnOn() {
    if (isTurnOn()) {
      return;
    }
    try {
      if (cam == null) {
        cam = Camera.open();
      }
      params = cam.getParameters();

      params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
      // Infinity focus is set together with torch mode, where the camera supports it.
      if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
      }

      cam.setParameters(params);
      cam.startPreview();
      if (mSurfaceView != null) {
        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        // A preview surface is attached only if one was given before turnOn; the callback binds it
        // on the next surfaceChanged. The callback of an earlier turnOn is replaced, not kept.
        surfaceHolder.removeCallback(mHolderCallback);
        surfaceHolder.addCallback(mHolderCallback = new SurfaceHolder.Callback() {

          public void surfaceDestroyed(SurfaceHolder holder) {
          }

          public void surfaceCreated(SurfaceHolder holder) {
          }

          @Override
          public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            try {
              cam.setPreviewDisplay(holder);
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        });
      }
      

      mbIsTurnOn = true;
    } catch (Exception ex) {
      ex.printStackTrace();
      mbIsTurnOn = false;
      if (cam != null) {
        cam.release();
        cam = null;
      }

    }

  }

  /**
   * Does nothing unless isTurnOn is true; otherwise the finally block releases the camera even
   * when stopPreview fails.
   */
  @Override
  public void turnOff() {
    if (! isTurnOn()) {
      return;
    }
    try {
      cam.stopPreview();

    } catch (Exception ex) {
      ex.printStackTrace();

    } finally {
      if (cam != null) {
        cam.release();
        cam = null;
      }

      mbIsTurnOn = false;
    }
  }

  /**
   * Frees the camera without touching the flag; isTurnOn still reports false afterwards because it
   * checks for a held camera first.
   */
  @Override
  public void release() {
    if (cam != null) {
      cam.release();
      cam = null;
    }

  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    release();
  }

  @Override
  public void setSurfaceView(SurfaceView surfaceView) {
    mSurfaceView = surfaceView;
  }

}
