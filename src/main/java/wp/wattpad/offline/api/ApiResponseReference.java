package wp.wattpad.offline.api;

import b.e.b.legend;

import org.json.JSONObject;

/**
 * Reference to [OfflinePackageParser.apiResponse]
 */
final class ApiResponseReference extends b.e.b.drama
        implements b.e.a.anecdote {
    /**
     * Casts the single argument to JSONObject and delegates to the parser's apiResponse.
     */
    @Override
    public Object invoke(Object o) {
        JSONObject object = (JSONObject) o;
        b.e.b.fable.b(object, "p1");
        return ((OfflinePackageParser) a).apiResponse(object);
    }

    @Override
    public final b.g.article e() {
        return legend.a(OfflinePackageParser.class);
    }

    @Override
    public final String f() {
        return "apiResponse";
    }

    @Override
    public final String g() {
        // This descriptor must match apiResponse's parameter and return types if that method
        // changes.
        return "apiResponse(Lorg/json/JSONObject;)Lwp/wattpad/offline/api/OfflinePackageResponse;";
    }

    ApiResponseReference(OfflinePackageParser parser) {
        super(1, parser);
    }
}
