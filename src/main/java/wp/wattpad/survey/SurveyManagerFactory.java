/*
 * Dagger factory that builds a SurveyManager by taking one instance from each of seven providers
 * and passing them to SurveyModule.provideSurveyManager. get and createSurveyManager do the same
 * work, so each call asks every provider again and returns whatever the module builds, with no
 * caching here. A null from the module ends in a NullPointerException, not a null result.
 */
package wp.wattpad.survey;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import wp.wattpad.util.Clock;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.network.connection.ConnectionUtils;

public final class SurveyManagerFactory implements dagger.internal.Factory<SurveyManager> {
    private final Provider<Clock> clockProvider;
    private final Provider<ConnectionUtils> connectionUtilsProvider;
    /**
     * Supplies the construction logic, while the providers supply its arguments.
     */
    private final SurveyModule module;
    private final Provider<Scheduler> ioSchedulerProvider;
    private final Provider<SurveyDbAdapter> surveyDbAdapterProvider;
    private final Provider<Scheduler> uiSchedulerProvider;
    private final Provider<WpFeaturesManager> wpFeaturesManagerProvider;
    private final Provider<PreferenceStore> wpPreferenceManagerProvider;

    @Override
    public SurveyManager get() {
        // Delegates, so component and direct callers share one construction path.
        return createSurveyManager();
    }

    public SurveyManagerFactory(SurveyModule module, Provider<Clock> clockProvider, Provider<ConnectionUtils> connectionUtilsProvider, Provider<SurveyDbAdapter> surveyDbAdapterProvider, Provider<WpFeaturesManager> wpFeaturesManagerProvider, Provider<PreferenceStore> wpPreferenceManagerProvider, Provider<Scheduler> uiSchedulerProvider, Provider<Scheduler> ioSchedulerProvider) {
        this.module = module;
        this.clockProvider = clockProvider;
        this.connectionUtilsProvider = connectionUtilsProvider;
        this.surveyDbAdapterProvider = surveyDbAdapterProvider;
        this.wpFeaturesManagerProvider = wpFeaturesManagerProvider;
        this.wpPreferenceManagerProvider = wpPreferenceManagerProvider;
        this.uiSchedulerProvider = uiSchedulerProvider;
        this.ioSchedulerProvider = ioSchedulerProvider;
    }

    public SurveyManager createSurveyManager() {
        // Arguments follow the SurveyManager constructor order, ui scheduler before io scheduler;
        // both are Scheduler providers, so swapping them would still compile yet move io work onto
        // the ui scheduler.
        SurveyModule module = this.module;
        Provider<Clock> clockProvider = this.clockProvider;
        Provider<ConnectionUtils> connectionUtilsProvider = this.connectionUtilsProvider;
        Provider<SurveyDbAdapter> surveyDbAdapterProvider = this.surveyDbAdapterProvider;
        Provider<WpFeaturesManager> wpFeaturesManagerProvider = this.wpFeaturesManagerProvider;
        Provider<PreferenceStore> wpPreferenceManagerProvider = this.wpPreferenceManagerProvider;
        Provider<Scheduler> uiSchedulerProvider = this.uiSchedulerProvider;
        Provider<Scheduler> ioSchedulerProvider = this.ioSchedulerProvider;
        // checkNotNull throws NullPointerException with this message if the module returns null.
        return dagger.internal.Preconditions.checkNotNull(module.provideSurveyManager(clockProvider.get(), connectionUtilsProvider.get(), surveyDbAdapterProvider.get(), wpFeaturesManagerProvider.get(), wpPreferenceManagerProvider.get(), uiSchedulerProvider.get(), ioSchedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static construction only; no provider is called here, so nothing is built until get.
     */
    public static SurveyManagerFactory create(SurveyModule module, Provider<Clock> clockProvider, Provider<ConnectionUtils> connectionUtilsProvider, Provider<SurveyDbAdapter> surveyDbAdapterProvider, Provider<WpFeaturesManager> wpFeaturesManagerProvider, Provider<PreferenceStore> wpPreferenceManagerProvider, Provider<Scheduler> uiSchedulerProvider, Provider<Scheduler> ioSchedulerProvider) {
        return new SurveyManagerFactory(module, clockProvider, connectionUtilsProvider, surveyDbAdapterProvider, wpFeaturesManagerProvider, wpPreferenceManagerProvider, uiSchedulerProvider, ioSchedulerProvider);
    }
}
