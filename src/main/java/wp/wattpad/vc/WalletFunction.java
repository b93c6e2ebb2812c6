package wp.wattpad.vc;

import org.json.JSONArray;

/**
 * Exposes VirtualCurrencyParser.wallet as a one argument function. The argument must be a
 * JSONArray, or the cast throws ClassCastException.
 */
final class WalletFunction extends b.e.b.drama implements b.e.a.anecdote {
    @Override
    public final Object invoke(Object json) {
        JSONArray array = (JSONArray) json;
        b.e.b.fable.b(array, "p1");
        return ((VirtualCurrencyParser) this.a).wallet(array);
    }

    WalletFunction(VirtualCurrencyParser parser) {
        super(1, parser);
    }

    @Override
    public final b.g.article e() {
        return b.e.b.legend.a(VirtualCurrencyParser.class);
    }

    @Override
    public final String f() {
        return "wallet";
    }

    @Override
    public final String g() {
        // This name and signature must match the wallet method of VirtualCurrencyParser.
        return "wallet(Lorg/json/JSONArray;)Ljava/util/Map;";
    }
}
