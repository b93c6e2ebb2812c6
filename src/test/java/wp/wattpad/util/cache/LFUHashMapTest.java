/*
 * Checks that an LFUHashMap with a limit of 4 trims down to the two most-read keys once a fifth
 * key is put. put does not wait for the trim, so the test polls the size.
 */
package wp.wattpad.util.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LFUHashMapTest {
    @Test
    public void growingPastTheLimitTrimsToTheMostUsedHalf() throws InterruptedException {
        LFUHashMap<String, Integer> map = new LFUHashMap<>(null, 4, null);
        for (int i = 0; i < 4; i++) {
            map.put("key" + i, i);
        }
        // Keys 2 and 3 get one read each and the rest get none, so they are the most used half.
        map.get("key2");
        map.get("key3");
        map.put("key4", 4);
        // Polls up to 100 times at 50 ms, about five seconds, until the size drops to 2.
        for (int wait = 0; wait < 100 && map.size() > 2; wait++) {
            Thread.sleep(50);
        }
        assertEquals(2, map.size());
        assertTrue(map.keySet().contains("key2") && map.keySet().contains("key3"));
    }
}
