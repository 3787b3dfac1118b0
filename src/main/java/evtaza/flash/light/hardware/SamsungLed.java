/*
 * A BaseLed that does nothing: it always reports unavailable and off, and its on, off and surface
 * calls have no effect.
 */
package evtaza.flash.light.hardware;

import android.view.SurfaceView;

public class SamsungLed extends BaseLed {
	public boolean isAvailable() {
		return false;
	}

	@Override
	public void turnOff() {
	}

	@Override
	public void turnOn() {
	}

	@Override
	public void release() {
		turnOff();

	}

	@Override
	public boolean isTurnOn() {
		return false;
	}
	@Override
	public void setSurfaceView(SurfaceView surfaceView){
		
	}
}
