package wp.wattpad.vc;

import org.json.JSONObject;

/**
 * Exposes VirtualCurrencyParser.purchaseResponse as a one argument function. A non-JSONObject
 * argument throws ClassCastException at the cast.
 */
final class PurchaseResponseFunction extends b.e.b.drama implements b.e.a.anecdote {
    @Override
    public final Object invoke(Object json) {
        JSONObject object = (JSONObject) json;
        return ((VirtualCurrencyParser) this.a).purchaseResponse(object);
    }

    PurchaseResponseFunction(VirtualCurrencyParser parser) {
        super(1, parser);
    }

    @Override
    public final b.g.article e() {
        return b.e.b.legend.a(VirtualCurrencyParser.class);
    }

    @Override
    public final String f() {
        return "purchaseResponse";
    }

    @Override
    public final String g() {
        return "purchaseResponse(Lorg/json/JSONObject;)Lwp/wattpad/vc/VirtualCurrencyApi$PurchaseResponse;";
    }
}
