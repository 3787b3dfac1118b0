/*
 * Checks how BaseLed.getDevice picks an LED back-end from the camera's flash modes and the build
 * model or device, and how each back-end sets the camera. The camera is reset through Fixtures.
 * The flash mode is read back with a new Camera.open(), which sees parameters set through earlier
 * opens.
 */
package evtaza.flash.light.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceView;

import evtaza.flash.light.Fixtures;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LedBackendsTest {

  @Before
  public void setUp() {
    Fixtures.freshDevice();
  }

  private static int device() {
    // getDevice returns one of BaseLed's back-end constants, or 0 when none fits.
    return BaseLed.getDevice(RuntimeEnvironment.getApplication());
  }

  private static String flashMode() {
    return Camera.open().getParameters().getFlashMode();
  }

  @Test
  public void getDeviceFollowsTheCameraFlashModes() {
    // Default modes give UnderCommon, adding torch gives Common, and only "off" gives 0.
    assertEquals(BaseLed.UnderCommon, device());
    Fixtures.cameraFlashModes("off", "torch");
    assertEquals(BaseLed.Common, device());
    Fixtures.cameraFlashModes("off");
    assertEquals(0, device());
  }

  @Test
  public void commonLedLightsTheTorch() {
    Fixtures.cameraFlashModes("off", "torch");
    // A new CommonLed is off until turnOn.
    CommonLed led = new CommonLed();
    assertFalse(led.isTurnOn());

    led.turnOn();
    assertTrue(led.isTurnOn());
    assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
    led.turnOff();
    assertFalse(led.isTurnOn());
  }

  @Test
  public void underCommonLedUsesFlashModeOn() {
    UnderCommonLed led = new UnderCommonLed();
    SurfaceView surface = new SurfaceView(RuntimeEnvironment.getApplication());
    // The surface is given before turnOn, as the activity does.
    led.setSurfaceView(surface);

    led.turnOn();
    assertTrue(led.isTurnOn());
    assertEquals(Camera.Parameters.FLASH_MODE_ON, flashMode());
    led.turnOff();
    assertFalse(led.isTurnOn());
    // the surface may still change once the camera is gone
    ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder().emitSurfaceChanged(0, 1, 1);
  }

  @Test
  public void modelListBackEnds() {
    // The IS01 model selects its own back-end whatever the camera offers.
    ShadowBuild.setModel("IS01");
    assertEquals(BaseLed.SharpIS01, device());
    SharpIS01Led sharp = new SharpIS01Led();
    sharp.turnOn(); // no hardware service here
    // turnOn fails quietly and leaves the LED reported as off.
    assertFalse(sharp.isTurnOn());

    ShadowBuild.setModel("Droid"); // listed, but the hardware service is missing
    // A listed model whose service is missing falls back to the flash-mode rule.
    assertEquals(BaseLed.UnderCommon, device());

    ShadowBuild.setDevice("apex");
    // The device name "apex" selects the autofocus back-end even though the model is still
    // "Droid".
    assertEquals(BaseLed.CameraAutoFocus, device());
    assertNull(ReflectionHelpers.getField(BaseLed.checkLed, "mCamera")); // the probe let the camera go
    CameraAutofocusLed autofocus = new CameraAutofocusLed();
    // isAvailable opens the camera and keeps it in mCamera.
    assertTrue(autofocus.isAvailable());
    Camera held = ReflectionHelpers.getField(autofocus, "mCamera");
    autofocus.turnOn();
    assertTrue(autofocus.isTurnOn());
    assertEquals(Camera.Parameters.FLASH_MODE_ON, flashMode());
    autofocus.turnOff();
    assertFalse(autofocus.isTurnOn());
    assertTrue(shadowOf(held).isReleased()); // turnOn lit the camera it held, not a second one
  }
}
