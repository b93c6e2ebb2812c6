import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.util.Set;

/**
 * Rewrites an AAR built on the old support library to AndroidX with Jetifier's default mappings:
 * java -cp "JETIFIER_JARS" scripts/Jetify.java IN.aar OUT.aar (run by scripts/resources.sh).
 */
public class Jetify {
    public static void main(String[] args) {
        // Forward mode (support -> AndroidX), not rewriting the support library itself, falling
        // back to the default mapping for unknown types; no data binding.
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        // Writes OUT even when nothing needed rewriting.
        processor.transform2(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
