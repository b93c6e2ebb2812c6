/*
 * Shows a one-button warning that a chosen image is over the size limit. newInstance stores the
 * WarningType's ordinal in the arguments, and onCreateDialog maps it back to the constant and asks
 * it for its message text. fromReason converts an ImageSizeValidator result into a type.
 */
package wp.wattpad.create.ui.dialogs;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.ImageSizeValidator;
import wp.wattpad.create.publishing.ImageType;
import wp.wattpad.util.FileUtils;
import wp.wpbeta.R;

public class WarningDialog extends androidx.fragment.app.DialogFragment {
    private static final String ARG_TYPE = "arg_type";
    public static androidx.fragment.app.DialogFragment newInstance(WarningType type) {
        WarningDialog warning = new WarningDialog();

        Bundle args = new Bundle();
        // fromOrdinal indexes values() with this number, so it maps back to the constant at that
        // position in the enum.
        args.putInt(ARG_TYPE, type.ordinal());
        warning.setArguments(args);


        return warning;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        WarningType type = WarningType.fromOrdinal(getArguments().getInt(ARG_TYPE));
        return new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                .setTitle(R.string.create_warning_title_oops)
                .setMessage(type.getWarningMessage(getContext().getResources()))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public enum WarningType {
        IMAGE(R.string.create_warning_large_image, ImageType.JPEG),
        GIF(R.string.create_warning_large_gif, ImageType.GIF);
        private final int messageResId;
        private final ImageType mediaType;

        WarningType(int messageResId, ImageType mediaType) {
            this.messageResId = messageResId;
            this.mediaType = mediaType;
        }

        public String getWarningMessage(Resources resources) {
            // The limit in bytes for this media type is formatted as megabytes and passed as the
            // format argument of the type's message string.
            int bytes = AppState.getAppComponent().getMediaSizeLimits().getMaxSizeFor(mediaType);
            return resources.getString(this.messageResId, FileUtils.formatMegabytes(bytes));
        }

        static WarningType fromOrdinal(int ordinal) {
            // An ordinal outside 0..1 throws ArrayIndexOutOfBoundsException.
            return WarningType.values()[ordinal];
        }

        public static WarningType fromReason(ImageSizeValidator.ValidationResult reason) {
            switch (reason) {
                case INVALID_LARGE_IMAGE: return IMAGE;
                case INVALID_LARGE_GIF: return GIF;
                // Any other validation result returns null, and passing that null to newInstance
                // would throw a NullPointerException at type.ordinal().
                default: return null;
            }
        }
    }
}
