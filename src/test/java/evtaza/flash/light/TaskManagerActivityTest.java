/*
 * Checks the task list screen against fake running processes: three installed packages whose
 * labels differ only in case, the app's own process and two processes of one package. setUp
 * installs the packages in Robolectric's package manager and hands the process list to the shadow
 * ActivityManager. start creates the activity, sees the loading dialog and finishes the lifecycle,
 * then waits for the worker thread to deliver the rows. Tests read rows through the adapter, press
 * force-stop buttons and call the adapter's comparator directly.
 */
package evtaza.flash.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import evtaza.flash.light.util.Diagnostic;

import java.util.Arrays;
import java.util.Comparator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerActivityTest {
  /**
   * The same application context the activity uses, so packages and processes set here are what it
   * queries.
   */
  private final Context context = RuntimeEnvironment.getApplication();
  private final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
  private TaskManagerActivity activity;

  @Before
  public void setUp() {
    Fixtures.freshDevice();
    install("com.b.app", "beta");
    install("com.a.app", "Beta");
    install("com.c.app", "alpha");
    // The app's own process is named after its package instead of the pkg:pid form, so its row
    // shows the bare package.
    RunningAppProcessInfo self = process("evtaza.flash.light", 100);
    self.processName = "evtaza.flash.light";
    // Listed out of order so the screen's sorting is what puts them in order.
    shadowOf(am).setProcesses(Arrays.asList(process("com.b.app", 300), process("com.a.app", 200), self,
        process("com.c.app", 50), process("com.c.app", 40)));
  }

  private void install(String pkg, String label) {
    PackageInfo info = new PackageInfo();
    info.packageName = pkg;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = pkg;
    info.applicationInfo.nonLocalizedLabel = label;
    shadowOf(context.getPackageManager()).installPackage(info);
  }

  private static RunningAppProcessInfo process(String pkg, int pid) {
    // Each fake process is named pkg:pid and lists that one package.
    return new RunningAppProcessInfo(pkg + ":" + pid, pid, new String[] {pkg});
  }

  private void start() {
    // Only create runs first, so the test can see the loading dialog before the rest of the
    // lifecycle.
    ActivityController<TaskManagerActivity> controller = Robolectric.buildActivity(TaskManagerActivity.class).create();
    activity = controller.get();
    assertTrue(activity.mQueryDialog.isShowing());
    controller.start().postCreate(null).resume().visible();
    // All five processes should appear, including both of com.c.app.
    awaitRows(5);
  }

  /** The list is queried on a worker thread, which hands the rows to the UI thread. */
  private void awaitRows(int count) {
    // Polls up to 500 times, about 5 s, until the count matches and the dialog is gone; each pass
    // runs the main looper so the handoff of rows can happen.
    for (int i = 0; i < 500 && (activity.mAdapter.getCount() != count || activity.mQueryDialog.isShowing()); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    // Reports the count seen if the wait timed out.
    assertEquals(count, activity.mAdapter.getCount());
  }

  private View row(int position) {
    // A null convertView makes the adapter build a fresh row.
    return activity.mAdapter.getView(position, null, activity.mListView);
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  @Test
  public void openListsTheRunningProcessesInOrderAfterALoadingDialog() {
    start();

    // Labels sort without regard to case, so alpha comes before Beta and beta, and the app's own
    // row last; the two com.c.app rows sort by pid, 40 before 50.
    String[][] expected = {{"alpha", "com.c.app:40"}, {"alpha", "com.c.app:50"}, {"Beta", "com.a.app:200"},
        {"beta", "com.b.app:300"}, {"Flashlight", "evtaza.flash.light"}};
    for (int i = 0; i < expected.length; i++) {
      View row = row(i);
      assertEquals(expected[i][0], text(row, R.id.appName));
      assertEquals(expected[i][1], text(row, R.id.pkgName));
      assertNotNull(row.findViewById(R.id.appIcon).getBackground());
      // Only the app's own row, the last one, has force-stop disabled.
      assertEquals(i < 4, row.findViewById(R.id.btnForceStop).isEnabled());
    }
  }

  @Test
  public void stopKillsThePackageBlacklistsItRemovesTheRowAndQueriesAgain() {
    start();

    ((Button) row(3).findViewById(R.id.btnForceStop)).performClick();
    // The shadow ActivityManager records the package last passed to killBackgroundProcesses.
    assertEquals("com.b.app", shadowOf(am).getBackgroundPackage());
    // setBlack returns false for a package already on the blacklist, so stopping added it.
    assertFalse(Diagnostic.getDiagnostic(context).setBlack("com.b.app"));
    // The row is removed at once, so the app's own row moves up to position 3.
    assertEquals(4, activity.mAdapter.getCount());
    assertEquals("evtaza.flash.light", text(row(3), R.id.pkgName));

    awaitRows(5); // still running here, so the fresh query lists it again
    // The fresh query puts com.b.app back in its old place.
    assertEquals("com.b.app:300", text(row(3), R.id.pkgName));
  }

  @Test
  public void menuAndSearchKeysAreConsumed() {
    start();

    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
  }

  @Test
  public void processOrderRules() {
    start();
    // The adapter's comparator is read directly to check orderings that the fixed list cannot
    // show.
    Comparator<TaskManagerActivity.CustomRunningAppProcessInfo> order = activity.mAdapter.mProcessesComparator;
    TaskManagerActivity.CustomRunningAppProcessInfo beta = activity.new CustomRunningAppProcessInfo(
        process("com.b.app", 300), "com.b.app");
    TaskManagerActivity.CustomRunningAppProcessInfo unknown = activity.new CustomRunningAppProcessInfo(
        process("com.unknown", 1), "com.unknown");

    // A null entry sorts first, returning exactly -1 or 1.
    assertEquals(-1, order.compare(null, beta));
    assertEquals(1, order.compare(beta, null));
    // A package with no installed label sorts before a labelled one.
    assertTrue(order.compare(unknown, beta) < 0);
    assertTrue(order.compare(beta, unknown) > 0);
    TaskManagerActivity.CustomRunningAppProcessInfo unknown2 = activity.new CustomRunningAppProcessInfo(
        process("com.unknown2", 2), "com.unknown2");
    // Two unlabelled packages still get a strict order in both directions.
    assertTrue(order.compare(unknown, unknown2) < 0);
    assertTrue(order.compare(unknown2, unknown) > 0);
    // In the Beta/beta tie, com.a.app sorts first despite its higher pid of 900.
    assertTrue(order.compare(activity.new CustomRunningAppProcessInfo(process("com.a.app", 900), "com.a.app"), beta) < 0);
    // For the same package the lower pid sorts first, returning exactly -1 and, swapped, 1.
    assertEquals(-1, order.compare(activity.new CustomRunningAppProcessInfo(process("com.b.app", 2), "com.b.app"), beta));
    assertEquals(1, order.compare(beta, activity.new CustomRunningAppProcessInfo(process("com.b.app", 2), "com.b.app")));
  }
}
