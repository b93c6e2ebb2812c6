/*
 * Kotlin function reference to BillingController.emitError. It lets an RxJava error callback pass
 * a Throwable to that static method, with the controller bound as receiver.
 */
package wp.wattpad.billing;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class EmitErrorAdapter extends FunctionReference implements Function1 {
    /**
     * Arity 1; the controller given to the superclass becomes the receiver that invoke casts back.
     */
    EmitErrorAdapter(BillingController billingController) {
        super(1, billingController);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(BillingController.class);
    }

    @Override
    public final String getName() {
        return "emitError";
    }

    @Override
    public final String getSignature() {
        return "emitError(Ljava/lang/Throwable;)V";
    }

    @Override
    public final Object invoke(Object throwable) {
        // The argument is cast without a check, so a non-Throwable fails with ClassCastException;
        // the result is always Unit.
        Throwable error = (Throwable) throwable;
        BillingController.emitError((BillingController) this.receiver, error);
        return Unit.INSTANCE;
    }
}
