/*
 * Chains a converter with a Kotlin function: the inner converter reads the response, and the
 * function maps its result to this converter's result.
 */
package wp.wattpad.util.network.connection.converter;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

import okhttp3.Response;

/**
 * Converts a response with another converter, then maps the result with a function.
 */
public class FunctionConverter<S, T> implements ResponseConverter<T> {

    private final ResponseConverter<S> converter;
    private final Function1<? super S, ? extends T> function;

    public FunctionConverter(ResponseConverter<S> converter, Function1<? super S, ? extends T> function) {
        this.converter = converter;
        this.function = function;
    }

    @Override
    public T convert(Response response) throws IOException {
        // An IOException from the inner converter propagates before the function runs; any null it
        // returns goes to the function.
        return function.invoke(converter.convert(response));
    }
}
