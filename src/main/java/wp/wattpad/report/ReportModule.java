/*
 * Builds the report manager and the help center loader from dependencies passed in, returning a
 * new instance on each call.
 */
package wp.wattpad.report;

import android.content.Context;

import wp.wattpad.internal.services.stories.StoryRepository;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.LocaleManager;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.StreamReader;
import wp.wattpad.util.db.OfflineDbActions;
import wp.wattpad.util.image.ImageEncoder;
import wp.wattpad.util.memory.MemoryMonitor;
import wp.wattpad.util.network.connection.ConnectionUtils;

public class ReportModule {

    public ReportManager provideReportManager(DownloadManager downloadManager, OfflineDbActions reportStore, StoryRepository storyRepository,
            MemoryMonitor memoryMonitor, StreamReader streamReader, ImageEncoder imageEncoder, ConnectionUtils connectionUtils,
            NetworkUtils networkUtils, PreferenceStore preferences) {
        // Arguments pass straight through in the same order as this method's parameters.
        return new ReportManager(downloadManager, reportStore, storyRepository, memoryMonitor, streamReader, imageEncoder,
                connectionUtils, networkUtils, preferences);
    }

    public HelpCenterLoader provideHelpCenterLoader(Context context, LocaleManager localeManager, ConnectionUtils connectionUtils, LoginUtils loginUtils) {
        // The loader's constructor takes login utils before connection utils, the reverse of this
        // method's parameter order. The call must follow the constructor.
        return new HelpCenterLoader(context, localeManager, loginUtils, connectionUtils);
    }
}
