/*
 * Exercises the troubleshooting dialog and the Diagnostic singleton it reports from. start builds
 * the activity with setup and takes the latest AlertDialog as the screen under test, so views are
 * looked up on the dialog. Tests that need report contents fill the singleton before start. The
 * save test clears the static instance by reflection to force a reload from what pause stored.
 */
package evtaza.flash.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import evtaza.flash.light.hardware.CommonLed;
import evtaza.flash.light.util.Diagnostic;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TroubleshootActivityTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private ActivityController<TroubleshootActivity> controller;
  private TroubleshootActivity activity;
  private AlertDialog dialog;

  @Before
  public void setUp() {
    Fixtures.freshDevice();
  }

  private void start() {
    controller = Robolectric.buildActivity(TroubleshootActivity.class).setup();
    activity = controller.get();
    // The activity's content is a dialog, so its views are found through this reference.
    dialog = ShadowAlertDialog.getLatestAlertDialog();
  }

  private String ledStatus() {
    return ((TextView) dialog.findViewById(R.id.check_led_status)).getText().toString();
  }

  private Diagnostic diagnostic() {
    return Diagnostic.getDiagnostic(context);
  }

  @Test
  public void openShowsWhetherTheCameraHasATorchAndCancelFinishes() {
    start();
    assertTrue(dialog.isShowing());
    // The default camera has no torch mode.
    assertEquals(" No", ledStatus());

    dialog.cancel();
    shadowOf(Looper.getMainLooper()).idle();
    // Cancelling the dialog finishes the activity once the main looper has run.
    assertTrue(activity.isFinishing());

    Fixtures.cameraFlashModes("off", "torch");
    // A second start in the same test replaces the activity and dialog fields, now with torch
    // supported.
    start();
    assertEquals(" Yes", ledStatus());
  }

  @Test
  public void taskManagerButtonOpensTheTaskManager() {
    start();

    dialog.findViewById(R.id.btn_no_camera).performClick();
    // The task manager is started for a result, so it is read from the for-result record.
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(TaskManagerActivity.class.getName(), started.intent.getComponent().getClassName());
  }

  @Test
  public void emailButtonSendsTheDiagnosticReport() {
    // Seeded before start so the report built by the activity includes them.
    diagnostic().setBlack("com.example.hog");
    diagnostic().writeError("camera busy");
    start();

    dialog.findViewById(R.id.btn_email).performClick();
    Intent email = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, email.getAction());
    String text = email.getStringExtra(Intent.EXTRA_TEXT);
    // The report opens with device, manufacturer and model, one per line.
    assertTrue(text, text.startsWith(Build.DEVICE + "\n" + Build.MANUFACTURER + "\n" + Build.MODEL + "\n"));
    // The blacklisted package and the logged error each follow two empty lines.
    assertTrue(text, text.contains("\n\n\ncom.example.hog\n\n\ncamera busy\n"));
  }

  @Test
  public void torchIsOnWhileResumedAndPauseTurnsItOff() {
    Fixtures.cameraFlashModes("off", "torch");
    start();
    // The private led field is read by reflection; with torch available it holds a CommonLed.
    CommonLed led = ReflectionHelpers.getField(activity, "led");
    assertTrue(led.isTurnOn());

    controller.pause();
    assertFalse(led.isTurnOn());
  }

  @Test
  public void pauseSavesTheDiagnosticAndAFreshStartRestoresIt() {
    diagnostic().setBlack("com.example.hog");
    diagnostic().writeError("camera busy");
    // Blacklist, error log and the force-camera flag must all survive a save and reload.
    diagnostic().setForceUseCamera(true);
    start();
    controller.pause();

    Diagnostic saved = diagnostic();
    // Clearing the static instance makes getDiagnostic build a new object, which must load what
    // pause saved.
    ReflectionHelpers.setStaticField(Diagnostic.class, "instance", null);
    Diagnostic restored = diagnostic();
    assertNotSame(saved, restored);
    assertFalse(restored.setBlack("com.example.hog"));
    assertTrue(restored.getErrors().contains("camera busy"));
    assertTrue(restored.isForceUseCamera());
  }

  @Test
  public void diagnosticRules() {
    Diagnostic diag = diagnostic();
    // setBlack returns true only the first time a package is added.
    assertTrue(diag.setBlack("com.example.hog"));
    assertFalse(diag.setBlack("com.example.hog"));

    ActivityManager.RunningAppProcessInfo process =
        new ActivityManager.RunningAppProcessInfo("com.example.other", 4242, new String[] {"com.example.other"});
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    shadowOf(am).setProcesses(Arrays.asList(process));
    assertFalse(diag.kill(4242)); // not listed until getRunningApps
    diag.getRunningApps();
    // A pid that is not among the listed processes cannot be killed.
    assertFalse(diag.kill(777));

    diag.killBlacklist();
    // killBlacklist kills each blacklisted package through the ActivityManager.
    assertEquals("com.example.hog", shadowOf(am).getBackgroundPackage());

    // Without torch the camera counts as unavailable, and the reason is logged.
    assertFalse(diag.isCameraAvailable());
    List<String> errors = diag.getErrors();
    assertTrue(errors.get(errors.size() - 1).endsWith(" Camera doesnt have a flash LED"));
    Fixtures.cameraFlashModes("off", "torch");
    // Availability is read from the camera again on each call, so the new modes count.
    assertTrue(diag.isCameraAvailable());
  }
}
