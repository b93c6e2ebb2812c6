/*
 * Adapts VirtualCurrencyParser.wallet into a one-argument function object, so a parsed JSONArray
 * can be turned into the wallet map; getOwner, getName and getSignature describe that target for
 * Kotlin reflection.
 */
package wp.wattpad.vc;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.Reflection;

import org.json.JSONArray;

final class WalletFunction extends FunctionReference implements Function1 {
    @Override
    public final Object invoke(Object json) {
        JSONArray array = (JSONArray) json;
        // A null array makes the check throw before the parser is reached; an argument that is not
        // a JSONArray already failed the cast above.
        Intrinsics.checkParameterIsNotNull(array, "p1");
        return ((VirtualCurrencyParser) this.receiver).wallet(array);
    }

    WalletFunction(VirtualCurrencyParser parser) {
        super(1, parser);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(VirtualCurrencyParser.class);
    }

    @Override
    public final String getName() {
        return "wallet";
    }

    @Override
    public final String getSignature() {
        return "wallet(Lorg/json/JSONArray;)Ljava/util/Map;";
    }
}
