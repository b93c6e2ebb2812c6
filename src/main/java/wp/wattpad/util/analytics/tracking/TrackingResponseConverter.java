/*
 * Reads a tracking upload response and reports success only when the whole body text is exactly
 * OK.
 */
package wp.wattpad.util.analytics.tracking;

import java.io.IOException;

import okhttp3.Response;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.converter.ResponseConverter;

class TrackingResponseConverter implements ResponseConverter
{
    private static final String logTag = "description";

    @Override
    public Object convert(Response response)
    {
        return parseResult(response);
    }

    public Boolean parseResult(Response response)
    {
        boolean success = false;
        try
        {
            // Reading the body consumes it. On IOException the method returns null, not false, and
            // the sender's comparison with Boolean.TRUE counts that as failure.
            String postResult = response.body().string();
            success = "OK".equals(postResult);
        }
        catch (IOException ioEx)
        {
            Logger.error(logTag, "convert", LogCategory.OTHER,
                    "Exception reading response " + ioEx);
            return null;
        }
        return success;
    }
}
