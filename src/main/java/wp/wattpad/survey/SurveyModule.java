/*
 * Builds the SurveyManager by passing each dependency straight to its constructor, so each call
 * makes a new manager.
 */
package wp.wattpad.survey;

import io.reactivex.Scheduler;
import wp.wattpad.util.Clock;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.network.connection.ConnectionUtils;

public class SurveyModule {

    /**
     * Both schedulers have the same type, so only their order tells them apart: the UI scheduler
     * comes first, then the IO one, as in the constructor.
     */
    public SurveyManager provideSurveyManager(Clock clock, ConnectionUtils connectionUtils, SurveyDbAdapter surveyDbAdapter,
            WpFeaturesManager wpFeaturesManager, PreferenceStore wpPreferenceManager, Scheduler uiScheduler, Scheduler ioScheduler) {
        return new SurveyManager(clock, connectionUtils, surveyDbAdapter, wpFeaturesManager, wpPreferenceManager, uiScheduler, ioScheduler);
    }
}
