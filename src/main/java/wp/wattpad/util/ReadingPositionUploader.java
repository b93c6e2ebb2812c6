/*
 * Posts the story, part and position of one reading position as form fields to the sync URL, and
 * ignores the response.
 */
package wp.wattpad.util;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.details.ReadingProgressDetails;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.models.NameValuePair;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

/**
 * Sends the reader's position in a story to the server. A failed request throws the connection
 * client's exception.
 */
public class ReadingPositionUploader {

    public void upload(ReadingProgressDetails position) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("story_id", position.getStoryId()));
        params.add(new KeyValuePair("part_id", position.getCurrentPartId()));
        // Sent as the double's decimal text; for example, 0.25 becomes "0.25".
        params.add(new KeyValuePair("position", String.valueOf(position.getPosition())));
        // ReadingPositionManager catches the thrown exception and keeps the position queued when
        // the error type is ConnectionException.
        AppState.getAppComponent().connectionUtils().request(UrlManager.getSyncReadingPositionUrl(), params,
                HttpMethod.POST, ResponseType.JSON_OBJECT);
    }
}
