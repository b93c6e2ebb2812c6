/*
 * Builds a new LaunchTimeTracker on each request by asking the four injected providers for an
 * application, an analytics manager, an activity scheduler and a clock, checking each for null and
 * passing them to the tracker's constructor. The static create method only wraps the providers in
 * a factory. The get method does all the work each time it is called, in the order fetch, check,
 * construct.
 */
package wp.wattpad.util;

import android.app.Application;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.util.analytics.LaunchTimeTracker;
import wp.wattpad.util.analytics.AnalyticsManager;

/**
 * Dagger factory for LaunchTimeTracker. Each get() resolves all four providers and builds a new
 * tracker, so nothing is cached here.
 */
public final class AnalyticsTrackerFactory implements dagger.internal.Factory {

    private final wp.wattpad.util.AppModule module;
    private final Provider<Application> applicationProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<ActivityScheduler> activityDrawNotifierProvider;
    private final Provider<Clock> clockProvider;

    public AnalyticsTrackerFactory(wp.wattpad.util.AppModule module, Provider<Application> applicationProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<ActivityScheduler> activityDrawNotifierProvider, Provider<Clock> clockProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.activityDrawNotifierProvider = activityDrawNotifierProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public LaunchTimeTracker get() {
        // All four providers are called before any check runs, so a null from one of them is
        // reported only after the others have already been resolved.
        Application application = applicationProvider.get();
        AnalyticsManager analyticsManager = analyticsManagerProvider.get();
        ActivityScheduler activityDrawNotifier = activityDrawNotifierProvider.get();
        Clock clock = clockProvider.get();
        // Each check throws an exception naming its label, so the label, not the Java variable
        // name, tells which provider returned null.
        Intrinsics.checkParameterIsNotNull(application, "application");
        Intrinsics.checkParameterIsNotNull(analyticsManager, "analyticsManager");
        Intrinsics.checkParameterIsNotNull(activityDrawNotifier, "activityDrawNotifier");
        Intrinsics.checkParameterIsNotNull(clock, "clock");
        // A freshly constructed object is never null, so this outer check never throws; it keeps
        // the non-null contract that Dagger expects from a provision.
        return dagger.internal.Preconditions.checkNotNull(new LaunchTimeTracker(application, analyticsManager, activityDrawNotifier, clock), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AnalyticsTrackerFactory create(AppModule module, Provider<Application> applicationProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<ActivityScheduler> activityDrawNotifierProvider, Provider<Clock> clockProvider) {
        return new AnalyticsTrackerFactory(module, applicationProvider, analyticsManagerProvider, activityDrawNotifierProvider, clockProvider);
    }
}
