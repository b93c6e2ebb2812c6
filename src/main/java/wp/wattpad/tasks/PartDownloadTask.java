package wp.wattpad.tasks;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.BasePart;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.storage.parts.PartRepository;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.requests.TextDownloadRequest;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.WpFeaturesManager;

/**
 * Task to download the text of an individual part
 */
public class PartDownloadTask extends TextDownloadRequest
{
    private Part part;

    /**
     * Instantiates a new part download task
     *
     * @param part the Part to download
     * @param priority the priority of this request
     * @param key the key for this request
     */
    public PartDownloadTask(Part part, int priority, String key, File file, NetworkRequestCallback callback)
    {
        super(priority, key, file, callback);
        this.part = part;
        // Only MyPart parts set fallbackUsed. setDownloadUrl relies on this when it casts to
        // MyPart.
        this.fallbackUsed = (part.getPartType() == BasePart.PartType.MyPart);
    }

    @Override
    protected boolean shouldUseLegacy()
    {
       //use the legacy request when the part has no text url or the CDN feature is off
       boolean usingWebUrl = AppState.getAppComponent().getFeaturesManager().isEnabled(WpFeaturesManager.Feature.PART_TEXT_FROM_CDN);
       // Either condition is enough. A part with no text URL uses the legacy request even when the
       // CDN feature is on.
       return TextUtils.isEmpty(part.getTextUrl()) || !usingWebUrl;
    }

    @Override
    protected String getLegacyUrl()
    {
        String downloadUrl;
            Map<String,String> params = new HashMap<String, String>();
            params.put("id", part.getId());
            // The legacy request asks the server to include paragraph IDs in the text.
            params.put("include_paragraph_id", "1");
            downloadUrl = UrlUtils.addQueryParams(UrlManager.getStoryTextUrl(), params);

        return downloadUrl;
    }

    @Override
    protected String getUrl()
    {
        return part.getTextUrl();
    }

    @Override
    protected String getTokenUrl()
    {
        return UrlManager.getPartTokenUrl(part.getId());
    }

    @Override
    protected void setDownloadUrl(String downloadUrl)
    {
        // The new URL is kept on the part and saved. Own parts go through MyPartService, and all
        // others go to PartCache.
        part.setTextUrl(downloadUrl);
        if(fallbackUsed)
        {
            AppState.getAppComponent().getMyPartService().cachePart((MyPart) part);
        }
        else
        {
            PartRepository.getInstance().cachePart(part);
        }
    }
}
