/*
 * Switches the LED on a few Sharp models by calling setFlashLightEx on the hardware service that
 * the constructor resolves by reflection. Availability comes from Build.MODEL alone. turnOn and
 * turnOff update the flag only when the invocation does not throw, and release drops both
 * references.
 */
package evtaza.flash.light.hardware;

import android.os.Build;
import android.os.IBinder;
import android.view.SurfaceView;

import java.lang.reflect.Method;

public class SharpIS01Led extends BaseLed {
	private Object svc = null;
	private Method setFlashlightEnabled = null;
	private boolean mbIsTurnOn = false;

	public SharpIS01Led() {
		try {
			// Looks up the hidden hardware service through reflection and
			// resolves its setFlashLightEx(boolean) method.
			Class<?> sm = Class.forName("android.os.ServiceManager");
			Method getsm = sm.getMethod("getService", new Class[] { String.class });
			Object hwBinder = getsm.invoke(null, new Object[] { "hardware" });
			Class<?> hwsstub = Class.forName("android.os.IHardwareService$Stub");
			Method asInterface = hwsstub.getMethod("asInterface", new Class[] { IBinder.class });
			svc = asInterface.invoke(null, new Object[] { hwBinder });
			Class proxy = svc.getClass();
			setFlashlightEnabled = proxy.getMethod("setFlashLightEx", new Class[] { boolean.class });

		} catch (Exception e) {
		}
	}

	public boolean isAvailable() {
		try {
			// Only these three model strings count as available, whether or not the constructor
			// found the service.
			if (Build.MODEL.equals("IS01") || Build.MODEL.equals("JN-DK01") || Build.MODEL.equals("SH-10B")) {
				return true;
			}


		} catch (Exception e) {
		}
		return false;

	}

	@Override
	public boolean isTurnOn() {
		return mbIsTurnOn;
	}

	@Override
	public void turnOn() {

		try {
			// If the lookup failed, the fields are null, the exception is swallowed, and the flag
			// keeps its last value.
			setFlashlightEnabled.invoke(svc, new Object[] { true });
			mbIsTurnOn = true;

		} catch (Exception e) {
		}

	}

	@Override
	public void turnOff() {
		try {
			setFlashlightEnabled.invoke(svc, new Object[] { false });
			mbIsTurnOn = false;
		} catch (Exception e) {
		}

	}

	@Override
	public void release() {
		// Later turnOn or turnOff calls then fail inside their try blocks and do nothing.
		setFlashlightEnabled = null;
		svc = null;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		release();

	}
	@Override
	public void setSurfaceView(SurfaceView surfaceView){
		
	}
}
