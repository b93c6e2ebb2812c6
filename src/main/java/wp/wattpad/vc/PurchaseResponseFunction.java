/*
 * Adapts VirtualCurrencyParser.purchaseResponse into a one-argument function object: invoke casts
 * its argument to JSONObject and calls the method on the parser held as receiver. getOwner,
 * getName and getSignature describe that target method for Kotlin reflection.
 */
package wp.wattpad.vc;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.Reflection;

import org.json.JSONObject;

final class PurchaseResponseFunction extends FunctionReference implements Function1 {
    @Override
    public final Object invoke(Object json) {
        // An argument that is not a JSONObject throws ClassCastException here.
        JSONObject object = (JSONObject) json;
        return ((VirtualCurrencyParser) this.receiver).purchaseResponse(object);
    }

    PurchaseResponseFunction(VirtualCurrencyParser parser) {
        super(1, parser);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(VirtualCurrencyParser.class);
    }

    @Override
    public final String getName() {
        return "purchaseResponse";
    }

    @Override
    public final String getSignature() {
        return "purchaseResponse(Lorg/json/JSONObject;)Lwp/wattpad/vc/VirtualCurrencyApi$PurchaseResponse;";
    }
}
