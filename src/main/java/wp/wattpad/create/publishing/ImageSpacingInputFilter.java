package wp.wattpad.create.publishing;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class ImageSpacingInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {

        // Snapshot of the text before the edit; dstart and dend index into it.
        String text = dest.toString();

        // if this looks like a deletion
        if (source.length() == 0 && start == 0 && end == 0) {
            // Only newlines inside the deleted range [dstart, dend) are checked. If none
            // qualifies, the loop ends and null accepts the deletion.
            int from = text.indexOf("\n", dstart);
            while (from >= 0 && from < dend) {
                boolean validDeletion = false;

                // newline directly after an image placeholder char
                if (from > 0) {
                    validDeletion = text.charAt(from - 1) == '\uFFFC' ||
                            text.charAt(from - 1) == '\n' &&
                                    from - 1 > 0 &&
                                    text.charAt(from - 2) == '\uFFFC' &&
                                    from < text.length() - 1 &&
                                    text.charAt(from + 1) != '\n';
                }

                // newline directly before an image placeholder char
                if (!validDeletion) {
                    validDeletion = from < text.length() - 1 &&
                            (text.charAt(from + 1) == '\uFFFC' &&
                            from > 1 ||
                            text.charAt(from + 1) == '\n' &&
                                    from + 1 < text.length() - 1 &&
                                    text.charAt(from + 2) == '\uFFFC' &&
                                    from > 1 &&
                                    text.charAt(from - 1) != '\n');
                }

                // if not, check the next newline in the deleted range
                if (!validDeletion) {
                    // Returns -1 when no newline is left, which ends the loop.
                    from = text.indexOf("\n", from + 1);
                    continue;
                }
                // keep the newlines around the image by restoring the deleted text
                return dest.subSequence(dstart, dend);
            }
        }

        // if this looks like an insert
        if (dstart == dend && end - start > 0) {

            // Copy so the inserted text keeps any spans from source.
            SpannableStringBuilder inserted = new SpannableStringBuilder(source);

            // describe the location of the insertion point
            boolean atStart = dstart == 0;
            boolean atEnd = dstart == text.length();
            boolean onNewline = !atEnd && text.charAt(dstart) == '\n';
            boolean beforeImage = !atEnd && text.charAt(dstart) == '\uFFFC';
            boolean afterImage = dstart > 0 && text.charAt(dstart - 1) == '\uFFFC';
            // afterNImage: a placeholder two characters back. afterNNImage: a placeholder right
            // after the character at the insertion point.
            boolean afterNImage = dstart - 1 > 0 && text.charAt(dstart - 2) == '\uFFFC';
            boolean afterNNImage = text.length() - 1 > dstart && text.charAt(dstart + 1) == '\uFFFC';

            // describe the required style
            int style = InsertStyle.NONE;

            // Checks run in order and later matches overwrite earlier ones, so onNewline can
            // replace the atStart or atEnd style.
            if (atStart) {
                if (beforeImage) {
                    // before an image, at start
                    style = InsertStyle.BEFORE_IMAGE;
                } else if (afterNNImage) {
                    // before a gap followed by an image, at start
                    style = InsertStyle.BEFORE_IMAGE_GAP;
                }
            }

            if (atEnd) {
                if (afterNImage) {
                    // after an image and a gap
                    style = InsertStyle.AFTER_IMAGE_GAP;
                } else if (afterImage) {
                    // after an image
                    style = InsertStyle.AFTER_IMAGE;
                }
            }

            if (onNewline) {
                if (afterNImage) {
                    style = afterNNImage ?
                            // between images
                            InsertStyle.BETWEEN_IMAGES :
                            // after an image and a gap
                            InsertStyle.AFTER_IMAGE_GAP;
                } else if (afterImage) {
                    style = InsertStyle.AFTER_IMAGE;
                } else if (afterNNImage) {
                    style = InsertStyle.BEFORE_IMAGE_GAP;
                }
            }

            // Set last, so typing right before an image always wins over every other style.
            if (beforeImage) {
                style = InsertStyle.BEFORE_IMAGE;
            }

            CharSequence inject = null;

            switch (style) {
                case InsertStyle.AFTER_IMAGE_GAP:
                    // after an image and a gap
                    inject = inserted.insert(0, "\n");
                    break;
                case InsertStyle.BEFORE_IMAGE_GAP:
                    // before a gap followed by an image
                    inject = inserted.insert(inserted.length(), "\n");
                    break;
                case InsertStyle.AFTER_IMAGE:
                    // after an image
                    inject = inserted.insert(0, "\n\n");
                    break;
                // Returning "" drops the typed text, so nothing can be inserted directly before an
                // image.
                case InsertStyle.BEFORE_IMAGE:
                    // before an image
                    inject = "";
                    break;
                // The second insert reads the length after the first newline is added, so "ab"
                // becomes "\nab\n".
                case InsertStyle.BETWEEN_IMAGES:
                    // between images
                    inject = inserted.insert(0, "\n")
                            .insert(inserted.length(), "\n");
                    break;
                default:
                    break;
            }

            // Null (style NONE) accepts the source unchanged.
            return inject;
        }
        return null;
    }


    /**
     * Paragraph "gaps" between images (or before an image in the case where there is a paragraph
     * after an image at the story start) are treated differently to standard paragraph spacing.
     * Internal types to describe the different styles that can be applied at an insert point.
     */
    static final class InsertStyle {
        /**
         * Plain int constants used as switch cases. NONE reaches the default branch.
         */
        public final static int NONE = 1;

        public final static int AFTER_IMAGE_GAP = 2;

        public final static int BEFORE_IMAGE_GAP = 3;

        public final static int AFTER_IMAGE = 4;

        public final static int BEFORE_IMAGE = 5;

        public final static int BETWEEN_IMAGES = 6;

        private static final int[] VALUES = new int[]
                {NONE, AFTER_IMAGE_GAP, BEFORE_IMAGE_GAP, AFTER_IMAGE, BEFORE_IMAGE, BETWEEN_IMAGES};

        public static int[] values() {
            // Returns a copy so callers cannot change the shared array.
            return VALUES.clone();
        }

        protected InsertStyle() {
        }
    }
}
