package evtaza.flash.light;

import android.hardware.Camera;

import evtaza.flash.light.util.Diagnostic;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** Robolectric keeps the camera's parameters and the Diagnostic singleton from test to test. */
public final class Fixtures {
  private Fixtures() {
  }

  /** Robolectric's default camera (flash modes auto, on, off) and no Diagnostic yet. */
  public static void freshDevice() {
    ShadowCamera.clearCameraInfo();
    // Clearing the static field makes the next getDiagnostic call build a fresh instance.
    ReflectionHelpers.setStaticField(Diagnostic.class, "instance", null);
  }

  /** Every later Camera.open() gets these supported flash modes. */
  public static void cameraFlashModes(String... modes) {
    Camera camera = Camera.open();
    Camera.Parameters params = camera.getParameters();
    ((ShadowCamera.ShadowParameters) Shadow.extract(params)).setSupportedFlashModes(modes);
    // Storing the parameters is what carries the modes over to later opens.
    camera.setParameters(params);
    camera.release();
  }
}
