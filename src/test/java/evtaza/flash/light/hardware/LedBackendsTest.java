package evtaza.flash.light.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import evtaza.flash.light.Fixtures;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class LedBackendsTest {

  @Before
  public void setUp() {
    Fixtures.freshDevice();
  }

  private static int device() {
    return BaseLed.getDevice(RuntimeEnvironment.getApplication());
  }

  private static String flashMode() {
    return Camera.open().getParameters().getFlashMode();
  }

  @Test
  public void getDeviceFollowsTheCameraFlashModes() {
    assertEquals(BaseLed.UnderCommon, device());
    Fixtures.cameraFlashModes("off", "torch");
    assertEquals(BaseLed.Common, device());
    Fixtures.cameraFlashModes("off");
    assertEquals(0, device());
  }

  @Test
  public void commonLedLightsTheTorch() {
    Fixtures.cameraFlashModes("off", "torch");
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

    led.turnOn();
    assertTrue(led.isTurnOn());
    assertEquals(Camera.Parameters.FLASH_MODE_ON, flashMode());
    led.turnOff();
    assertFalse(led.isTurnOn());
  }

  @Test
  public void modelListBackEnds() {
    ShadowBuild.setModel("IS01");
    assertEquals(BaseLed.SharpIS01, device());
    SharpIS01Led sharp = new SharpIS01Led();
    sharp.turnOn(); // no hardware service here
    assertFalse(sharp.isTurnOn());

    ShadowBuild.setModel("Droid"); // listed, but the hardware service is missing
    assertEquals(BaseLed.UnderCommon, device());

    ShadowBuild.setDevice("apex");
    assertEquals(BaseLed.CameraAutoFocus, device());
    CameraAutofocusLed autofocus = new CameraAutofocusLed();
    autofocus.turnOn();
    assertTrue(autofocus.isTurnOn());
    assertEquals(Camera.Parameters.FLASH_MODE_ON, flashMode());
    autofocus.turnOff();
    assertFalse(autofocus.isTurnOn());
  }
}
