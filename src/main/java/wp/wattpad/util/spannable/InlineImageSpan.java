package wp.wattpad.util.spannable;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * An image put into a part's text in the editor. Its source is the local file ("file://...")
 * until the upload gives it a server address.
 */
public class InlineImageSpan extends InlineMediaSpan {
    public static final String LOCAL_PREFIX = "file://";
    private File file;
    private boolean uploading;

    public InlineImageSpan(Drawable drawable, String source) {
        super(drawable, source);
    }

    public boolean isLocal() {
        return getSource() != null && getSource().startsWith(LOCAL_PREFIX);
    }

    /** The local image file; set while the image is uploaded. */
    public File getFile() {
        return file;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(File file, boolean uploading) {
        this.file = file;
        this.uploading = uploading;
    }
}
