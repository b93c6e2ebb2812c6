package wp.wattpad.offline;

/**
 * The module of offline reading. Its factories (Offline*Factory, CommentServiceFactory,
 * SubscriptionOfflineSettingsFactory) build the objects themselves.
 */
public class OfflineModule {
}
