package wp.wattpad.billing;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

/** Runs a Kotlin function as an Rx consumer. */
final class FunctionConsumer implements Consumer<Object> {
    private final Function1 function;

    FunctionConsumer(Function1 function) {
        this.function = function;
    }

    @Override
    public void accept(Object value) {
        function.invoke(value);
    }
}
