/*
 * Dagger factory for the startup runnable. Both get() and provideRunnable() read the context
 * provider and build a new StartupTask, so each call yields a fresh task with its own part-indexer
 * thread pool. create() is the static entry point for building the factory from a context
 * provider.
 */
package wp.wattpad;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class StartupTaskFactory implements Factory {
    private final Provider<Context> contextProvider;

    public StartupTaskFactory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    /**
     * Each call asks the provider for a context and constructs a new task. No instance is cached
     * between calls.
     */
    public Runnable provideRunnable() {
        Runnable task = new StartupTask(this.contextProvider.get());
        if (task != null) {
            return task;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    public static StartupTaskFactory create(Provider<Context> provider) {
        return new StartupTaskFactory(provider);
    }

    @Override
    public Object get() {
        return provideRunnable();
    }
}
