/*
 * Lists the device's running app processes, each row with a button that restarts that row's
 * package through ActivityManager. Resuming the activity posts a REQUERY message, and the handler
 * calls the adapter's requery. Requery reads the processes on a worker thread into a working list,
 * then resetData copies that list into the list the ListView reads, on the UI thread, sorts it by
 * app label and refreshes the rows. Pressing a row's button restarts the package, records it with
 * Diagnostic, drops the row and posts another REQUERY. The window is set to full brightness on
 * create, and an analytics session spans onStart to onStop.
 */
package evtaza.flash.light;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import evtaza.flash.light.util.Diagnostic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TaskManagerActivity extends Activity {
	private final static String TAG = "MainActivity";
	/**
	 * getView compares this with each row's process name, ignoring case, to disable the button on
	 * this app's own row; a process name with a suffix after the package would not match.
	 */
	private final static String PACKAGE = "evtaza.flash.light";
	private final static int DIALOG_FINISH = 0;
	/**
	 * The handler runs a requery for any message, whatever its what value; this constant matters
	 * for sending and for removeMessages in onPause.
	 */
	private final static int REQUERY = 1;

	ListView mListView = null;
	PSAdapter mAdapter = null;
	ProgressDialog mQueryDialog = null;
	Toast mToast = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_list);

		// screenBrightness is a float from 0 to 1, so the int 1 widens to 1.0, which is full
		// brightness for this activity's window.
		setBrightness(1);

		// The dialog is shown at once and stays up until the requery worker calls
		// showLoadingProgress(false).
		mQueryDialog = new ProgressDialog(this);
		if (mQueryDialog != null) {
			mQueryDialog.setMessage("Loading Processes and Services...");
			mQueryDialog.setIndeterminate(true);
			mQueryDialog.show();
		}

		// A single Toast is made here and reused by showToast, so a new message replaces the one
		// on screen instead of queuing behind it.
		mToast = Toast.makeText(this, "null", Toast.LENGTH_SHORT);

		mListView = (ListView) findViewById(R.id.listView);

		if (mListView == null) {
			showDialog(DIALOG_FINISH);
		} else {

			try {
				// The constructor throws when any system service it needs is missing; returning
				// here leaves mAdapter null, so the handler skips requery and only the error
				// dialog remains.
				mAdapter = new PSAdapter(this);
			} catch (Exception e) {
				e.printStackTrace();
				showDialog(DIALOG_FINISH);
				return;
			}

			mListView.setAdapter(mAdapter);
			mListView.setFastScrollEnabled(true);
		}
	}

	/**
	 * Callers include the requery worker thread, so the view and dialog changes are posted to the
	 * UI thread. hide keeps the dialog object for later show calls, unlike dismiss.
	 */
	void showLoadingProgress(final boolean show) {
		runOnUiThread(new Runnable() {
			public void run() {
				setProgressBarIndeterminateVisibility(show);

				if (mQueryDialog != null) {
					if (show) {
						mQueryDialog.show();
					} else {
						mQueryDialog.hide();
					}
				}
			}
		});
	}

	/**
	 * Only a dialog that is currently showing is dismissed, and only when the flag is true.
	 */
	void dismissDialogIfShowing(boolean dismiss) {
		if (mQueryDialog != null && mQueryDialog.isShowing() && dismiss) {
			mQueryDialog.dismiss();
		}
	}

	void showListView(final boolean show) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mListView != null) {
					if (show) {
						mListView.setVisibility(View.VISIBLE);
					} else {
						mListView.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * Cancelling before setText and show makes the new text appear at once even while the previous
	 * toast is still on screen.
	 */
	void showToast(final String strDisplay) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mToast != null) {
					mToast.cancel();
					mToast.setText(strDisplay);
					mToast.show();
				}
			}
		});
	}

	/**
	 * Activity calls this once per id and caches the result. The DIALOG_FINISH dialog has one
	 * button, which ends the activity; any other id goes to the default.
	 */
	protected Dialog onCreateDialog(int dialog_id) {
		Dialog dialog = null;
		switch (dialog_id) {
		case DIALOG_FINISH: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setMessage("Error occur while init application");
			builder.setNegativeButton("OK",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});

			dialog = builder.create();
		}
			break;
		default:
			dialog = super.onCreateDialog(dialog_id);
			break;
		}
		return dialog;
	}
	
	/**
	 * Pairs a process record with the package chosen for it in requery. That package drives the
	 * row's label and icon, the sort order and the restart target.
	 */
	class CustomRunningAppProcessInfo {
		ActivityManager.RunningAppProcessInfo mRunningAppProcessInfo;
		String mPackageName;

		public CustomRunningAppProcessInfo(
				ActivityManager.RunningAppProcessInfo appInfo, String pkgName) {
			mRunningAppProcessInfo = appInfo;
			mPackageName = pkgName;
		}
	}

	/**
	 * Holds two lists: mListProcessesWork, which the requery worker fills, and mListProcesses,
	 * which the ListView reads. Only resetData moves data from the first to the second.
	 */
	class PSAdapter extends BaseAdapter {
		/**
		 * Results returned by the comparators; any negative, zero or positive value works for
		 * Collections.sort.
		 */
		private final static int LESS_THAN = -1;
		private final static int EQUAL = 0;
		private final static int GREATER_THAN = 1;

		private Context mContext = null;
		private LayoutInflater mInflater = null;
		private ActivityManager mActivityManager = null;
		private PackageManager mPackageManager = null;

		private volatile ArrayList<ApplicationInfo> mApplicationInfoLists = null;
		private volatile ArrayList<CustomRunningAppProcessInfo> mListProcesses = null;
		private volatile ArrayList<CustomRunningAppProcessInfo> mListProcessesWork = null;

		public PSAdapter(Context context) throws NullPointerException {
			mContext = context;

			if (mContext == null) {
				throw new NullPointerException(
						"Cannot init adapter with null context");
			}

			mInflater = (LayoutInflater) context
					.getSystemService(LAYOUT_INFLATER_SERVICE);

			if (mInflater == null) {
				throw new NullPointerException(
						"Cannot init adapter with null inflater");
			}

			mActivityManager = (ActivityManager) context
					.getSystemService(ACTIVITY_SERVICE);

			if (mActivityManager == null) {
				throw new NullPointerException(
						"Cannot init adapter with null activity manager");
			}

			// The package manager comes from the enclosing activity, not from the context
			// argument.
			mPackageManager = getPackageManager();

			if (mPackageManager == null) {
				throw new NullPointerException(
						"Cannot init adapter with null package manager");
			}

			// Both lists are made here, so requery only recreates the working list if it is null.
			mListProcesses = new ArrayList<TaskManagerActivity.CustomRunningAppProcessInfo>();
			mListProcessesWork = new ArrayList<TaskManagerActivity.CustomRunningAppProcessInfo>();

			if (mListProcesses == null) {
				throw new NullPointerException(
						"Cannot init adapter with null list");
			}
		}

		/**
		 * Publishes the list that requery filled on its worker thread. The copy and sort run on
		 * the UI thread, so the adapter's own list only changes where the ListView reads it. The
		 * copy holds the working list's lock, so a later requery cannot refill it midway. The
		 * call returns before that work runs, and the result is always true.
		 */
		boolean resetData() {
			runOnUiThread(new Runnable() {
				public void run() {
					mListProcesses.clear();
					synchronized (mListProcessesWork) {
						mListProcesses.addAll(mListProcessesWork);
					}

					Collections.sort(mListProcesses, mProcessesComparator);
					notifyDataSetChanged();
				}
			});

			return true;
		}
		
		@Override
		public int getCount() {
			int nTotalItems = 0;

			if (mListProcesses != null) {
				synchronized (mListProcesses) {
					nTotalItems += mListProcesses.size();
				}
			}

			return nTotalItems;
		}

		/**
		 * A position outside the list gives null instead of throwing; with three rows, position 3
		 * or -1 returns null, and callers check for null before using the item.
		 */
		@Override
		public Object getItem(int position) {
			Object ret = null;

			int nTotalProcesses = 0;
			if (mListProcesses != null) {
				synchronized (mListProcesses) {
					nTotalProcesses = mListProcesses.size();
				}
			}

			int nTotalItems = nTotalProcesses;

			if (nTotalItems >= 1) {
				if (position < nTotalItems) {
					if (position >= 0) {
						if (position < nTotalProcesses) {
							synchronized (mListProcesses) {
								ret = mListProcesses.get(position);
							}
						}
					}
				}
			}

			return ret;
		}

		/**
		 * Uses the same bounds rules as getItem and returns the removed item or null. It does not
		 * notify the ListView; kill does that after calling it.
		 */
		public Object removeItem(int position) {
			Object ret = null;

			int nTotalProcesses = 0;
			if (mListProcesses != null) {
				synchronized (mListProcesses) {
					nTotalProcesses = mListProcesses.size();
				}
			}

			int nTotalItems = nTotalProcesses;

			if (nTotalItems >= 1) {
				if (position < nTotalItems) {
					if (position >= 0) {
						if (position < nTotalProcesses) {
							synchronized (mListProcesses) {
								ret = mListProcesses.remove(position);
							}
						}
					}
				}
			}

			return ret;
		}

		public final Comparator<CustomRunningAppProcessInfo> mProcessesComparator = new Comparator<CustomRunningAppProcessInfo>() {

			// Rows are ordered by application label, ignoring case, then by package name, then by
			// pid. A null item sorts before the other. A label that cannot be resolved counts as
			// empty, so it sorts before the named rows, and two such rows go by package and pid.
			// Labels are loaded from PackageManager on every comparison, so a sort makes repeated
			// package lookups.
			public int compare(CustomRunningAppProcessInfo process1,
					CustomRunningAppProcessInfo process2) {
				int nCompareResult = LESS_THAN;

				if (process1 == null) {
					nCompareResult = LESS_THAN;
				} else if (process2 == null) {
					nCompareResult = GREATER_THAN;
				} else {
					CharSequence process1Name = "";
					String pkg1Name = "";
					if (mPackageManager != null
							&& process1.mPackageName != null) {

						pkg1Name = process1.mPackageName;

						try {
							ApplicationInfo app1Info = mPackageManager
									.getApplicationInfo(pkg1Name,
											PackageManager.GET_META_DATA);

							process1Name = app1Info.loadLabel(mPackageManager);
						} catch (NameNotFoundException e) {
							e.printStackTrace();
						}

					}

					if (process1Name == null) {
						nCompareResult = LESS_THAN;
					} else {
						CharSequence process2Name = "";
						String pkg2Name = "";

						if (mPackageManager != null
								&& process2.mPackageName != null) {

							pkg2Name = process2.mPackageName;

							try {
								ApplicationInfo app2Info = mPackageManager
										.getApplicationInfo(pkg2Name,
												PackageManager.GET_META_DATA);

								process2Name = app2Info.loadLabel(mPackageManager);
							} catch (NameNotFoundException e) {
								e.printStackTrace();
							}

						}

						if (process2Name == null) {
							nCompareResult = GREATER_THAN;
						} else {
							String strProcess1Name = process1Name.toString();
							String strProcess2Name = process2Name.toString();

							nCompareResult = strProcess1Name
									.compareToIgnoreCase(strProcess2Name);

							if (strProcess1Name
									.equalsIgnoreCase(strProcess2Name)) {

								// Labels that match ignoring case, such as "Maps" and "maps", fall
								// through to the package name.
								nCompareResult = pkg1Name
										.compareToIgnoreCase(pkg2Name);

								if (pkg1Name.equalsIgnoreCase(pkg2Name)) {
									// With the same label and package, the lower pid goes first:
									// pid 120 against pid 340 returns -1.
									nCompareResult = (process1.mRunningAppProcessInfo.pid < process2.mRunningAppProcessInfo.pid) ? LESS_THAN
											: GREATER_THAN;
								}
							}
						}

					}
				}

				return nCompareResult;
			}

		};

		/**
		 * Orders services by the simple class name after the last dot, then by package, then by
		 * pid, with null fields sorting first.
		 */
		public final Comparator<RunningServiceInfo> mServicesComparator = new Comparator<RunningServiceInfo>() {

			public int compare(RunningServiceInfo service1,
					RunningServiceInfo service2) {
				int nCompareResult = LESS_THAN;

				if (service1 == null) {
					return LESS_THAN;
				}

				if (service2 == null) {
					return GREATER_THAN;
				}

				ComponentName comp1Name = service1.service;

				if (comp1Name == null) {
					nCompareResult = LESS_THAN;
				} else {
					ComponentName comp2Name = service2.service;

					if (comp2Name == null) {
						nCompareResult = GREATER_THAN;
					} else {
						String class1Name = comp1Name.getClassName();

						if (class1Name == null) {
							nCompareResult = LESS_THAN;
						} else {
							String class2Name = comp2Name.getClassName();

							if (class2Name == null) {
								nCompareResult = GREATER_THAN;
							} else {
								String package1Name = comp1Name
										.getPackageName();

								if (package1Name == null) {
									nCompareResult = LESS_THAN;
								} else {
									String package2Name = comp2Name
											.getPackageName();

									if (package2Name == null) {
										nCompareResult = GREATER_THAN;
									} else {
										String service1Name = null;
										String service2Name = null;

										int nLastDotPosition1 = class1Name
												.lastIndexOf('.');
										int nLastDotPosition2 = class2Name
												.lastIndexOf('.');

										// When there is no dot, lastIndexOf gives -1, so the start
										// is 0 and the whole class name is used;
										// "com.example.SyncService" gives "SyncService".
										int nStartPosition1 = nLastDotPosition1 + 1;
										int nStartPosition2 = nLastDotPosition2 + 1;

										service1Name = class1Name
												.substring(nStartPosition1);
										service2Name = class2Name
												.substring(nStartPosition2);

										if (service1Name == null) {
											nCompareResult = LESS_THAN;
										} else {
											if (service2Name == null) {
												nCompareResult = GREATER_THAN;
											} else {
												nCompareResult = service1Name
														.compareToIgnoreCase(service2Name);

												if (service1Name
														.equalsIgnoreCase(service2Name)) {
													nCompareResult = package1Name
															.compareToIgnoreCase(package2Name);

													if (package1Name
															.equalsIgnoreCase(package2Name)) {
														nCompareResult = (service1.pid < service2.pid) ? LESS_THAN
																: GREATER_THAN;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}

				return nCompareResult;
			}

		};

		/**
		 * The synchronized modifier only covers starting the thread; each call starts its own
		 * worker, and that worker runs after this method has returned.
		 */
		public synchronized void requery()
		{
			Thread reQueryThread = new Thread(new Runnable() {

				@Override
				public void run() {
					Log.d(TAG, "Requery");

					if (mListProcessesWork == null) {
						mListProcessesWork = new ArrayList<TaskManagerActivity.CustomRunningAppProcessInfo>();
					}

					// The working list is cleared and refilled under its own lock, so resetData's
					// copy, which takes the same lock, sees either the old contents or the
					// complete new ones.
					synchronized (mListProcessesWork) {
						mListProcessesWork.clear();

						if (mActivityManager != null) {
							List<RunningAppProcessInfo> appInfos = mActivityManager
									.getRunningAppProcesses();

							// Each process is stored with the first package in its pkgList, which
							// becomes its label source and restart target.
							for (RunningAppProcessInfo appInfo : appInfos) {
								mListProcessesWork
										.add(new CustomRunningAppProcessInfo(
												appInfo, appInfo.pkgList[0]));
							}
						}
					}

					// resetData posts the copy and sort first. The later posts to the UI thread
					// queue behind it, so by the time the loading dialog hides, the rows are
					// already filled.
					resetData();

					showListView(true);
					showLoadingProgress(false);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							notifyDataSetChanged();
						}
					});

				}
			});

			// The worker gets the highest thread priority before it starts.
			reQueryThread.setPriority(Thread.MAX_PRIORITY);
			reQueryThread.start();
		}

		/**
		 * A process row restarts its package, is recorded through Diagnostic.setBlack and is
		 * removed at once. A service row is stopped with stopService, and either a false result or
		 * a SecurityException shows a toast. The row is removed either way.
		 */
		public void kill(int position) {
			Object item = getItem(position);
			if (item != null) {
				if (item instanceof CustomRunningAppProcessInfo) {
					CustomRunningAppProcessInfo processInfo = (CustomRunningAppProcessInfo) item;

					if (processInfo != null
							&& processInfo.mPackageName != null) {

						String pkgName = processInfo.mPackageName;

						if (mActivityManager != null && pkgName != null) {
							mActivityManager.restartPackage(pkgName);
							Diagnostic diag = Diagnostic
									.getDiagnostic(getApplicationContext());
							diag.setBlack(pkgName);
							removeItem(position);
						}

					}

				} else if (item instanceof RunningServiceInfo) {
					RunningServiceInfo serviceInfo = (RunningServiceInfo) item;
					if (serviceInfo != null) {
						ComponentName compName = serviceInfo.service;
						if (compName != null) {
							Intent intent = new Intent();
							intent.setComponent(compName);

							boolean bStopResult = true;

							try {
								bStopResult = stopService(intent);
							} catch (SecurityException e) {
								showToast("Cannot stop " + compName.getClassName());
							}
							
							if (!bStopResult) {
								showToast("Cannot stop " + compName.getClassName());
							}

							removeItem(position);
						}
					}
				}
			}

			// The row is removed locally first so it disappears at once, then REQUERY rebuilds the
			// list from what the system reports.
			notifyDataSetChanged();
			mHandler.sendEmptyMessage(REQUERY);
		}

		/**
		 * The pid of the row's process or service becomes the row id; a position with no item
		 * gives -1.
		 */
		@Override
		public long getItemId(int position) {
			Object item = getItem(position);
			if (item != null) {
				if (item instanceof CustomRunningAppProcessInfo) {
					CustomRunningAppProcessInfo customAppProcessInfo = (CustomRunningAppProcessInfo) item;
					RunningAppProcessInfo processInfo = customAppProcessInfo.mRunningAppProcessInfo;
					if (processInfo != null) {
						return processInfo.pid;
					}
				} else if (item instanceof RunningServiceInfo) {
					RunningServiceInfo serviceInfo = (RunningServiceInfo) item;
					if (serviceInfo != null) {
						return serviceInfo.pid;
					}

				}
			}

			return -1;
		}

		/**
		 * A recycled convertView keeps whatever its last binding set, so every field, enabled
		 * state and listener is set again here.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = null;

			if (convertView == null) {
				view = mInflater.inflate(R.layout.list_item, parent, false);
			} else {
				view = convertView;
			}

			TextView appNameView = (TextView) view.findViewById(R.id.appName);
			TextView pkgNameView = (TextView) view.findViewById(R.id.pkgName);
			ImageView appIconView = (ImageView) view.findViewById(R.id.appIcon);
			Button btnForceStop = (Button) view
					.findViewById(R.id.btnForceStop);

			LinearLayout mainLayout = (LinearLayout) view
					.findViewById(R.id.LinearLayout01);

			CharSequence appName = "Default app name";
			String pkgName = "Default pkg name";
			Drawable appIcon = null;

			Object item = getItem(position);

			if (item != null) {

				if (item instanceof CustomRunningAppProcessInfo) {

					// The background is reset on every bind because the view may be a recycled
					// row.
					mainLayout.setBackgroundResource(R.color.transparent);

					CustomRunningAppProcessInfo processInfo = (CustomRunningAppProcessInfo) item;
					if (processInfo != null) {

						int pid = processInfo.mRunningAppProcessInfo.pid;

						if (mPackageManager != null
								&& processInfo.mPackageName != null) {

							Log.d(TAG, "Set Package Name and Application Name");

							pkgName = processInfo.mPackageName;

							try {
								ApplicationInfo appInfo = mPackageManager
										.getApplicationInfo(pkgName,
												PackageManager.GET_META_DATA);
								if (appInfo != null) {
									appName = appInfo
											.loadLabel(mPackageManager);
								}
								appIcon = mPackageManager
										.getApplicationIcon(pkgName);
							} catch (NameNotFoundException e) {
								e.printStackTrace();
							}

							// The second line shows the process name, not the package. This line
							// runs even when the package lookup fails, so the default package text
							// never appears for a process row.
							pkgName = processInfo.mRunningAppProcessInfo.processName;
						}
					}
				}
			}

			// When no icon was loaded, the app's own icon drawable is used instead.
			if (appIcon == null) {
				Resources res = getResources();
				if (res != null) {
					appIcon = res.getDrawable(R.drawable.icon);
				}
			}

			if (appNameView != null && appName != null) {
				appNameView.setText(appName);
				appNameView.setSingleLine();
				appNameView.setEllipsize(TruncateAt.END);
			}

			// The enabled state is set on both branches, so a recycled row that was this app's own
			// row does not keep its button disabled.
			if (pkgNameView != null && pkgName != null) {
				
				// This app's own process cannot be stopped from the list
				if (pkgName.equalsIgnoreCase(PACKAGE)) {
					btnForceStop.setEnabled(false);
				}
				else
				{
					btnForceStop.setEnabled(true);
				}
				
				pkgNameView.setText(pkgName);
				pkgNameView.setSingleLine();
				pkgNameView.setEllipsize(TruncateAt.END);
			}

			if (appIconView != null && appIcon != null) {
				appIconView.setScaleType(ScaleType.FIT_CENTER);
				appIconView.setBackgroundDrawable(appIcon);
			}

			if (btnForceStop != null) {
				// A new listener is bound on each call and captures this call's position, so a
				// recycled button acts on the row it now shows.
				btnForceStop.setTag(position);

				btnForceStop.setOnClickListener(new Button.OnClickListener() {

					@Override
					public void onClick(View v) {
						kill(position);
					}
				});
			}

			return view;
		}

	}

	/**
	 * The Handler is created while the activity is being constructed, so it uses that thread's
	 * looper, and requery is started from there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mAdapter != null) {
				mAdapter.requery();
			}

			super.handleMessage(msg);
		}
	};

	// Swallow the menu and search keys
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_MENU)
				|| (keyCode == KeyEvent.KEYCODE_SEARCH)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume rebuilds the list from the system, so it reflects processes that started or
		// stopped while the activity was in the background.
		mHandler.sendEmptyMessage(REQUERY);
	}

	@Override
	protected void onPause() {
		// Removing the message drops a pending requery, but a worker thread that has already
		// started still runs and posts its UI updates.
		mHandler.removeMessages(REQUERY);
		dismissDialogIfShowing(true);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The loading dialog may be hidden rather than showing, which onPause leaves alone; its
		// window goes with the activity.
		if (mQueryDialog != null) {
			mQueryDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// The analytics session begins here and ends in onStop, so each visible period counts as
		// one session.
		super.onStart();
		// Start of Flurry
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

	}

	@Override
	protected void onStop() {
		super.onStop();

		// End of Flurry
		FlurryAgent.onEndSession(this);

	}

	/**
	 * Window attributes take effect only when passed back through setAttributes, so the copy is
	 * changed and then reapplied.
	 */
	private void setBrightness(int bright) {
		Window window = this.getWindow();
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		attr.screenBrightness = bright;

		window.setAttributes(attr);
	}

}
