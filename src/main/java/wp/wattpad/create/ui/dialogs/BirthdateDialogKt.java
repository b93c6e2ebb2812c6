package wp.wattpad.create.ui.dialogs;

/**
 * The log tag of {@link BirthdateDialog}.
 */
public final class BirthdateDialogKt {

    private BirthdateDialogKt() {
    }

    public static String getLogTag() {
        return "BirthdateDialog";
    }
}
