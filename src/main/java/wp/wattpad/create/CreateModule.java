package wp.wattpad.create;

import wp.wattpad.create.moderation.data.ClassificationParser;
import wp.wattpad.create.moderation.data.ModerationApi;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * Makes the create part's objects that its factories ask the module for.
 */
public class CreateModule {

    public ModerationApi provideModerationClient(ConnectionUtils connectionUtils, ClassificationParser parser) {
        return new ModerationApi(connectionUtils, parser);
    }
}
