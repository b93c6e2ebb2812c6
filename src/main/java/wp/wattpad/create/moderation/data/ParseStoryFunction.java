/*
 * Kotlin Function1 bound to a ClassificationParser that turns a response JSONObject into a
 * StoryClassification through the parser's story method; ModerationApi hands it to executeRequest
 * for story fetches.
 */
package wp.wattpad.create.moderation.data;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONObject;

final class ParseStoryFunction extends FunctionReference implements Function1 {

    @Override
    public final Object invoke(Object obj) {
        JSONObject json = (JSONObject) obj;
        return (Object) ((ClassificationParser) receiver).story(json);
    }

    ParseStoryFunction(ClassificationParser parser) {
        super(1, parser);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ClassificationParser.class);
    }

    /**
     * Owner, name and signature describe the parser method for Kotlin reflection and must follow
     * it if it changes.
     */
    @Override
    public final String getName() {
        return "story";
    }

    @Override
    public final String getSignature() {
        return "story(Lorg/json/JSONObject;)Lwp/wattpad/create/moderation/StoryClassification;";
    }
}
