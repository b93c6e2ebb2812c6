/*
 * Writes each field of a form-encoded request body to the network log, one line per field with the
 * method and URL, masking any field named exactly "password".
 */
package wp.wattpad.util.network.api;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public class RequestLogger
{
    private static final String TAG = "narration";

    public void logRequestBody(final Request request)
    {
        RequestBody requestBody = request.body();

        // A null body or any body that is not a FormBody logs nothing.
        if (requestBody == null || !(requestBody instanceof FormBody)) {
            return;
        }

        FormBody formBody = (FormBody) requestBody;
        for (int i = 0; i < formBody.size(); i++) {
            final String name = formBody.name(i);
            // Fields email and password give two lines, the second showing <PASSWORD>.
            final String val = "password".equals(name) ? "<PASSWORD>" : formBody.value(i);
            Logger.log(TAG, "logRequestBody", LogCategory.NETWORK, request.method() + " for " +
                    request.url() + " : PARAM : (" + name + ", " + val + ")");
        }
    }
}
