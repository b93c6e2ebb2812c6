package wp.wattpad.media.image;

import java.util.UUID;

import wp.wattpad.media.MediaItem;

/**
 * A picture picked on the device and not uploaded yet. It is kept under its file name in the
 * permanent image folder until the part has a server id to upload it to.
 */
public class InternalImageMediaItem extends MediaItem
{
    private final String fileName;
    private int width;
    private int height;
    private String description;

    /**
     * A new item with a file name of its own.
     */
    public InternalImageMediaItem()
    {
        this("internal_image_" + UUID.randomUUID());
    }

    public InternalImageMediaItem(String fileName)
    {
        this.fileName = fileName;
    }

    public String getFileName()
    {
        return fileName;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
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
        return Type.IMAGE_INTERNAL;
    }

    @Override
    public String getData()
    {
        return fileName;
    }
}
