/*
 * Sends messages at several levels through Logger and reads the log file back to check which ones
 * are written and in what form.
 */
package wp.wattpad.util.logger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void infoAndFlaggedMessagesReachTheLogFile() {
        Logger.info("Tag", LogCategory.MANAGER, "kept info");
        // Verbose output is expected to be absent from the file, unlike info.
        Logger.verbose("Tag", LogCategory.OTHER, "dropped verbose");
        // The true flag lets this message reach the file, and its category is written in brackets
        // before the text.
        Logger.log("Tag", LogCategory.NETWORK, "flagged debug", true);
        Logger.error("Tag", "load", LogCategory.PERSISTENCE, "failed", new IllegalStateException("boom"), false);

        String log = Logger.readLogFile();
        assertTrue(log.contains("[MANAGER] kept info"));
        assertFalse(log.contains("dropped verbose"));
        assertTrue(log.contains("[NETWORK] flagged debug"));
        // An error line shows the method name followed by (): and the message, and the exception's
        // class and message appear in the file as well.
        assertTrue(log.contains("[PERSISTENCE] load(): failed"));
        assertTrue(log.contains("IllegalStateException: boom"));
    }
}
