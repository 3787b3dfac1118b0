/*
 * Pins down Utils.getRandomNumber: results fall from the lower bound up to, but not including, the
 * upper bound, and bad bounds give -1.
 */
package evtaza.flash.light.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

  @Test
  public void randomNumberRangeRules() {
    for (int i = 0; i < 100; i++) {
      int n = Utils.getRandomNumber(3, 7);
      assertTrue(n >= 3 && n < 7);
    }
    // Equal bounds return that value, except at 0, where the result is -1, as for reversed or
    // negative bounds.
    assertEquals(5, Utils.getRandomNumber(5, 5));
    assertEquals(-1, Utils.getRandomNumber(0, 0));
    assertEquals(-1, Utils.getRandomNumber(7, 3));
    assertEquals(-1, Utils.getRandomNumber(-1, 3));
  }
}
