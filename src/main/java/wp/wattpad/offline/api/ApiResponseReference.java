/*
 * Wraps a bound call to the parser's apiResponse as a one-argument Kotlin function object, so the
 * parser can be passed where a Function1 from JSONObject to OfflinePackageResponse is expected;
 * the getters supply the owner, name and JVM signature that Kotlin reflection reads.
 */
package wp.wattpad.offline.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONObject;

/**
 * Reference to [OfflinePackageParser.apiResponse]
 */
final class ApiResponseReference extends FunctionReference
        implements Function1 {
    @Override
    public Object invoke(Object o) {
        // A non-JSONObject argument fails this cast with a ClassCastException; a null passes the
        // cast but is rejected by the check below.
        JSONObject object = (JSONObject) o;
        Intrinsics.checkParameterIsNotNull(object, "p1");
        return ((OfflinePackageParser) receiver).apiResponse(object);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(OfflinePackageParser.class);
    }

    @Override
    public final String getName() {
        return "apiResponse";
    }

    @Override
    public final String getSignature() {
        return "apiResponse(Lorg/json/JSONObject;)Lwp/wattpad/offline/api/OfflinePackageResponse;";
    }

    ApiResponseReference(OfflinePackageParser parser) {
        super(1, parser);
    }
}
