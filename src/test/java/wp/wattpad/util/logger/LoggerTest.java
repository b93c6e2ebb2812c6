package wp.wattpad.util.logger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.util.EventLogger;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void infoAndFlaggedMessagesReachTheLogFile() {
        Logger.info("Tag", LogCategory.MANAGER, "kept info");
        Logger.verbose("Tag", LogCategory.OTHER, "dropped verbose");
        EventLogger.log("Tag", Category.NETWORK, "flagged debug", true);
        EventLogger.error("Tag", "load", LogCategory.PERSISTENCE, "failed", new IllegalStateException("boom"), false);

        String log = Logger.readLogFile();
        assertTrue(log.contains("[MANAGER] kept info"));
        assertFalse(log.contains("dropped verbose"));
        assertTrue(log.contains("[NETWORK] flagged debug"));
        assertTrue(log.contains("[PERSISTENCE] load(): failed"));
        assertTrue(log.contains("IllegalStateException: boom"));
    }
}
