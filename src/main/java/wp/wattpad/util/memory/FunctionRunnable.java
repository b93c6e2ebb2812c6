package wp.wattpad.util.memory;

import kotlin.jvm.functions.Function0;

/**
 * Runs a function, ignoring its result, where a Runnable is wanted.
 */
class FunctionRunnable implements Runnable {
    private final Function0<?> function;

    FunctionRunnable(Function0<?> function) {
        this.function = function;
    }

    @Override
    public void run() {
        function.invoke();
    }
}
