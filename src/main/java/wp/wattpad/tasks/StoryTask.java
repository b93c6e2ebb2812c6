/*
 * Fetches one story's details and its parts from the story-details endpoint, parsing the response
 * with a StoryParser loader. The constructor adds query parameters for drafts, deleted items and
 * the requested fields. The shorter constructor picks a field list by story type. run creates the
 * parser and keeps it in a field, so getElapsedTime can read its position. A parsed story goes to
 * notifySuccess. A null result goes to notifyFailure with null, and a connection error goes to
 * notifyFailure with the exception.
 */
package wp.wattpad.tasks;

import java.util.HashMap;
import java.util.Map;

import wp.wattpad.internal.model.stories.BaseStory.StoryType;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.parser.StoryParser;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;

public class StoryTask extends Task
{
    private static final String TAG = "tale";

    private StoryParser requestTask;
    private String url;
    private String storyId;
    private StoryType storyType;
    private ConnectionUtils connection;

    /**
     * Instantiates a new story request task
     * @param storyId the ID of the story to retrieve
     */
    public StoryTask(String storyId, StoryType storyType, ConnectionUtils connection, TaskCallback callback)
    {
        // The MyStory list asks for draft, hash, ratingLocked and tagRankings. The other list asks
        // for promotion, sponsor, dedication, lockedContent and lastPublishedPart data.
        this(storyId, storyType, (storyType == StoryType.MyStory) ?
        	"id,title,length,createDate,modifyDate,voteCount,readCount,commentCount,language,user,description,cover,completed,categories,tags,numParts,readingPosition,deleted,story_text_url(text),copyright,rating,mature,ratingLocked,tagRankings,parts(id,title,draft,voteCount,commentCount,videoId,readCount,photoUrl,modifyDate,length,voted,text_url(text),hash,deleted)"
        	: "id,title,length,createDate,modifyDate,voteCount,readCount,commentCount,promoted,sponsor,language,user,description,cover,highlight_colour,completed,categories,numParts,readingPosition,deleted,dateAdded,lastPublishedPart(createDate),tags,copyright,rating,story_text_url(text),,parts(id,title,voteCount,commentCount,videoId,readCount,photoUrl,modifyDate,length,voted,deleted,text_url(text),dedication,lockedContent)",
        	connection,  callback);
    }

    /**
     * Instantiates a new story request task using the given fields only
     * @param storyId the ID of the story to retrieve
     * @param fields The fields to request from the story
     */
    public StoryTask(String storyId, StoryType storyType, String fields, ConnectionUtils connection, TaskCallback callback)
    {
        // super must come first, so the key is built before the null check. A null id concatenates
        // as "null" and then throws just below.
        super(TaskQueue.Priority.LEVEL_2, false, StoryTask.class.getSimpleName() + storyId, callback);

        if(storyId == null)
        {
            throw new IllegalArgumentException("storyId must be non-null.");
        }


        Map<String,String> paramsMap = new HashMap<String, String>();
        // drafts=1 is sent only for the user's own stories. Every other type sends 0.
        paramsMap.put("drafts", storyType == StoryType.MyStory ? "1" : "0");
        // Deleted stories and parts are asked for too, so callers see deletions instead of a
        // missing entry.
        paramsMap.put("include_deleted", "1");
        paramsMap.put("fields", fields);

        this.url = UrlManager.getStoryDetailsUrl(storyId);
        url = UrlUtils.addQueryParams(url, paramsMap);
        this.storyId = storyId;
        this.storyType = storyType;
        this.connection = connection;
    }

    @Override
    public void run()
    {
        try
        {
            Logger.debug(TAG, LogCategory.OTHER, "request " + url);
            // The parser is built again on each run and stored before the request, so
            // getElapsedTime can read it while the load is going on.
            requestTask = new StoryParser(null, true, storyType, url);
            // The cast relies on this loader producing a Story or null.
            Story story = (Story) connection.requestWithLoader(url, requestTask);
            if(story != null)
            {
                notifySuccess(story);
            }
            else
            {
                // A null payload marks "no story parsed". The catch branch below passes the
                // exception object instead.
                notifyFailure(null);
            }
        }
        catch(ConnectionUtilsException e)
        {
            // The key and storyId are logged rather than the full URL with its long field list.
            Logger.warn(TAG, LogCategory.OTHER, "Connection exception for: "
                    + getKey() + " storyId " + storyId);
            notifyFailure(e);
        }
    }

    /**
     * @return the position reported by the loader, or -1 if the task has not run yet
     */
    public long getElapsedTime()
    {
        if(requestTask != null)
        {
            // Returns whatever the most recently created parser reports from getPosition.
            return requestTask.getPosition();
        }

        return -1;
    }
}
