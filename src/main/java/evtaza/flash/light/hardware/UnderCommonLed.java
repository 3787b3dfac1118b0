/*
 * Lights the LED through the legacy android.hardware.Camera API by setting flash mode "on",
 * starting a preview and triggering autofocus, and keeps the opened camera in cam while lit.
 * isAvailable opens and releases the camera to probe support, and isTurnOn reads the mode back.
 * turnOn and turnOff both consult isTurnOn first, so cam and mbIsTurnOn must change together. A
 * SurfaceView passed to setSurfaceView before turnOn receives the preview display.
 */
package evtaza.flash.light.hardware;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

public class UnderCommonLed extends BaseLed {

	
	/**
	 * Held open from turnOn until turnOff, release or a failed call, each of which releases it and
	 * sets it to null; isAvailable opens it only briefly.
	 */
	private Camera cam = null;
	private Camera.Parameters params = null;
	private boolean mbIsTurnOn = false;
	private SurfaceView mSurfaceView = null;
	private SurfaceHolder.Callback mHolderCallback = null;
	
	
	
	public boolean isAvailable() {
		// While turnOn holds the camera, availability counts as proven without reopening it.
		if (cam == null) {
			boolean bRet = false;
			try {
				cam = Camera.open();
				params = cam.getParameters();

				List<String> flashModes = params.getSupportedFlashModes();
				// Only flash mode "on" is checked; a null list from getSupportedFlashModes throws
				// here and is reported as unavailable.
				if (flashModes.contains("on")) {
					bRet = true;
				} else {
					bRet = false;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				bRet = false;
			} finally {
				if (cam != null) {
					cam.release();
					cam = null;
					mbIsTurnOn = false;
				}
			}

			return bRet;
		} else {
			return true;
		}

	}

	@Override
	public boolean isTurnOn() {
		if (cam != null) {

			try {
				params = cam.getParameters();

				// The driver's mode and the local flag must both agree, so a camera left open in
				// another mode reports off.
				if (params.getFlashMode().equalsIgnoreCase("on") && mbIsTurnOn) {
					return true;
				}

			} catch (Exception ex) {
				ex.printStackTrace();

				if (cam != null) {
					cam.release();
					cam = null;
					mbIsTurnOn = false;
				}
			}
		}

		return false;
	}

	@Override
	public void turnOn() {

		// Does nothing when already lit, so a repeated call does not reopen the camera.
		if (!isTurnOn()) {
			try {
				if (cam == null) {
					cam = Camera.open();
				}
				params = cam.getParameters();
				params.setFlashMode("on");
				// Infinity focus is set only when listed, because setParameters rejects
				// unsupported values.
				if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
					params.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
				}
                cam.setParameters(params);
                
                // autoFocus is valid only while the preview is active, so the preview starts
                // first.
                cam.startPreview();


                Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
    				public void onAutoFocus(boolean success, Camera camera) {
    				}
    			};
        		cam.autoFocus(autoFocusCallback);
				
				// Attach the preview to the surface once it is ready
				if(mSurfaceView != null){
		            SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
		            // The preview display is attached only on surfaceChanged; a surface that never
		            // changes never receives the preview. The callback of an earlier turnOn is
		            // replaced, not kept beside it.
		            surfaceHolder.removeCallback(mHolderCallback);
		            surfaceHolder.addCallback(mHolderCallback = new SurfaceHolder.Callback() {
		                public void surfaceDestroyed(SurfaceHolder holder) {
		                }

		                public void surfaceCreated(SurfaceHolder holder) {
		                }

		                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		                    try{
		                    	// turnOff and release leave no camera to attach
		                    	if (cam != null) {
		                    		cam.setPreviewDisplay(holder);
		                    	}
		                    }catch(IOException ex){
		                    	ex.printStackTrace();
		                    }
		                }
		            });
		        }
				

				mbIsTurnOn = true;

			} catch (Exception ex) {
				// Any failure leaves the object off with no camera held.
				ex.printStackTrace();
				mbIsTurnOn = false;
				if (cam != null) {
					cam.release();
					cam = null;
				}
			}
		}
	}

	@Override
	public void turnOff() {
		// When isTurnOn reports off, nothing is stopped or released here.
		if (isTurnOn()) {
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
	}

	@Override
	public void release() {
		// Unlike turnOff, this leaves mbIsTurnOn as it is; isTurnOn still reports off, because it
		// requires a camera.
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
