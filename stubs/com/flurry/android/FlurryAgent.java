// Stand-in for the Flurry analytics SDK, which no registry serves in this form: sessions that the
// activities open and close are accepted, and nothing is recorded or sent.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
  private FlurryAgent() {
  }

  public static void onStartSession(Context context, String apiKey) {
  }

  public static void onEndSession(Context context) {
  }
}
