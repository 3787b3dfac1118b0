/*
 * Drives the LED through the static MomentFlashManager and tracks on and off in a local flag, so
 * repeated calls skip the native call; the surface view is not used.
 */
package evtaza.flash.light.hardware;

import android.view.SurfaceView;

import evtaza.flash.light.util.MomentFlashManager;

public class SamsungMomentLed extends BaseLed {

	/**
	 * Set by turnOn and cleared by turnOff whatever the level call returns, so it reflects the
	 * calls made here rather than the hardware.
	 */
	private boolean mbIsTurnOn = false;

	@Override
	public boolean isAvailable() {
		return MomentFlashManager.isAvailable();
	}

	@Override
	public void turnOff() {
		if (mbIsTurnOn) {
			MomentFlashManager.setFlashLevel(MomentFlashManager.FlashLevel.OFF);
			mbIsTurnOn = false;
		}

	}

	@Override
	public void turnOn() {
		if (isAvailable()) {
			if (mbIsTurnOn) {
				//nothing to do
			} else {
				// BRIGHT is asked for only when the device type supports it, and setFlashLevel
				// would lower it to NORMAL anyway.
				if (MomentFlashManager.hasBrightMode()) {
					MomentFlashManager.setFlashLevel(MomentFlashManager.FlashLevel.BRIGHT);
				} else {
					MomentFlashManager.setFlashLevel(MomentFlashManager.FlashLevel.NORMAL);
				}
				mbIsTurnOn = true;
			}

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
	public void setSurfaceView(SurfaceView surfaceView){
		
	}

}
