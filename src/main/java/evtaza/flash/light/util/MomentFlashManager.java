/*
 * Picks a native flash control path from Build.BRAND and Build.DEVICE when the class loads, loads
 * the momentflash library for supported devices, and initializes it for the Moment type.
 * setFlashLevel maps OFF, NORMAL and BRIGHT to 0, 1 and 2 and routes them through setFlashWrapper
 * to the matching native call. Unsupported devices get false.
 */
package evtaza.flash.light.util;

import android.os.Build;
import android.util.Log;

public class MomentFlashManager {

	private static final String TAG = "MomentFlashManager";
	protected static CameraTypeEnum CameraType;

	static {
		Log.d(TAG, "Load library");
		try {
			// The brand comparison is exact and case-sensitive, so a lowercase "samsung" falls
			// through to Unsupported.
			if("Samsung".equals(Build.BRAND) && "SPH-M900".equals(Build.DEVICE)) {
				CameraType = CameraTypeEnum.Moment;
				System.loadLibrary("momentflash");
			} else if("Samsung".equals(Build.BRAND) && ("SGH-T939".equals(Build.DEVICE) || "GT-I7500".equals(Build.DEVICE))) {
				CameraType = CameraTypeEnum.MSM;
			} else {
				CameraType = CameraTypeEnum.Unsupported;
			}

			if (isAvailable()) {
				System.loadLibrary("momentflash");
			}

			if (CameraType == CameraTypeEnum.Moment) {
				initCameraMoment();
			}
		} catch (Exception e) {
			CameraType = CameraTypeEnum.Unsupported;
		}
	}

	public static boolean isAvailable() {
		return CameraType != CameraTypeEnum.Unsupported;
	}

	public static boolean hasBrightMode() {
		return CameraType == CameraTypeEnum.Moment;
	}

	public enum FlashLevel {
		OFF,
		NORMAL,
		BRIGHT
	}

	public enum CameraTypeEnum {
		Unsupported,
		Moment,
		MSM
	}

	// Native functions they call into the jni lib
	protected native static boolean initCameraMoment();

	protected native static boolean setFlashMoment(int flashState);
	protected native static boolean setFlashMSM(int flashState);

	protected static boolean setFlashWrapper(int flashState) {
		// Each type has its own native entry; Unsupported returns false without a native call.
		if(CameraType == CameraTypeEnum.Moment) {
			return setFlashMoment(flashState);
		} else if(CameraType == CameraTypeEnum.MSM) {
			return setFlashMSM(flashState);
		} else {
			return false;
		}
	}

	// Wrapper to make it easier to use these
	public static boolean setFlashLevel(FlashLevel state) {
		boolean bResult = false;
		// BRIGHT falls back on devices without bright mode; for example, an MSM device gets level
		// 1 instead of 2.
		if (state == FlashLevel.BRIGHT && !hasBrightMode()) {
			state = FlashLevel.NORMAL;
		}

		if (!isAvailable()) {
			return bResult;
		}

		if (state == FlashLevel.OFF) {
			bResult = setFlashWrapper(0);
		} else if (state == FlashLevel.NORMAL) {
			bResult = setFlashWrapper(1);
		} else {
			bResult = setFlashWrapper(2);
		}

		return bResult;
	}

}
