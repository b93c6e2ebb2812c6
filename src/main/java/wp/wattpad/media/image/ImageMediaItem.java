package wp.wattpad.media.image;

import wp.wattpad.media.MediaItem;

/**
 * A picture on the server, by its URL. A GIF is a dynamic image, any other a static one.
 */
public class ImageMediaItem extends MediaItem
{
    private final String url;
    private String description;

    public ImageMediaItem(String url)
    {
        this.url = url;
    }

    public String getUrl()
    {
        return url;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    @Override
    public Type getType()
    {
        return url != null && url.toLowerCase().contains(".gif") ? Type.IMAGE_DYNAMIC : Type.IMAGE_STATIC;
    }

    @Override
    public String getData()
    {
        return url;
    }
}
