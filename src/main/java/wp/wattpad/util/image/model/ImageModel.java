package wp.wattpad.util.image.model;

import wp.wattpad.util.image.loader.ImageDirectory;

/**
 * An image to load: its address and the directory its downloaded copy is kept in.
 */
public class ImageModel {

    private final String url;
    private final ImageDirectory storageType;

    public ImageModel(String url, ImageDirectory storageType) {
        this.url = url;
        this.storageType = storageType;
    }

    public String getUrl() {
        return url;
    }

    public ImageDirectory getStorageType() {
        return storageType;
    }
}
