/*
 * Supplies CreateAnalyticsTracker instances as a Dagger factory. get() resolves the analytics
 * manager and the IO scheduler from their providers, checks both for null, and passes them to a
 * new tracker, so every call yields a separate tracker. create() is a static shortcut to the
 * constructor.
 */
package wp.wattpad.create;

import io.reactivex.Scheduler;
import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

import wp.wattpad.create.publishing.CreateAnalyticsTracker;
import wp.wattpad.util.analytics.AnalyticsManager;

public final class CreateModule_ProvideCreateAnalyticsTrackerFactory implements dagger.internal.Factory<CreateAnalyticsTracker> {
	
	private final CreateModule module;
	private final Provider<AnalyticsManager> analyticsManagerProvider;
	private final Provider<Scheduler> ioSchedulerProvider;
	
	public CreateModule_ProvideCreateAnalyticsTrackerFactory(CreateModule module, Provider<AnalyticsManager> analyticsManagerProvider,
			Provider<Scheduler> ioSchedulerProvider) {
		this.module = module;
		this.analyticsManagerProvider = analyticsManagerProvider;
		this.ioSchedulerProvider = ioSchedulerProvider;
	}
	
	@Override
	public CreateAnalyticsTracker get() {
		CreateModule module = this.module;
		// Both providers are queried before either value is checked, so the scheduler is still
		// resolved when the analytics manager comes back null.
		AnalyticsManager analyticsManager = analyticsManagerProvider.get();
		Scheduler ioScheduler = ioSchedulerProvider.get();
		
		Intrinsics.checkParameterIsNotNull(analyticsManager, "analyticsManager");
		Intrinsics.checkParameterIsNotNull(ioScheduler, "ioScheduler");
		
		// A freshly constructed object is never null, so checkNotNull hands the new tracker
		// straight back and its message is never reached here.
		return dagger.internal.Preconditions.checkNotNull(new CreateAnalyticsTracker(analyticsManager, ioScheduler),
				"Cannot return null from a non-@Nullable @Provides method");
	}
	
	public static CreateModule_ProvideCreateAnalyticsTrackerFactory create(CreateModule module, Provider<AnalyticsManager> analyticsManagerProvider,
			Provider<Scheduler> ioSchedulerProvider) {
		return new CreateModule_ProvideCreateAnalyticsTrackerFactory(module, analyticsManagerProvider, ioSchedulerProvider);
	}
}
