/*
 * Drives the light screen through Robolectric's lifecycle and checks what each control does to the
 * LED back-end, the window and the background colour. Each test resets the device with
 * Fixtures.freshDevice and may narrow the camera's flash modes. It then calls start and works the
 * activity by clicks, touches and menu items. Timed behaviour, such as the strobe and the
 * double-tap hint, is checked by advancing the main looper's clock by exact millisecond spans, so
 * posted callbacks run only when the test lets that time pass.
 */
package evtaza.flash.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import evtaza.flash.light.hardware.CommonLed;
import evtaza.flash.light.hardware.UnderCommonLed;
import evtaza.flash.light.util.Diagnostic;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class FlashLightActivityTest {
  /**
   * Kept so tests can drive pause and resume on the same activity after start.
   */
  private ActivityController<FlashLightActivity> controller;
  private FlashLightActivity activity;

  @Before
  public void setUp() {
    // Runs before every test so that flash modes and the Diagnostic singleton left by an earlier
    // test do not carry over; tests that need other modes set them after this.
    Fixtures.freshDevice();
  }

  private void start() {
    // setup() runs create, start, postCreate, resume and visible, so the LED is already chosen and
    // lit when start returns.
    controller = Robolectric.buildActivity(FlashLightActivity.class).setup();
    activity = controller.get();
  }

  private View view(int id) {
    return activity.findViewById(id);
  }

  private int backgroundColor() {
    // Assumes the background is a ColorDrawable; any other drawable makes this cast throw.
    return ((ColorDrawable) view(R.id.background).getBackground()).getColor();
  }

  private String strobeLabel() {
    return ((TextView) view(R.id.strobe_time)).getText().toString();
  }

  private static void touch(View view, int action, float x, float y) {
    // Both down time and event time are 0; only the action and position matter to the handlers
    // under test.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
  }

  private void tapBackground() {
    View background = view(R.id.background);
    // Sends a lone down event inside the background view, which the activity treats as one tap.
    touch(background, MotionEvent.ACTION_DOWN, 2, background.getHeight() / 3f);
  }

  private static void idleFor(long millis) {
    // Runs every callback that falls due within millis; idleFor(0) runs only what is already due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  private Intent nextStarted() {
    // Consumes the recorded intent, so each call returns the next one, or null when none is left.
    return shadowOf(activity).getNextStartedActivity();
  }

  private static void clickDialogButton(int which) {
    ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
    // Lets work posted by the button's handler run before the test checks the result.
    idleFor(0);
  }

  @Test
  public void startPicksTheLedLightsItAndShowsAWhiteScreen() {
    start();

    // Robolectric's default camera offers auto, on and off but no torch, so the UnderCommonLed
    // back-end is picked and Diagnostic logs the missing torch.
    assertTrue(activity.mLed instanceof UnderCommonLed);
    assertTrue(activity.mLed.isTurnOn());
    List<String> errors = Diagnostic.getDiagnostic(activity).getErrors();
    assertTrue(errors.get(errors.size() - 1).endsWith(" get Devices no Torch"));
    // the LED was handed the surface that its preview attaches to
    SurfaceView surface = (SurfaceView) view(R.id.fake_surfaceview);
    // A registered holder callback shows the LED was given this surface.
    assertFalse(((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder().getCallbacks().isEmpty());
    assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
    assertEquals(Color.WHITE, backgroundColor());
    assertEquals(" Off", strobeLabel());
  }

  @Test
  public void startOnACameraWithTorchUsesCommonLed() {
    // Adding torch to the modes makes the CommonLed back-end win.
    Fixtures.cameraFlashModes("off", "torch");
    start();

    assertTrue(activity.mLed instanceof CommonLed);
    assertTrue(activity.mLed.isTurnOn());
  }

  @Test
  public void ledButtonTurnsTheLedOffAndOnAgain() {
    start();

    view(R.id.led_control).performClick();
    assertFalse(activity.mLed.isTurnOn());
    view(R.id.led_control).performClick();
    assertTrue(activity.mLed.isTurnOn());
  }

  @Test
  public void withNoLedTheLedButtonOffersTroubleshootAndOtherButtonsDriveTheScreen() {
    // With only "off" there is no usable back-end, so mLed stays null and LED controls must cope
    // with that.
    Fixtures.cameraFlashModes("off");
    start();
    assertNull(activity.mLed);

    view(R.id.led_control).performClick();
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    // The negative button of the no-LED dialog leads to the troubleshoot screen.
    clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
    assertEquals(TroubleshootActivity.class.getName(), nextStarted().getComponent().getClassName());

    view(R.id.screen_control).performClick();
    assertEquals(Color.BLACK, backgroundColor());
    view(R.id.screen_control).performClick();
    assertEquals(Color.WHITE, backgroundColor());

    View hold = view(R.id.hold_control);
    // Without an LED, the hold button flips the screen to black while pressed and back to white on
    // release.
    touch(hold, MotionEvent.ACTION_DOWN, 1, 1);
    assertEquals(Color.BLACK, backgroundColor());
    touch(hold, MotionEvent.ACTION_UP, 1, 1);
    assertEquals(Color.WHITE, backgroundColor());
  }

  @Test
  public void screenButtonTurnsTheScreenBlackAndWhiteInTurn() {
    start();

    view(R.id.screen_control).performClick();
    assertEquals(Color.BLACK, backgroundColor());
    // Blanking the screen leaves the LED as it was.
    assertTrue(activity.mLed.isTurnOn());
    view(R.id.screen_control).performClick();
    assertEquals(Color.WHITE, backgroundColor());
  }

  @Test
  public void statusButtonTogglesFullScreen() {
    start();

    view(R.id.status_control).performClick();
    assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    view(R.id.status_control).performClick();
    assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @Test
  public void hiddenControlsComeBackOnADoubleTapOnly() {
    start();
    View commandBar = view(R.id.command_bar);
    View hint = view(R.id.double_tap_to_unlock);

    // Hiding sets the bar INVISIBLE, not GONE.
    view(R.id.hide_control).performClick();
    assertEquals(View.INVISIBLE, commandBar.getVisibility());

    // A single tap only shows the unlock hint; the bar stays hidden.
    tapBackground();
    assertEquals(View.VISIBLE, hint.getVisibility());
    assertEquals(View.INVISIBLE, commandBar.getVisibility());
    idleFor(2000); // the hint fades out and the screen is locked again
    tapBackground();
    // Taps 600 ms apart are too slow, so the double-tap window is shorter than that.
    idleFor(600);
    tapBackground(); // too late for a double tap
    assertEquals(View.INVISIBLE, commandBar.getVisibility());

    // Waits for the hint shown by the last tap to fade before trying a real double tap.
    idleFor(2000);
    // Two taps with no time between them count as a double tap: the bar returns and the hint goes.
    tapBackground();
    tapBackground();
    assertEquals(View.VISIBLE, commandBar.getVisibility());
    assertEquals(View.INVISIBLE, hint.getVisibility());
  }

  @Test
  public void holdButtonTogglesTheLedOnPressAndRelease() {
    start();
    View hold = view(R.id.hold_control);

    // The LED is on after start, so pressing hold turns it off and releasing turns it back on.
    touch(hold, MotionEvent.ACTION_DOWN, 1, 1);
    assertFalse(activity.mLed.isTurnOn());
    touch(hold, MotionEvent.ACTION_UP, 1, 1);
    assertTrue(activity.mLed.isTurnOn());
  }

  @Test
  public void strobeTogglesTheLedEveryPeriodUntilTheBarGoesBackToZero() {
    start();
    SeekBar seekBar = (SeekBar) view(R.id.strobe_seekbar);
    assertEquals(FlashLightActivity.MAX_BAR, seekBar.getMax());

    // Progress 90 gives a 1 s period and 75 gives 2.5 s: 15 steps add 1.5 s, so each step lower
    // adds 100 ms.
    seekBar.setProgress(90);
    idleFor(0);
    assertEquals(" 1.000 s", strobeLabel());
    // Starting the strobe turns the LED off at once; the first toggle comes only after one full
    // period, at 1000 ms and not at 999.
    assertFalse(activity.mLed.isTurnOn());
    idleFor(999);
    assertFalse(activity.mLed.isTurnOn());
    idleFor(1);
    assertTrue(activity.mLed.isTurnOn());

    seekBar.setProgress(75);
    idleFor(0);
    assertEquals(" 2.500 s", strobeLabel());
    // Changing the period restarts the cycle with the LED off.
    assertFalse(activity.mLed.isTurnOn());

    // Progress 0 stops the strobe: even 10 s later no toggle has turned the LED back on.
    seekBar.setProgress(0);
    idleFor(0);
    assertEquals(" Off", strobeLabel());
    idleFor(10000);
    assertFalse(activity.mLed.isTurnOn());
  }

  @Test
  public void menuOpensTroubleshootAndAboutOffersMoreAppsEmailAndClose() {
    start();

    // Menu item 1 opens troubleshooting; item 0 opens the about dialog, which is reopened before
    // each button is tried.
    shadowOf(activity).clickMenuItem(1);
    assertEquals(TroubleshootActivity.class.getName(), nextStarted().getComponent().getClassName());

    shadowOf(activity).clickMenuItem(0);
    clickDialogButton(AlertDialog.BUTTON_POSITIVE);
    Intent market = nextStarted();
    assertEquals(Intent.ACTION_VIEW, market.getAction());
    // The positive button opens a market search for the publisher.
    assertEquals("market://search?q=pub:Evtaza", market.getDataString());

    shadowOf(activity).clickMenuItem(0);
    clickDialogButton(AlertDialog.BUTTON_NEUTRAL);
    Intent email = nextStarted();
    assertEquals(Intent.ACTION_SEND, email.getAction());
    assertEquals(FlashLightActivity.EMAIL, email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    String text = email.getStringExtra(Intent.EXTRA_TEXT);
    // The neutral button sends an email to EMAIL whose text carries the version and the device
    // model.
    assertTrue(text, text.contains("Flashlight.v1.0\n" + Build.MODEL));

    shadowOf(activity).clickMenuItem(0);
    AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
    clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
    assertFalse(about.isShowing());
    // The negative button only closes the dialog; earlier intents were consumed, so none is left.
    assertNull(nextStarted());
  }

  @Test
  public void pauseTurnsOffTheLedAndStopsTheStrobeAndResumeLightsItAgain() {
    start();

    // Pausing turns the LED off and resuming lights it again.
    controller.pause();
    assertFalse(activity.mLed.isTurnOn());
    controller.resume();
    assertTrue(activity.mLed.isTurnOn());

    ((SeekBar) view(R.id.strobe_seekbar)).setProgress(90);
    idleFor(0);
    // With the strobe at 1 s, one full period after the change the LED is back on.
    idleFor(1000);
    assertTrue(activity.mLed.isTurnOn());
    controller.pause();
    assertFalse(activity.mLed.isTurnOn());
    // While paused, no strobe toggle fires even after 5 s.
    idleFor(5000);
    assertFalse(activity.mLed.isTurnOn());
    controller.resume(); // the strobe drives the light again
    // Resuming restarts the cycle off-first, so one more period is needed before the LED is on.
    idleFor(0);
    idleFor(1000);
    assertTrue(activity.mLed.isTurnOn());

    // The search key is consumed.
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
  }

  @Test
  public void houseAdSearchesTheMarketAndOneAdViewIsChosenAtRandomOnResume() {
    start();

    view(R.id.ad_house).performClick();
    // The house ad opens a market search.
    assertEquals("market://search?q=pub:Examplesoft", nextStarted().getDataString());

    Set<Integer> chosen = new HashSet<Integer>();
    // Each resume shows exactly one of the two ad views; the final check fails only if all 40
    // rounds pick the same one.
    for (int i = 0; i < 40; i++) {
      controller.pause().resume();
      boolean sense = view(R.id.ad_sense).getVisibility() == View.VISIBLE;
      boolean admob = view(R.id.ad_admob).getVisibility() == View.VISIBLE;
      assertTrue(sense != admob);
      chosen.add(sense ? R.id.ad_sense : R.id.ad_admob);
    }
    assertEquals(2, chosen.size());
  }
}
