/*
 * Shows a troubleshooting dialog over this activity's layout. The dialog reports whether the
 * diagnostic sees a usable camera and offers two buttons: one opens TaskManagerActivity, the other
 * hands a diagnostic report to an email app. Each resume with an available camera creates a
 * CommonLed and switches it on; onPause switches it off and persists the Diagnostic, which
 * onResume recreates if it is missing. Cancelling the dialog finishes the activity, and onStart
 * and onStop bracket a Flurry analytics session.
 */
package evtaza.flash.light;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import evtaza.flash.light.hardware.CommonLed;
import evtaza.flash.light.util.Diagnostic;

import java.util.List;

public class TroubleshootActivity extends Activity {

  /**
   * Ids for the managed-dialog callbacks: onCreateDialog builds EMAIL_DIALOG and onPrepareDialog
   * handles CAMERA_DIALOG, which is also the request code when TaskManagerActivity is started.
   */
  private static final int EMAIL_DIALOG = 999;
  private static final int LED_DIALOG = 888;
  private static final int CAMERA_DIALOG = 222;
  private AlertDialog.Builder troubleShootBuilder = null;
  private AlertDialog troubleShootDialog = null;
  private View.OnClickListener mOnClickListener;
  private Toast mToast;
  private Resources mResources;
  private Diagnostic mDiag;
  private List<ActivityManager.RunningAppProcessInfo> mAppInfos;
  private RelativeLayout mLedAvailableBarLayout;
  private TextView mTaskManagerTitle;
  private TextView mFeedBackTitle;
  private Button mNoCameraButton;
  private Button mEmailButton;

  private CommonLed led;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.troubleshoot);

    // Made once with empty text, so showToast can reuse one toast and swap its message instead of
    // stacking new toasts.
    mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
    mResources = getResources();
    mDiag = Diagnostic.getDiagnostic(getApplicationContext());

    // One listener serves both dialog buttons and dispatches on the clicked view's id; it must
    // exist before onTroubleShoot assigns it to the buttons.
    mOnClickListener =
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            switch (v.getId()) {
              case R.id.btn_no_camera:
                startActivityForResult(new Intent(TroubleshootActivity.this, TaskManagerActivity.class), CAMERA_DIALOG);
                break;
              case R.id.btn_email:
                onSendEmail();
                break;
            }
          }
        };

    onTroubleShoot();
  }

  /**
   * Inflates the dialog body, fills in the camera status and wires the buttons, then shows a
   * cancelable AlertDialog whose cancel finishes the activity, so backing out of the dialog also
   * leaves the activity.
   */
  private void onTroubleShoot() {
    // initialize
    String title = mResources.getString(R.string.troubleshoot);
    LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

    // Inflated against R.id.troubleshoot for its layout params only, not attached, so the dialog
    // can take the layout as its view.
    final View layout = factory.inflate(R.layout.troubleshoot_dialog, (ViewGroup) findViewById(R.id.troubleshoot), false);
    TextView ledStatus = (TextView) layout.findViewById(R.id.check_led_status);
    mLedAvailableBarLayout = (RelativeLayout) layout.findViewById(R.id.led_available_bar);
    mTaskManagerTitle = (TextView) layout.findViewById(R.id.task_manager_title);
    mFeedBackTitle = (TextView) layout.findViewById(R.id.feedback_title);
    mNoCameraButton = (Button) layout.findViewById(R.id.btn_no_camera);
    mEmailButton = (Button) layout.findViewById(R.id.btn_email);

    // Must follow the lookups above, since it reads the layout params of the views they assign.
    initUIValues();
    // action
    ledStatus.setText(mDiag.isCameraAvailable() ? " " + mResources.getString(R.string.yes)
        : " " + mResources.getString(R.string.no));
    mNoCameraButton.setOnClickListener(mOnClickListener);
    mEmailButton.setOnClickListener(mOnClickListener);

    troubleShootBuilder = new AlertDialog.Builder(this);

    troubleShootBuilder.setTitle(title);
    troubleShootBuilder.setIcon(R.drawable.icon);
    troubleShootBuilder.setView(layout);
    troubleShootBuilder.setCancelable(true);

    troubleShootBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

      public void onCancel(DialogInterface dialog) {
        finish();
      }
    });

    troubleShootDialog = troubleShootBuilder.create();
    troubleShootDialog.show();
  }

  /**
   * Sets left and right margins of one fortieth of the display width, truncated to whole pixels,
   * on the five dialog views; a 480-pixel-wide display gives 12 pixels on each side. Each cast
   * requires the view's parent to be a LinearLayout, or a ClassCastException is thrown.
   */
  public void initUIValues() {
    Display display = getWindowManager().getDefaultDisplay();
    int width = display.getWidth();
    LinearLayout.LayoutParams ledavailablebarlayout = (LinearLayout.LayoutParams) mLedAvailableBarLayout
        .getLayoutParams();
    ledavailablebarlayout.setMargins((int) (width / 40f), 0, (int) (width / 40f), 0);
    LinearLayout.LayoutParams taskmanagerlayout = (LinearLayout.LayoutParams) mTaskManagerTitle.getLayoutParams();
    taskmanagerlayout.setMargins((int) (width / 40f), 0, (int) (width / 40f), 0);
    LinearLayout.LayoutParams feedbacktitlelayout = (LinearLayout.LayoutParams) mFeedBackTitle.getLayoutParams();
    feedbacktitlelayout.setMargins((int) (width / 40f), 0, (int) (width / 40f), 0);
    LinearLayout.LayoutParams nocamerabtnlayout = (LinearLayout.LayoutParams) mNoCameraButton.getLayoutParams();
    nocamerabtnlayout.setMargins((int) (width / 40f), 0, (int) (width / 40f), 0);
    LinearLayout.LayoutParams emailbtnlayout = (LinearLayout.LayoutParams) mEmailButton.getLayoutParams();
    emailbtnlayout.setMargins((int) (width / 40f), 0, (int) (width / 40f), 0);
  }

  @Override
  protected void onPrepareDialog(int id, Dialog dialog) {
    super.onPrepareDialog(id, dialog);

    switch (id) {
      case CAMERA_DIALOG:
        // Builds a second single-choice dialog listing the first package name of each running
        // process and shows it from here. Each process needs at least one package. Choosing an
        // entry only toasts its name and leaves that dialog open.
        mAppInfos = mDiag.getRunningApps();

        // RUNNING APPS
        final CharSequence[] items = new CharSequence[mAppInfos.size()];
        for (int i = 0; i < items.length && i < mAppInfos.size(); i++) {
          items[i] = mAppInfos.get(i).pkgList[0];
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(TroubleshootActivity.this);
        builder.setTitle("Pick a process");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

          public void onClick(DialogInterface dialog, int item) {
            showToast(items[item].toString());
          }
        });
        AlertDialog runningAppsDiag = builder.create();
        runningAppsDiag.show();
        break;

    }
  }

  /**
   * Only EMAIL_DIALOG is built here; its message is the diagnostic email text taken when the
   * dialog is first created. Its OK listener is empty, so the button does nothing beyond
   * AlertDialog's own dismissal. Other ids go to the default implementation.
   */
  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog;

    switch (id) {
      case EMAIL_DIALOG:
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Email");
        builder.setMessage(mDiag.prepareEmailContent().toString());
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        });
        dialog = builder.create();
        break;

      default:
        dialog = super.onCreateDialog(id);
        break;
    }

    return dialog;
  }

  /**
   * Sends the diagnostic report as plain text through ACTION_SEND, with a fixed recipient list and
   * a subject from resources; when no app handles the intent, the exception is swallowed and the
   * user sees nothing.
   */
  private void onSendEmail() {
    String emailSubject = mResources.getString(R.string.email_subject);
    String devEmails[] = new String[] { "support@company.example" };
    Intent i = new Intent(Intent.ACTION_SEND);
    i.setType("text/plain");
    i.putExtra(android.content.Intent.EXTRA_EMAIL, devEmails);
    i.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
    i.putExtra(android.content.Intent.EXTRA_TEXT, mDiag.prepareEmailContent().toString());
    try {
      startActivity(i);
    } catch (ActivityNotFoundException ex) {
      // Do nothing
    }
  }

  /**
   * Persists the diagnostic and switches the LED off whenever the activity leaves the foreground;
   * the led check covers resumes that never created one.
   */
  @Override
  protected void onPause() {
    super.onPause();
    if (mDiag != null) {
      mDiag.persist();
    }
    if (led != null) {
      led.turnOff();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mDiag == null) {
      mDiag = Diagnostic.getDiagnostic(getApplicationContext());
    }

    // Each resume with a usable camera makes a fresh CommonLed and switches it on, replacing the
    // reference kept from an earlier resume.
    if (mDiag.isCameraAvailable()) {
      led = new CommonLed();
      if (led != null) {
        led.turnOn();
      }
    }

  }

  /**
   * The text is swapped on the one toast and the toast is cancelled before show, so a new message
   * replaces the visible one instead of waiting behind it.
   */
  private void showToast(String msg) {
    if (mToast == null) {
      mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
    } else {
      mToast.setText(msg);
      mToast.cancel();
    }
    mToast.show();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Menu and search presses are consumed so they trigger no default action; other keys go to the
    // default handling.
    if ((keyCode == KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_SEARCH)) {
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onDestroy() {
    // A dialog still showing, e.g. on rotation, goes with the activity instead of leaking.
    if (troubleShootDialog != null) {
      troubleShootDialog.dismiss();
    }
    super.onDestroy();
  }

  @Override
  protected void onStart() {
    super.onStart();
    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

  }

  @Override
  protected void onStop() {
    super.onStop();
    FlurryAgent.onEndSession(this);
  }
}
