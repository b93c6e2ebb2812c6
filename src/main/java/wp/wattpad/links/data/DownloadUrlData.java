package wp.wattpad.links.data;

/**
 * Click data that is told the URL its children are downloaded from when its link is made.
 */
public interface DownloadUrlData {
    void setGroupChildrenDownloadUrl(String downloadUrl);
}
