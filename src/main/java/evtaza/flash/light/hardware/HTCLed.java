/*
 * Controls the LED by writing a brightness value to a fixed sysfs file, and reads the file back to
 * tell whether the light is on.
 */
package evtaza.flash.light.hardware;

import android.view.SurfaceView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class HTCLed extends BaseLed {
  private static final String ledFile = "/sys/devices/platform/flashlight.0/leds/flashlight/brightness";
  private static final String LED_ON = "126";
  private static final String LED_OFF = "0";

  /**
   * Available only when the file exists and this process can both read and write it.
   */
  @Override
  public boolean isAvailable() {
    File file = new File(ledFile);

    if (file.exists() && file.canRead() && file.canWrite()) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void turnOn() {
    writeFile(LED_ON);
  }

  @Override
  public void turnOff() {
    writeFile(LED_OFF);
  }

  /**
   * Each write opens the file, overwrites it with the value and closes it; I/O errors are printed
   * and ignored.
   */
  private void writeFile(String value) {
    FileWriter ledWriter;
    try {
      ledWriter = new FileWriter(ledFile);
      BufferedWriter ledWriterBuf = new BufferedWriter(ledWriter);
      ledWriterBuf.write(value);
      ledWriterBuf.close();

    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private String readFile() {
    String line = "";
    FileReader readFile;
    try {
      readFile = new FileReader(ledFile);
      BufferedReader readerFileBuff = new BufferedReader(readFile);
      line = readerFileBuff.readLine();
      readerFileBuff.close();
    } catch (IOException e) {
      e.printStackTrace();
      line = "";
    }
    return line;
  }

  @Override
  public void release() {
    turnOff();
  }

  /**
   * Only the exact LED_ON string counts as on; any other brightness, or the empty string returned
   * after a read error, reads as off.
   */
  @Override
  public boolean isTurnOn() {
    if (readFile().equalsIgnoreCase(LED_ON)) {
      return true;
    }
    return false;
  }

  @Override
  public void setSurfaceView(SurfaceView surfaceView) {
  }
}
