package wp.wattpad.reader.interstitial;

/**
 * The size, in pixels, at which an interstitial's image is asked for from the image server.
 */
public class ImageDimensions {
    private final int width;
    private final int height;

    public ImageDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
