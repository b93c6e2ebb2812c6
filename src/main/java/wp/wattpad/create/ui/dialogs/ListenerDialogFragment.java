package wp.wattpad.create.ui.dialogs;

import androidx.fragment.app.DialogFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A dialog that tells its result to a listener of type L: the target fragment when it is one,
 * else the host activity when it is one.
 */
public abstract class ListenerDialogFragment<L> extends DialogFragment {

    /**
     * The listener, or null when neither the target fragment nor the activity is one.
     */
    public L getListener() {
        Class<?> type = listenerType(getClass());
        if (type.isInstance(getTargetFragment())) {
            return cast(getTargetFragment());
        }
        return type.isInstance(getActivity()) ? cast(getActivity()) : null;
    }

    @SuppressWarnings("unchecked")
    private L cast(Object listener) {
        return (L) listener;
    }

    /**
     * The class given for L where a subclass names it.
     */
    private static Class<?> listenerType(Class<?> dialogClass) {
        Type superType = dialogClass.getGenericSuperclass();
        while (!(superType instanceof ParameterizedType) || ((ParameterizedType) superType).getRawType() != ListenerDialogFragment.class) {
            dialogClass = dialogClass.getSuperclass();
            superType = dialogClass.getGenericSuperclass();
        }
        Type listener = ((ParameterizedType) superType).getActualTypeArguments()[0];
        return (Class<?>) (listener instanceof ParameterizedType ? ((ParameterizedType) listener).getRawType() : listener);
    }
}
