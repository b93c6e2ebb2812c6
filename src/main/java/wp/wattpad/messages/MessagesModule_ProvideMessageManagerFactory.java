/*
 * Supplies a MessageManager to a Dagger object graph. The factory stores the module and ten
 * providers, and get delegates to createMessageManager. That method pulls one instance from each
 * provider on every call, including the network helpers ConnectionUtils, ResponseCacheManager and
 * NetworkUtils, and hands them to the MessageManager constructor in a fixed order. No manager is
 * cached here, so each get yields a new MessageManager unless the binding is scoped elsewhere. The
 * result is passed through Preconditions.checkNotNull, which throws with the given message if it
 * is null.
 */
package wp.wattpad.messages;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.SocketClient;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.db.ChatMessageDbAdapter;
import wp.wattpad.util.db.InboxCache;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.cache.ResponseCacheManager;

public final class MessagesModule_ProvideMessageManagerFactory implements Factory {
    private final MessagesModule module;
    private final Provider<AccountManager> accountManager;
    private final Provider<ChatMessageDbAdapter> chatMessageItemDbAdapter;
    private final Provider<ConnectionUtils> connectionUtils;
    private final Provider<LoginUtils> loginUtils;
    private final Provider<InboxCache> messageInboxDbAdapter;
    /**
     * Provider for the response cache passed to MessageManager. Its name differs from its type, so
     * match it by position when editing the argument lists.
     */
    private final Provider<ResponseCacheManager> networkResponseCache;
    private final Provider<NetworkUtils> networkUtils;
    private final Provider<SocketClient> socketConnectionManager;
    /**
     * ioScheduler and uiScheduler share the type Provider<Scheduler>. Only their position keeps
     * them apart, so a swap in create, the constructor or the MessageManager call compiles
     * silently.
     */
    private final Provider<Scheduler> ioScheduler;
    private final Provider<Scheduler> uiScheduler;

    /**
     * Factory is implemented as a raw type, so get returns Object and the caller casts it to
     * MessageManager.
     */
    @Override
    public Object get() {
        return createMessageManager();
    }

    /**
     * The parameter order has to match what the component supplies, because the two scheduler
     * providers can't be told apart by type.
     */
    public MessagesModule_ProvideMessageManagerFactory(MessagesModule module,
            Provider<AccountManager> accountManager,
            Provider<ChatMessageDbAdapter> chatMessageItemDbAdapter,
            Provider<ConnectionUtils> connectionUtils,
            Provider<LoginUtils> loginUtils,
            Provider<InboxCache> messageInboxDbAdapter,
            Provider<ResponseCacheManager> networkResponseCache,
            Provider<NetworkUtils> networkUtils,
            Provider<SocketClient> socketConnectionManager,
            Provider<Scheduler> ioScheduler,
            Provider<Scheduler> uiScheduler) {
        this.module = module;
        this.accountManager = accountManager;
        this.chatMessageItemDbAdapter = chatMessageItemDbAdapter;
        this.connectionUtils = connectionUtils;
        this.loginUtils = loginUtils;
        this.messageInboxDbAdapter = messageInboxDbAdapter;
        this.networkResponseCache = networkResponseCache;
        this.networkUtils = networkUtils;
        this.socketConnectionManager = socketConnectionManager;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
    }

    /**
     * Each call asks all ten providers again, in field order, so any side effects of a provider's
     * get run once per created manager.
     */
    public MessageManager createMessageManager() {
        MessagesModule instance = module;
        AccountManager accountManager = this.accountManager.get();
        ChatMessageDbAdapter chatMessageItemDbAdapter = this.chatMessageItemDbAdapter.get();
        ConnectionUtils connectionUtils = this.connectionUtils.get();
        LoginUtils loginUtils = this.loginUtils.get();
        InboxCache messageInboxDbAdapter = this.messageInboxDbAdapter.get();
        ResponseCacheManager networkResponseCache = this.networkResponseCache.get();
        NetworkUtils networkUtils = this.networkUtils.get();
        SocketClient socketConnectionManager = this.socketConnectionManager.get();
        Scheduler ioScheduler = this.ioScheduler.get();
        Scheduler uiScheduler = this.uiScheduler.get();

        // The argument order here must match MessageManager's constructor: accountManager through
        // socketConnectionManager, then ioScheduler, then uiScheduler.
        return Preconditions.checkNotNull(
                new MessageManager(accountManager,
                               chatMessageItemDbAdapter,
                               connectionUtils,
                               loginUtils,
                               messageInboxDbAdapter,
                               networkResponseCache,
                               networkUtils,
                               socketConnectionManager,
                               ioScheduler,
                               uiScheduler),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static creation path equivalent to the constructor, used by the component to wire the eleven
     * arguments.
     */
    public static MessagesModule_ProvideMessageManagerFactory create(MessagesModule module,
            Provider<AccountManager> accountManager,
            Provider<ChatMessageDbAdapter> chatMessageItemDbAdapter,
            Provider<ConnectionUtils> connectionUtils,
            Provider<LoginUtils> loginUtils,
            Provider<InboxCache> messageInboxDbAdapter,
            Provider<ResponseCacheManager> networkResponseCache,
            Provider<NetworkUtils> networkUtils,
            Provider<SocketClient> socketConnectionManager,
            Provider<Scheduler> ioScheduler,
            Provider<Scheduler> uiScheduler) {
        return new MessagesModule_ProvideMessageManagerFactory(module,
                                 accountManager,
                                 chatMessageItemDbAdapter,
                                 connectionUtils,
                                 loginUtils,
                                 messageInboxDbAdapter,
                                 networkResponseCache,
                                 networkUtils,
                                 socketConnectionManager,
                                 ioScheduler,
                                 uiScheduler);
    }
}
