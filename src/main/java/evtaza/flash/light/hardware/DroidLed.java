/*
 * Controls the flashlight on a fixed list of models through the platform hardware service, reached
 * entirely by reflection. The constructor resolves the service and its get and set methods. Every
 * later call goes through them and turns any failure into false or a silent no-op.
 */
package evtaza.flash.light.hardware;

import android.os.Build;
import android.os.IBinder;
import android.view.SurfaceView;

import java.lang.reflect.Method;

public class DroidLed extends BaseLed {
  private Object svc = null;
  private Method getFlashlightEnabled = null;
  private Method setFlashlightEnabled = null;

  /**
   * If any lookup fails, the remaining fields stay null and each later invocation throws inside
   * its own try block.
   */
  public DroidLed() {
    try {
      Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
      Method getService = serviceManagerClass.getMethod("getService", String.class);
      Object retbinder = getService.invoke(null, "hardware");
      Class<?> cStub = Class.forName("android.os.IHardwareService$Stub");
      Method asInterface = cStub.getMethod("asInterface", IBinder.class);
      svc = asInterface.invoke(null, retbinder);
      Class<?> c = svc.getClass();
      getFlashlightEnabled = c.getMethod("getFlashlightEnabled");
      setFlashlightEnabled = c.getMethod("setFlashlightEnabled", boolean.class);
    }
    catch (Exception e) {
      return;
    }
  }

  /**
   * For a listed model, it reads the current flashlight state and writes it back, so both methods
   * are proven to work without changing the light.
   */
  public boolean isAvailable() {
    try {
      if (Build.MODEL.equalsIgnoreCase("Milestone")
          || Build.MODEL.equalsIgnoreCase("Droid")
          || Build.MODEL.equalsIgnoreCase("DROIDX")
          || Build.MODEL.equalsIgnoreCase("DROID2")
          || Build.MODEL.equalsIgnoreCase("DROID RAZR")
          || Build.MODEL.equalsIgnoreCase("DROID BIONIC")
          || Build.DEVICE.equalsIgnoreCase("SonyEricssonX10i")
          || Build.DEVICE.equalsIgnoreCase("SonyEricssonX10a")) {
        Boolean val = (Boolean) getFlashlightEnabled.invoke(svc);
        setFlashlightEnabled.invoke(svc, val);
        return true;
      }
    }
    catch (Exception e) {
      return false;
    }
    return false;
  }

  public boolean isTurnOn() {
    try {
      return (Boolean) getFlashlightEnabled.invoke(svc);
    }
    catch (Exception e) {
      return false;
    }
  }

  public void turnOn() {
    try {
      setFlashlightEnabled.invoke(svc, true);
    }
    catch (Exception e) {
    }
  }

  public void turnOff() {
    try {
      setFlashlightEnabled.invoke(svc, false);
	}
    catch (Exception e) {
	}
  }

  /**
   * After release, every call fails quietly: isTurnOn gives false and switching does nothing.
   */
  public void release() {
    getFlashlightEnabled = null;
    setFlashlightEnabled = null;
    svc = null;
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    release();
  }

  @Override
  public void setSurfaceView(SurfaceView surfaceView) {
  }
}
