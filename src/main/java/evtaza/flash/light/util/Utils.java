package evtaza.flash.light.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.Random;

public class Utils {
	private static final String EVTAZA = "Examplesoft";
	private static Random generator = new Random();

	/**
	 * Generate random number by range
	 * 
	 * @param from
	 *            start of the range
	 * @param to
	 *            end of the range
	 * @return -1 if the range is invalid (to smaller than from, to not
	 *         positive or from negative), otherwise from plus a random number
	 *         between 0 inclusive and (to - from) exclusive
	 */
	public static int getRandomNumber(int from, int to) {
		if (generator == null) {
			generator = new Random();
		}

		int result = from;
		
		// For example, (3, 7) gives 3 to 6; (5, 5) gives 5; (0, 0) gives -1 because to must be
		// positive.
		if (to >= from && to>0 && from>=0) {
			int range = to - from;
			if (range != 0) {
				result = from + generator.nextInt(range);
			}
		} else {
			result = -1;
		}

		return result;
	}


	public static void searchMoreApps(Activity activity) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// Errors are swallowed, including when no app handles the market scheme, so the call
			// never fails visibly.
			intent.setData(Uri.parse("market://search?q=pub:" + EVTAZA));
			activity.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
		} catch (Exception ex) {
		}
	}
}
