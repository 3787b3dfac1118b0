/*
 * Controls the flash on devices with a fixed sysfs flash file by writing one byte to it, while
 * also holding the camera open. isAvailable fills in both the camera and the file, and turnOff
 * drops them. turnOn calls isAvailable again, so both are restored before each write.
 */
package evtaza.flash.light.hardware;

import android.hardware.Camera;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class LGLed extends BaseLed {
  private static final byte LED_ON = 0x31;
  private File mLocalFile = null;
  private Camera mCamera = null;

  /**
   * Returns 0 when no file is held or the read fails, so isTurnOn then reports off.
   */
  private byte readValue() {
    byte bRetValue = 0x00;
    if (mLocalFile == null) {
      return bRetValue;
    }

    try {
      FileInputStream readIs = new FileInputStream(mLocalFile);
      byte[] value = new byte[1];
      readIs.read(value);
      readIs.close();
      bRetValue = value[0];

    } catch (Exception e) {
      e.printStackTrace();
    }

    return bRetValue;
  }

  private void writeValue(byte value) {
    if (mLocalFile == null) {
      return;
    }

    try {
      FileOutputStream fOs = new FileOutputStream(mLocalFile);
      fOs.write(value);
      fOs.close();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Once both the camera and the file are held, it returns true without checking again. Otherwise
   * it requires a readable, writable file and opens the camera; a failing open gives false.
   */
  @Override
  public boolean isAvailable() {
    if ((mLocalFile == null) || (mCamera == null)) {
      File file = new File("/sys/devices/platform/i2c-gpio.3/i2c-adapter/i2c-3/3-0028/flash");
      if (file.exists() && file.canRead() && file.canWrite()) {

        try {
          if (mCamera == null) {
            mCamera = Camera.open();
          }
          if (mLocalFile == null) {
            mLocalFile = file;
          }
        } catch (Exception e) {
          return false;
        }

        return true;
      } else {
        return false;
      }
    }
    return true;

  }

  @Override
  public boolean isTurnOn() {
    if (readValue() == LED_ON) {
      return true;
    }
    return false;
  }

  @Override
  public void release() {
    turnOff();
  }

  /**
   * Writes nothing to the file; it only forgets the file and releases the camera.
   */
  @Override
  public void turnOff() {
    mLocalFile = null;
    if (mCamera != null) {
      mCamera.release();
      mCamera=null;
    }
  }

  @Override
  public void turnOn() {
    
    if (isAvailable()) {
      writeValue(LED_ON);
    }
  }

  @Override
  public void setSurfaceView(SurfaceView surfaceView) {
  }
}
