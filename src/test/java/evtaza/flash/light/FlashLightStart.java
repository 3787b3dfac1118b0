package evtaza.flash.light;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: Robolectric, the Android host here, launches the light screen as the launcher
 * would, and one line tells what it shows. Run it with {@code mvn test -Dtest=FlashLightStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashLightStart {
  @Test
  public void start() {
    FlashLightActivity activity = Robolectric.buildActivity(FlashLightActivity.class).setup().get();
    // mLed is null when no back-end fits the camera.
    String led = activity.mLed == null ? "none" : activity.mLed.getClass().getSimpleName();
    TextView strobe = (TextView) activity.findViewById(R.id.strobe_time);
    // The strobe label brings its own leading space, such as " Off".
    System.out.println("Flashlight started: LED back-end " + led + ", LED on " + (activity.mLed != null
        && activity.mLed.isTurnOn()) + ", strobe" + strobe.getText());
  }
}
