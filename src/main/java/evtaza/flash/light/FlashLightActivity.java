/*
 * Drives a flashlight screen that lights the camera LED through a device-specific BaseLed chosen
 * at creation, or switches the screen background between white and black when no LED class
 * matches. Button clicks go through one click listener into toggle methods, each of which flips
 * its own boolean flag and swaps a button image. The seek bar stores mnProgress, and the Handler's
 * MSG_REPEAT loop reads it to post MSG_LED_EVENT toggles, giving a strobe whose period shrinks as
 * progress grows. Touches on the background run a small tap state machine that hides or reveals
 * the command bar. onPause switches the LED off and stops the loop, and onResume switches it back
 * on when an LED exists and restarts the loop.
 */
package evtaza.flash.light;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdSenseSpec;
import com.google.ads.GoogleAdView;

import evtaza.flash.light.hardware.BaseLed;
import evtaza.flash.light.hardware.CameraAutofocusLed;
import evtaza.flash.light.hardware.CommonLed;
import evtaza.flash.light.hardware.DroidLed;
import evtaza.flash.light.hardware.HTCLed;
import evtaza.flash.light.hardware.LGLed;
import evtaza.flash.light.hardware.SamsungLed;
import evtaza.flash.light.hardware.SamsungMomentLed;
import evtaza.flash.light.hardware.SharpIS01Led;
import evtaza.flash.light.hardware.UnderCommonLed;
import evtaza.flash.light.util.Diagnostic;
import evtaza.flash.light.util.Utils;
import evtaza.flash.light.view.HoldImageView;

import java.util.Date;

/**
 * All UI, LED and strobe state lives in fields here, and the Handler and listeners below are inner
 * instances that read and write those fields on the main thread.
 */
public class FlashLightActivity extends Activity {

	private static final String TAG = "FlashLightActivity";
	
	public static final boolean DEBUG = true;

	// ---------------------------------------------
	// private variables
	// ---------------------------------------------
	private RelativeLayout mBackgroundLayout;
	private SurfaceView mFakeSurfaceView;
	private RelativeLayout mControlBar;
	private RelativeLayout mLedBarLayout;
	private HoldImageView mHoldImageView;
	public ImageView mBtnLed;
	private ImageView mBtnScreen;
	private RelativeLayout mCommandBar;
	private RelativeLayout mStrobeBarLayout;
	private LinearLayout mStrobeTitleTimeLayout;
	private Button mBtnControl;
	private ImageView mBtnStatus;
	private TextView mDoubleTapToUnlock;

	private TextView mStrobeTitle;
	private TextView mStrobeTime;
	private SeekBar mStrobeSeekBar;

	private Toast mToast;

	/**
	 * Starts true to match a window that is not fullscreen; actionStatusBar flips it only after it
	 * has swapped the window flags.
	 */
	private boolean mbStatusIsShown = true;

	/**
	 * Button-level LED state, read only by handleLedEvent; onPause and onResume force it before
	 * calling that method so it takes the branch they want.
	 */
	public boolean mbLedButtonIsOn = true;
	/**
	 * Strobe-level LED state, flipped by actionLed on every tick; it is kept apart from
	 * mbLedButtonIsOn so strobe toggles do not change the button's state.
	 */
	public boolean mbLedIsOn = true;
	/**
	 * Gates the MSG_REPEAT loop: while false, the loop keeps rescheduling itself but posts no LED
	 * or screen toggle.
	 */
	public boolean mbAllowStrobe = true;

	/**
	 * Used by handleScreenEvent, which runs from the screen button only when there is no LED.
	 */
	public boolean mbScreenButtonIsOn = true;
	/**
	 * Used by actionScreen, which runs from the screen button when an LED exists and from each
	 * strobe tick when none does.
	 */
	public boolean mbScreenIsWhite = true;

	// true while the activity is paused
	private boolean mbIsPause = false;

	private Resources mResources;

	private long mlLastPressTime = 0;
	/**
	 * IS_UNLOCK means the command bar is showing and background touches are ignored; the hide
	 * button moves the state to IS_LOCK, and the touch listener walks it through IS_SINGLE_TAP and
	 * IS_DOUBLE_TAP.
	 */
	private int mnTapStatus = IS_UNLOCK;
	private final static int IS_SINGLE_TAP = 1;
	private final static int IS_DOUBLE_TAP = 2;
	private final static int IS_UNLOCK = -1;
	private final static int IS_LOCK = 0;

	/**
	 * Loaded lazily by onAnimationFade and reused afterwards, so the touch listener checks it for
	 * null before clearing the hint's animation.
	 */
	private Animation mFadeAnimation;

	// ---------------------------------------------
	// Admob variables
	// ---------------------------------------------
	private GoogleAdView mGoogleAdView;
	private AdView mAdMobView;
	private ImageView mAdHouseView;
	private static final String CLIENT_ID = "YOUR_ADSENSE_CLIENT_ID";
	private static final String APP_NAME = "Flashlight for Android";
	private static final String COMPANY_NAME = "Sample Apps Inc";
	private static final String KEYWORDS = "Android+apps,app,Flashlight,Flash,light,led,bright";
	private static final String CHANNEL_ID = "YOUR_ADSENSE_CHANNEL_ID";
	private static final String EVTAZA = "Evtaza";

	// ---------------------------------------------
	// Strobe variables
	// ---------------------------------------------
	private static final int DEFAULT_BAR = 0;
	private static final int FLASH = 2;
	/**
	 * Seek bar range: MIN_BAR means strobe off, and the loop waits (MAX_BAR - progress) * 100 ms
	 * between ticks.
	 */
	public static final int MAX_BAR = 100;
	public static final int MIN_BAR = 0;

	// ---------------------------------------------
	// LED Devices variables
	// ---------------------------------------------
	public BaseLed mLed;

	/**
	 * Device code from BaseLed.getDevice; getBaseLedFromCode maps it to an LED class or to null.
	 */
	private int mnDevice;

	private int mnProOrPremium = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ---------------------------------------------
		// keep screen on, request no title
		// ---------------------------------------------
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.new_main);
		// Sets the window to full brightness, since 1 becomes 1.0f, the top of the
		// screenBrightness range.
		setBrightness(1);

		// Has to be looked up before getBaseLedFromCode, because the Common and UnderCommon
		// variants are handed this view.
		mFakeSurfaceView = (SurfaceView) findViewById(R.id.fake_surfaceview);

		mnDevice = BaseLed.getDevice(this);
		mLed = getBaseLedFromCode(mnDevice);

		// Must be set before the strings below and the label text in updateIndicator are read.
		mResources = getResources();

		// ---------------------------------------------
		// Initialize Toast
		// ---------------------------------------------
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		// ---------------------------------------------
		// Initialize views
		// ---------------------------------------------
		mBackgroundLayout = (RelativeLayout) findViewById(R.id.background);

		mBackgroundLayout.setOnTouchListener(mOnTouchListener);

		// ---------------------------------------------
		// Initialize control bar layout
		// ---------------------------------------------
		mCommandBar = (RelativeLayout) findViewById(R.id.command_bar);
		mControlBar = (RelativeLayout) findViewById(R.id.control_bar);
		mStrobeBarLayout = (RelativeLayout) findViewById(R.id.strobe_bar);
		mLedBarLayout = (RelativeLayout) findViewById(R.id.led_bar);
		mStrobeTitleTimeLayout = (LinearLayout) findViewById(R.id.strobe_title_bar);
		mStrobeSeekBar = (SeekBar) findViewById(R.id.strobe_seekbar);

		mBtnStatus = (ImageView) findViewById(R.id.status_control);
		mBtnLed = (ImageView) findViewById(R.id.led_control);
		mBtnScreen = (ImageView) findViewById(R.id.screen_control);
		mBtnControl = (Button) findViewById(R.id.hide_control);
		mBtnControl.setText("   " + mResources.getString(R.string.tap_to_hide));
		mHoldImageView = (HoldImageView) findViewById(R.id.hold_control);
		mHoldImageView.setContext(this);

		mStrobeTitle = (TextView) findViewById(R.id.strobe_title);
		mStrobeTime = (TextView) findViewById(R.id.strobe_time);
		mDoubleTapToUnlock = (TextView) findViewById(R.id.double_tap_to_unlock);

		// ---------------------------------------------
		// set onClickListener
		// ---------------------------------------------
		mBtnStatus.setOnClickListener(mOnClickListener);
		mBtnLed.setOnClickListener(mOnClickListener);
		mBtnScreen.setOnClickListener(mOnClickListener);
		mBtnControl.setOnClickListener(mOnClickListener);
		mStrobeSeekBar
				.setOnSeekBarChangeListener(mOnSeekbarChangeListener);

		// With no LED class for this device the button starts in its off image; tapping it later
		// opens the not-supported dialog.
		if (mLed == null) {
			mBtnLed.setImageResource(R.drawable.led_off);
		}

		// ---------------------------------------------
		// Set default values
		// ---------------------------------------------
		mnProgress = DEFAULT_BAR;
		updateIndicator(mnProgress);

		// ---------------------------------------------
		// Initialize ad views
		// ---------------------------------------------
		initAdView();
		// ---------------------------------------------
		// init UI Values
		// ---------------------------------------------
		initUIValues();
	}

	/**
	 * Init variables to set anchor, size, ... for UI components
	 */
	private void initUIValues() {
		// Margins are fractions of the display size, so the layout scales across screens; for
		// example a 480 x 800 display gives left margins of 12 px (480 / 40), right margins of 13
		// px (480 / 35 = 13.7 truncated) and a control bar bottom margin of 266 px (800 / 3).
		int screenWidth = this.getWindowManager().getDefaultDisplay()
				.getWidth();
		int screenHeight = this.getWindowManager().getDefaultDisplay()
				.getHeight();

		RelativeLayout.LayoutParams controlbarparams = (RelativeLayout.LayoutParams) mControlBar
				.getLayoutParams();
		controlbarparams.bottomMargin = (int) (screenHeight / 3.0f);

		RelativeLayout.LayoutParams screencontrolparams = (RelativeLayout.LayoutParams) mBtnScreen
				.getLayoutParams();
		screencontrolparams.leftMargin = (int) (screenWidth / 40.0f);

		RelativeLayout.LayoutParams hidecontrolparams = (RelativeLayout.LayoutParams) mBtnControl
				.getLayoutParams();
		hidecontrolparams.rightMargin = (int) (screenWidth / 35.0f);

		// The strobe bar gets fresh params instead of editing its own, which anchors it above the
		// control bar and centred, with the same side margins as the other rows.
		RelativeLayout.LayoutParams strobebarlayoutparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		strobebarlayoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		strobebarlayoutparams.leftMargin = (int) (screenWidth / 40.0f);
		strobebarlayoutparams.rightMargin = (int) (screenWidth / 35.0f);
		strobebarlayoutparams.bottomMargin = (int) (screenHeight / 60.0f);
		strobebarlayoutparams.addRule(RelativeLayout.ABOVE,R.id.control_bar);
		mStrobeBarLayout.setLayoutParams(strobebarlayoutparams);

		RelativeLayout.LayoutParams strobetitletimelayoutparams = (RelativeLayout.LayoutParams) mStrobeTitleTimeLayout
				.getLayoutParams();
		strobetitletimelayoutparams.leftMargin = (int) (screenWidth / 40.0f);
		strobetitletimelayoutparams.bottomMargin = (int) (screenHeight / 60.0f);

		RelativeLayout.LayoutParams ledbarlayoutparams = (RelativeLayout.LayoutParams) mLedBarLayout
				.getLayoutParams();
		ledbarlayoutparams.bottomMargin = (int) (screenHeight / 60.0f);

		RelativeLayout.LayoutParams buttonledparams = (RelativeLayout.LayoutParams) mBtnLed
				.getLayoutParams();
		buttonledparams.leftMargin = (int) (screenWidth / 40.0f);

		RelativeLayout.LayoutParams holdbuttonparams = (RelativeLayout.LayoutParams) mHoldImageView
				.getLayoutParams();
		holdbuttonparams.rightMargin = (int) (screenWidth / 35.0f);

		RelativeLayout.LayoutParams buttonstatuscontrolparams = (RelativeLayout.LayoutParams) mBtnStatus
				.getLayoutParams();
		// On an 800 px tall display this lifts the status button by 72 px (800 / 11 truncated).
		buttonstatuscontrolparams.bottomMargin = (int) (screenHeight / 11.0f);

	}

	/**
	 * 
	 * @param code
	 *            device code from BaseLed.getDevice
	 * @return a BaseLed reference
	 */
	private BaseLed getBaseLedFromCode(int code) {
		// Records the chosen device in the diagnostic log and in logcat, then returns a new LED
		// instance; an unknown code returns null, and the rest of the class reads null as no LED
		// and falls back to the screen.
		Diagnostic diag = Diagnostic.getDiagnostic(getApplicationContext());
		BaseLed led = null;
		switch (code) {
		case BaseLed.HTC:
			diag.writeError(new Date() + " get HTC");
			Log.d(TAG, "HTC");
			led = new HTCLed();
			break;
		case BaseLed.Samsung:
			diag.writeError(new Date() + " get Samsung");
			Log.d(TAG, "Samsung");
			led = new SamsungLed();
			break;
		case BaseLed.Droid:
			diag.writeError(new Date() + " get Droid");
			Log.d(TAG, "Droid");
			led = new DroidLed();
			break;
		case BaseLed.Common:
			diag.writeError(new Date() + " get ???");
			Log.d(TAG, "Others");
			led = new CommonLed();
			// Common and UnderCommon are the only variants handed the surface view.
			led.setSurfaceView(mFakeSurfaceView);
			break;
		case BaseLed.LG:
			diag.writeError(new Date() + " get LG");
			Log.d(TAG, "LG");
			led = new LGLed();
			break;
		case BaseLed.SamsungMoment:
			diag.writeError(new Date() + " get Samsung Moment");
			Log.d(TAG, "Samsung Moment");
			led = new SamsungMomentLed();
			break;
		case BaseLed.SharpIS01:
			diag.writeError(new Date() + " get Sharp IS 01");
			Log.d(TAG, "Sharp");
			led = new SharpIS01Led();
			break;
		case BaseLed.CameraAutoFocus:
			diag.writeError(new Date() + " get Autofocus");
			Log.d(TAG, "Autofocus");
			led = new CameraAutofocusLed();
			break;
		case BaseLed.UnderCommon:
			diag.writeError(new Date() + " get Devices no Torch");
			Log.d(TAG, "Device no Torch");
			led = new UnderCommonLed();
			led.setSurfaceView(mFakeSurfaceView);
			break;
		default:
			diag.writeError(new Date() + " get ###");
			led = null;
			break;
		}
		return led;
	}

	/**
	 * The toast is updated on the UI thread, so this may be called from any thread; cancelling
	 * first makes a new message replace the current one instead of waiting behind it.
	 */
	public void showToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast != null) {
					mToast.cancel();
					mToast.setText(message);
					mToast.show();
				}
			}
		});
	}

	/**
	 * The int is widened to float, so 1 gives full brightness and 0 gives the lowest.
	 */
	private void setBrightness(final int bright) {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.screenBrightness = bright;
		window.setAttributes(layoutParams);
	}

	/**
	 * Action status bar, if is displayed, hide it, else show it instead
	 */
	private void actionStatusBar() {
		onAnimationRotate(mBtnStatus);
		if (mbStatusIsShown) {
			mBtnStatus.setImageResource(R.drawable.up);

			this.getWindow()
					.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			mBtnStatus.setImageResource(R.drawable.down);
			this.getWindow()
					.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		mbStatusIsShown = !mbStatusIsShown;
	}

	/**
	 * Handle when user pressed screen button: toggle the screen light
	 * 
	 * @param allowStrobe
	 */
	public void handleScreenEvent(boolean allowStrobe) {
		if (mbScreenButtonIsOn) {
			Log.d(TAG, "LED now OFF");
			// Turn off screen light
			mbScreenButtonIsOn = false;
			mBackgroundLayout.setBackgroundColor(Color.BLACK);
			mFakeSurfaceView.setBackgroundColor(Color.BLACK);
			mStrobeTitle.setTextColor(Color.WHITE);
			mStrobeTime.setTextColor(Color.WHITE);
			mDoubleTapToUnlock.setTextColor(Color.GRAY);
			mBtnScreen.setImageResource(R.drawable.white);
			mbAllowStrobe = allowStrobe;
		} else {
			Log.d(TAG, "LED now ON");
			// Turn on screen light
			mbScreenButtonIsOn = true;
			mBackgroundLayout.setBackgroundColor(Color.WHITE);
			mFakeSurfaceView.setBackgroundColor(Color.WHITE);
			mStrobeTitle.setTextColor(Color.BLACK);
			mStrobeTime.setTextColor(Color.BLACK);
			mDoubleTapToUnlock.setTextColor(Color.BLACK);
			if (mnProgress == MIN_BAR) {
				mBtnScreen.setImageResource(R.drawable.black);
			}
			mbAllowStrobe = allowStrobe;
		}
	}

	/**
	 * Action screen, if it is opened turn off, else turn on the opposite
	 */
	public void actionScreen() {
		if (mbScreenIsWhite) {
			setBrightness(1);
			mBackgroundLayout.setBackgroundColor(Color.BLACK);
			mFakeSurfaceView.setBackgroundColor(Color.BLACK);
			mStrobeTitle.setTextColor(Color.WHITE);
			mStrobeTime.setTextColor(Color.WHITE);
			mDoubleTapToUnlock.setTextColor(Color.GRAY);
			mBtnScreen.setImageResource(R.drawable.white);
		} else {
			setBrightness(1);
			mBackgroundLayout.setBackgroundColor(Color.WHITE);
			mFakeSurfaceView.setBackgroundColor(Color.WHITE);
			mStrobeTitle.setTextColor(Color.BLACK);
			mStrobeTime.setTextColor(Color.BLACK);
			mDoubleTapToUnlock.setTextColor(Color.BLACK);
			mBtnScreen.setImageResource(R.drawable.black);
		}
		mbScreenIsWhite = !mbScreenIsWhite;
	}

	/**
	 * Handle when user pressed LED button: toggle the LED
	 */
	public void handleLedEvent() {
		if (mbLedButtonIsOn) {
			Log.d(TAG, "LED now OFF");
			// Turn off the LED
			mbLedButtonIsOn = false;
			mBtnLed.setImageResource(R.drawable.led_off);
			mLed.turnOff();
			mbAllowStrobe = false;
		} else {
			Log.d(TAG, "LED now ON");
			// Turn on the LED
			mbLedButtonIsOn = true;
			mBtnLed.setImageResource(R.drawable.led_on);
			if (mnProgress == MIN_BAR) {
				mLed.turnOn();
			}
			mbAllowStrobe = true;
		}
	}

	/**
	 * Action LED, if it is opened turn off, else turn on the opposite
	 */
	public void actionLed() {
		if (mbLedIsOn) {
			Log.d(TAG, "Led Off");
			mLed.turnOff();
			mBtnLed.setImageResource(R.drawable.led_off);
		} else {
			Log.d(TAG, "Led On");
			mLed.turnOn();
			mBtnLed.setImageResource(R.drawable.led_on);
		}
		mbLedIsOn = !mbLedIsOn;
	}

	/**
	 * Item ids that onOptionsItemSelected switches on; the order values below place Troubleshoot
	 * before About.
	 */
	private static final int MENU_TROUBLESHOOT = 1;
	private static final int MENU_ABOUT = 0;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		menu.add(Menu.FIRST, MENU_TROUBLESHOOT, 1,
				R.string.troubleshoot)
				.setIcon(R.drawable.menu_manage);
		menu.add(Menu.FIRST, MENU_ABOUT, 2,
				R.string.about)
				.setIcon(R.drawable.menu_about);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unknown ids return false so the platform's default menu handling still runs.
		boolean result = true;
		switch (item.getItemId()) {
		case MENU_ABOUT:
			onAbout();
			result = true;
			break;
		case MENU_TROUBLESHOOT:
			onTroubleShooting();
			result = true;
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

	/**
	 * Builds a three-button About dialog: one button searches the store, one composes a support
	 * email, and the close button only dismisses.
	 */
	private void onAbout() {
		String title = mResources.getString(R.string.about_title);
		String msg = mResources.getString(R.string.about_message);
		String moreAppsBtn = mResources.getString(R.string.more_app);
		String okButton = mResources.getString(R.string.about_close);
		String emailButton = mResources.getString(R.string.email_us);

		new AlertDialog.Builder(this)
				.setTitle(title)
				.setIcon(R.drawable.icon)
				.setMessage(msg)
				.setPositiveButton(moreAppsBtn,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								onSearchMoreApp();
							}
						})
				.setNeutralButton(emailButton,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								onSendEmail();
							}
						})
				.setNegativeButton(okButton,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).setCancelable(true).show();
	}

	/**
	 * Play the rotate animation on the given view
	 * 
	 * @param view
	 */
	private void onAnimationRotate(View view) {
		// Loads a fresh rotation each call; fillAfter keeps the rotated end pose, and
		// clearAnimation stops any rotation still running before the new one starts.
		Animation myrotation = AnimationUtils.loadAnimation(this,
				R.anim.rotate);
		myrotation.setFillAfter(true);
		myrotation.reset();
		view.clearAnimation();
		view.startAnimation(myrotation);
	}

	/**
	 * Play the fade animation on the given view; when it ends the screen
	 * goes back to locked unless a second tap is pending
	 * 
	 * @param view
	 */
	private void onAnimationFade(View view) {
		// Reuses one fade instance but installs a new listener on each call, so only the latest
		// fade's end affects the tap state.
		if (mFadeAnimation == null) {
			mFadeAnimation = AnimationUtils.loadAnimation(this,
					R.anim.fade);
		}
		mFadeAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// If a second, slower tap has moved the state to IS_DOUBLE_TAP, the fade end
				// leaves it alone so the touch listener can still decide; any other state drops
				// back to IS_LOCK.
				if (mnTapStatus != IS_DOUBLE_TAP) {
					mnTapStatus = IS_LOCK;
				}
			}
		});
		mFadeAnimation.setFillAfter(true);
		mFadeAnimation.reset();
		view.clearAnimation();
		view.startAnimation(mFadeAnimation);
	}

	/**
	 * Notify led not support
	 */
	private void onNotifyLEDNotSupport() {
		// The positive button is labelled cancel and only dismisses; the negative one opens
		// troubleshooting.
		String title = mResources.getString(R.string.led_not_support_title);
		String msg = mResources.getString(R.string.led_not_support_message);
		String okButton = mResources.getString(R.string.led_not_support_troubleshoot);
		String cancelBtn = mResources.getString(R.string.led_not_support_cancel);

		new AlertDialog.Builder(this)
				.setTitle(title)
				.setIcon(R.drawable.icon)
				.setMessage(msg)
				.setPositiveButton(cancelBtn,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						})
				.setNegativeButton(okButton,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								onTroubleShooting();
							}
						}).setCancelable(true).show();
	}

	private void onTroubleShooting() {
		Intent i = new Intent(this, TroubleshootActivity.class);
		startActivity(i);
	}

	/**
	 * prepare and send email
	 */
	private void onSendEmail() {
		// Builds an ACTION_SEND intent to the support address, with a body holding the app
		// version, device model and OS release.
		String subject = mResources.getString(R.string.email_subject);
		String[] emailList = new String[] { EMAIL };

		/* Create the Intent */
		final Intent emailIntent = new Intent(Intent.ACTION_SEND);

		// Stays empty if the package lookup fails, so the body still builds.
		String versionApp = "";
		try {
			final PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionApp = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		String android_msg = "\n\n=== Application Information ===\n"
				+ "--- (please do not remove) ---\n" + "Flashlight"
				+ ".v" + versionApp + "\n" + Build.MODEL + "\n" + "Firmware "
				+ Build.VERSION.RELEASE + "\n"
				+ "===============================\n\n";

		// -------------------------------------------------
		// Email Content
		// -------------------------------------------------
		String msg = "Send from my " + Build.MODEL;
		String emailText = android_msg + msg;

		/* Fill it with Data */
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailList);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailText);

		/* Start the mail activity */
		try {
			// Catches the case where no app can handle the send intent and only logs it.
			startActivity(emailIntent);
		} catch (ActivityNotFoundException ex) {
			Log.e(TAG, ex.getMessage());
		}
	}

	/**
	 * search more free apps
	 */
	private void onSearchMoreApp() {
		// Opens a store search, and any failure to start it is only logged.
		try {
			final Intent marketIntent = new Intent();
			marketIntent.setAction(Intent.ACTION_VIEW);
			marketIntent.setData(Uri.parse("market://search?q=pub:Evtaza"));
			startActivity(marketIntent);
		} catch (ActivityNotFoundException anfe) {
			Log.e(TAG, anfe.getMessage());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Forcing the button flag true makes handleLedEvent take its off branch, which turns the
		// LED off and clears mbAllowStrobe.
		if (mLed != null) {
			if (mLed.isTurnOn()) {
				mbLedButtonIsOn = true;
				handleLedEvent();
			}
		}
		// Stops the strobe loop and drops a toggle already queued, so nothing lights the LED again
		// while paused. mbIsPause also makes any tick already queued do nothing.
		mHandler.removeMessages(MSG_REPEAT);
		mHandler.removeMessages(MSG_LED_EVENT);
		mbIsPause = true;
	}

	/**
	 * Runs after onCreate too, so the LED is lit at launch.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		showAdView(true);
		
		if (mLed != null) {
			// Forcing the flag false makes handleLedEvent take its on branch, which sets
			// mbAllowStrobe again and lights the LED directly only at MIN_BAR.
			mbLedButtonIsOn = false;
			handleLedEvent();
		}
		mbIsPause = false;
		// onPause removed the strobe tick; restarting it lets a running strobe drive the light
		// again (at progress 0 the tick only updates the label).
		mHandler.sendEmptyMessage(MSG_REPEAT);
	}

	/**
	 * Reads mnProgress rather than its parameter; 0 or less shows the off label, anything else a
	 * period in seconds.
	 */
	private void updateIndicator(int progress) {
		if (mnProgress <= DEFAULT_BAR) {
			mStrobeTime.setText(" " + mResources.getString(R.string.off));
		} else {
			mStrobeTime.setText(" " + getTimeFromProgress(mnProgress) + " "
					+ mResources.getString(R.string.second));
		}
	}

	public int mnProgress;

	/**
	 * Turns progress into the tick delay in tenths of a second, which matches the Handler's
	 * (MAX_BAR - progress) * 100 ms. For example, progress 75 gives 25, shown as "2.500", and the
	 * loop waits 2500 ms. At MAX_BAR the label reads "0.000", while the Handler swaps in 99, which
	 * gives 100 ms.
	 */
	private String getTimeFromProgress(int progress) {
		int time = Math.abs(progress - MAX_BAR);
		int seconds = time / 10;
		int tenths = time % 10;
		return "" + seconds + "." + tenths + "00";
	}

	/**
	 * One listener serves all four buttons and chooses the action by view id.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.hide_control:
				// Locking hides the command bar, and the next background touch starts the unlock
				// sequence.
				mnTapStatus = IS_LOCK;
				mCommandBar.setVisibility(View.INVISIBLE);
				break;
			case R.id.screen_control:
				// With an LED the screen button only switches screen colour through actionScreen;
				// without one it goes through handleScreenEvent and allows strobing.
				if (mLed != null) {
					actionScreen();
				} else {
					handleScreenEvent(true);
				}
				break;
			case R.id.led_control:
				if (mLed == null) {
					onNotifyLEDNotSupport();
				} else {
					handleLedEvent();
				}
				break;
			case R.id.status_control:
				actionStatusBar();
				break;
			}
		}
	};

	/**
	 * Every progress change restarts the loop at once: the pending MSG_REPEAT is removed so a long
	 * wait from the old setting does not delay the new one.
	 */
	private SeekBar.OnSeekBarChangeListener mOnSeekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			mnProgress = progress;
			mHandler.removeMessages(MSG_REPEAT);
			mHandler.sendEmptyMessage(MSG_REPEAT);
		}
	};

	/**
	 * The listener handles every MotionEvent the background delivers, with no check on the action,
	 * and returns false so the event is left unconsumed.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.background:
				switch (mnTapStatus) {
				// The first touch shows the unlock hint, starts its fade and records the time.
				case IS_LOCK:
					mDoubleTapToUnlock.setVisibility(View.VISIBLE);
					mnTapStatus = IS_SINGLE_TAP;
					onAnimationFade(mDoubleTapToUnlock);
					mlLastPressTime = System.currentTimeMillis();
					break;
				case IS_SINGLE_TAP:
					// A second touch within 500 ms unlocks. A slower one restarts the timer and
					// moves to IS_DOUBLE_TAP, which stops the fade's end from relocking.
					if (System.currentTimeMillis() - mlLastPressTime < 500) {
						if (mFadeAnimation != null) {
							mDoubleTapToUnlock.clearAnimation();
						}
						mCommandBar.setVisibility(View.VISIBLE);
						mDoubleTapToUnlock.setVisibility(View.INVISIBLE);
						mnTapStatus = IS_UNLOCK;
					} else {
						mlLastPressTime = System.currentTimeMillis();
						mnTapStatus = IS_DOUBLE_TAP;
					}
					break;
				case IS_DOUBLE_TAP:
					/**
					 * If is second tap very fast(less than 500 milliseconds) to
					 * first tab, fade animation will be cleared, and show
					 * mCommandBar layout
					 */
					if (DEBUG) {
						Log.d(TAG, "Second Tap Fast Enough");
					}
					// For example, touches at 0 ms and 800 ms reach this state, and a third at
					// 1100 ms is 300 ms after the restart, so it unlocks; at 1400 ms it would
					// relock.
					if (System.currentTimeMillis() - mlLastPressTime < 500) {
						if (mFadeAnimation != null) {
							mDoubleTapToUnlock.clearAnimation();
						}
						mCommandBar.setVisibility(View.VISIBLE);
						mDoubleTapToUnlock.setVisibility(View.INVISIBLE);
						mnTapStatus = IS_UNLOCK;
					} else {
						mnTapStatus = IS_LOCK;
					}
					break;
				}
				break;
			}
			return false;
		}
	};

	/**
	 * Message codes for the Handler: MSG_REPEAT runs the strobe loop and MSG_LED_EVENT does one
	 * toggle.
	 */
	private static final int MSG_REPEAT = 1;
	private static final int MSG_LED_EVENT = 2;

	/**
	 * Built during field setup, so it binds to the creating thread's looper and its messages run
	 * on the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_REPEAT:
				// Ticks that arrive while paused do nothing and do not reschedule, which ends the
				// loop until onResume posts a new one.
				if (!mbIsPause) {
					int progress = mnProgress;
					updateIndicator(progress);
					if (mbAllowStrobe) {
						// At MIN_BAR with strobing allowed, the tick returns before rescheduling,
						// so the loop stops until the seek bar or onResume posts again.
						if (progress == MIN_BAR) {
							return;
						} else if (progress == MAX_BAR) {
							// MAX_BAR is treated as 99, so the delay becomes 100 ms instead of 0
							// ms, which would post the next tick at once.
							progress--;
						}
						// Removing any pending toggle first keeps at most one queued, so slow
						// handling cannot pile up flashes.
						mHandler.removeMessages(MSG_LED_EVENT);
						mHandler.sendEmptyMessageDelayed(MSG_LED_EVENT, 0);
					}
					mHandler.removeMessages(MSG_REPEAT);
					// The delay is (100 - progress) * 100 ms; for example, progress 90 gives 1000
					// ms. When strobing is not allowed the loop still reschedules, but only
					// refreshes the label.
					mHandler.sendEmptyMessageDelayed(MSG_REPEAT,
							(MAX_BAR - progress) * 100);
				}
				break;
			case MSG_LED_EVENT:
				// With an LED each tick switches it; without one it switches the screen colour.
				if (mLed != null) {
					actionLed();
				} else {
					actionScreen();
				}
				break;
			}

		};
	};

	/**
	 * Looks up the three ad views, sets up text ads with the static spec, attaches a listener that
	 * ignores every callback, and makes the house image open a search for more apps.
	 */
	private void initAdView() {
		mGoogleAdView = (GoogleAdView) findViewById(R.id.ad_sense);
		mAdMobView = (AdView) findViewById(R.id.ad_admob);
		mAdHouseView = (ImageView) findViewById(R.id.ad_house);

		AdSenseSpec adSenseSpec = new AdSenseSpec(CLIENT_ID)
				.setCompanyName(COMPANY_NAME).setAppName(APP_NAME)
				.setKeywords(KEYWORDS).setChannel(CHANNEL_ID)
				.setAdType(AdSenseSpec.AdType.TEXT).setAdTestEnabled(
						false);
		mGoogleAdView.showAds(adSenseSpec);

		mAdMobView.setAdListener(new AdListener() {
			@Override
			public void onReceiveAd(AdView arg0) {
			}

			@Override
			public void onReceiveRefreshedAd(AdView arg0) {
			}

			@Override
			public void onFailedToReceiveAd(AdView arg0) {
			}

			@Override
			public void onFailedToReceiveRefreshedAd(AdView arg0) {
			}
		});
		mAdHouseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.searchMoreApps(FlashLightActivity.this);
			}
		});
	}

	public void showAdView(boolean show) {
		if (mGoogleAdView != null && mAdMobView != null && mAdHouseView != null) {
			if (show) {
				mAdHouseView.setVisibility(View.VISIBLE);
				// Cases 0 and 1 each show one network and hide the other; any other value leaves
				// their visibility as it was.
				final int rNum = Utils.getRandomNumber(0, 2);
				switch (rNum) {
				case 0:
					mGoogleAdView.setVisibility(View.VISIBLE);
					mAdMobView.setVisibility(View.INVISIBLE);
					break;
				case 1:
					mGoogleAdView.setVisibility(View.INVISIBLE);
					mAdMobView.setVisibility(View.VISIBLE);
					break;
				}
			} else {
				mAdHouseView.setVisibility(View.INVISIBLE);
				mGoogleAdView.setVisibility(View.INVISIBLE);
				mAdMobView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Consumes the search key so it does nothing here; every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else {
			return super.onKeyDown(keyCode, msg);
		}
	}

	/**
	 * ### IMPORTANT: Replace with your valid API Key, see
	 * http://www.flurry.com/ ###
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Each analytics session opened here is closed in onStop, so the two calls stay paired
		// across the visible lifetime.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public static final String WHITEBOARD_PRO_PACKAGE_NAME = "evtaza.white.board.pro";
	public static final String BRAIN_TUNER_PREMIUM_PACKAGE_NAME = "evtaza.brain.tuner.premium";
	/**
	 * Sole recipient filled into the support email by onSendEmail.
	 */
	public static final String EMAIL = "flashlight.support@mail.example";
}
