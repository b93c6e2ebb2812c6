/*
 * Kotlin Function1 that reads a story's safety rating from a response JSONObject. It carries the
 * name of the parser's safety method, but invoke does the lookup itself and uses the parser only
 * as bound receiver.
 */
package wp.wattpad.create.moderation.data;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONObject;

import wp.wattpad.create.moderation.SafetyClassification;
import wp.wattpad.util.JsonUtils;

final class ParseSafetyFunction extends FunctionReference implements Function1 {

    @Override
    public final Object invoke(Object obj) {
        JSONObject json = (JSONObject) obj;
        ClassificationParser parser = (ClassificationParser) receiver;
        // The third argument is the default used when getIntOrDefault cannot read safe_for.
        int safeFor = JsonUtils.getIntOrDefault(json, "safe_for", 0);
        SafetyClassification[] classifications = SafetyClassification.values();
        // Linear scan in enum declaration order; the first constant whose getValue() equals
        // safeFor wins, e.g. safe_for 2 returns the constant whose value is 2.
        for (SafetyClassification safetyClassification : classifications) {
            boolean matches = safetyClassification.getValue() == safeFor;
            if (matches) {
                return safetyClassification;
            }
        }
        // No constant matched. A null result that reaches RequestCallable is turned into an
        // Exception there, so the Single fails instead of emitting null.
        return null;
    }

    ParseSafetyFunction(ClassificationParser parser) {
        super(1, parser);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ClassificationParser.class);
    }

    @Override
    public final String getName() {
        return "safety";
    }

    @Override
    public final String getSignature() {
        return "safety(Lorg/json/JSONObject;)Lwp/wattpad/create/moderation/SafetyClassification;";
    }
}
