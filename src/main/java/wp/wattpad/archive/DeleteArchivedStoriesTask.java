/*
 * Runnable that asks the server to delete a batch of archived stories in one DELETE request and
 * then removes them locally through ArchiveManager.
 */
package wp.wattpad.archive;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.RequestConfig;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

class DeleteArchivedStoriesTask
  implements Runnable
{
  final ArchiveManager archiveManager;
  final String baseUrl;
  final List storyIds;
  
  DeleteArchivedStoriesTask(ArchiveManager archiveManager, List storyIds, String baseUrl)
  {
    this.archiveManager = archiveManager;
    this.storyIds = storyIds;
    this.baseUrl = baseUrl;
  }
  
  public void run()
  {
    // The ids are comma-joined into the path; for example, ["12","34"] gives the archive URL
    // followed by "/12,34".
    String str = TextUtils.join(",", this.storyIds);
    str = UrlManager.getUserArchiveUrl(this.baseUrl) + "/" + str;
    Logger.verbose(ArchiveManager.TAG, LogCategory.OTHER, "deleteStoriesFromArchive() url " + str);
    try
    {
      // A null response returns without touching local data, while a ConnectionException below
      // still removes the stories locally.
      if ((JSONObject)AppState.getAppComponent().getConnectionUtils().request(str, null, RequestConfig.Method.DELETE, RequestConfig.ResponseType.JSON_OBJECT) == null) {
        return;
      }
      this.archiveManager.deleteStoriesLocally(this.storyIds);
      return;
    }
    catch (ConnectionException e)
    {
      this.archiveManager.deleteStoriesLocally(this.storyIds);
    }
  }
}
