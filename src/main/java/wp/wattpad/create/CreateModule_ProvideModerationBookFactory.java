/*
 * Supplies ModerationStatusPoller instances by delegating to CreateModule.provideModerationBook.
 * get() resolves a Clock and an IO Scheduler and passes them to the static create(), which calls
 * the module and rejects a null result.
 */
package wp.wattpad.create;

import io.reactivex.Scheduler;
import javax.inject.Provider;

import wp.wattpad.create.moderation.data.ModerationStatusPoller;
import wp.wattpad.util.Clock;

public final class CreateModule_ProvideModerationBookFactory implements dagger.internal.Factory<ModerationStatusPoller> {
	private CreateModule module;
	private Provider<Clock> clockProvider;
	private Provider<Scheduler> ioSchedulerProvider;
	
	public CreateModule_ProvideModerationBookFactory(CreateModule module, Provider<Clock> clockProvider, Provider<Scheduler> ioSchedulerProvider) {
		this.module = module;
		this.clockProvider = clockProvider;
		this.ioSchedulerProvider = ioSchedulerProvider;
	}
	
	@Override
	public ModerationStatusPoller get() {
		return create(module, clockProvider.get(), ioSchedulerProvider.get());
	}
	
	/**
	 * Works without a factory instance: this create() returns the poller itself, and a null from
	 * the module method throws with the message below.
	 */
	public static ModerationStatusPoller create(CreateModule module, Clock clock, Scheduler ioScheduler) {
		return dagger.internal.Preconditions.checkNotNull(module.provideModerationBook(clock, ioScheduler),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
