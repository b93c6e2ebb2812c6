/*
 * Kotlin Function1 bound to a ModerationStatusChecker, letting Kotlin code call isStatusComplete
 * through a function value; invoke casts its argument to ModerationStatus and returns the boxed
 * Boolean.
 */
package wp.wattpad.create.moderation.data;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import wp.wattpad.create.moderation.ModerationStatus;

final class IsStatusCompleteFunction extends FunctionReference implements Function1 {

    @Override
    public final Object invoke(Object obj) {
        ModerationStatus status = (ModerationStatus) obj;
        return (Object) ((ModerationStatusChecker) receiver).isStatusComplete(status);
    }

    IsStatusCompleteFunction(ModerationStatusChecker checker) {
        // Arity 1, with the checker as bound receiver; invoke reads it back from receiver and
        // casts it.
        super(1, checker);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ModerationStatusChecker.class);
    }

    @Override
    public final String getName() {
        return "isStatusComplete";
    }

    /**
     * Owner, name and this JVM signature describe the target for Kotlin reflection and must follow
     * the checker's method if it changes.
     */
    @Override
    public final String getSignature() {
        return "isStatusComplete(Lwp/wattpad/create/moderation/ModerationStatus;)Z";
    }
}
