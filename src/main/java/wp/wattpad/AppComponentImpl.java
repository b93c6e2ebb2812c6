package wp.wattpad;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

/**
 * The component written by hand: each object comes from the tree's modules and factories, made
 * once (through DoubleCheck) unless its provider is meant to give a new one each time.
 */
public class AppComponentImpl implements AppComponent {
    private final Provider<Context> contextProvider;

    // core-util

    // startup

    // network

    // models

    // account

    public AppComponentImpl(Context context) {
        this.contextProvider = () -> context;
        // core-util

        // startup

        // network

        // models

        // account
    }

    // core-util accessors

    // startup accessors

    // network accessors

    // models accessors

    // account accessors
}
