/*
 * Supplies a LiveMessageManager to a Dagger object graph. The static create method or the
 * constructor stores the module and nine providers, and each get call delegates to createMessage.
 * createMessage asks every provider for an instance on each call and passes them, in a fixed
 * order, to the LiveMessageManager constructor. The factory keeps no cached manager, so every get
 * builds a new one, and whether the dependencies are shared depends only on how each provider is
 * scoped. Preconditions.checkNotNull then throws, with the given message, if the result is null.
 */
package wp.wattpad.messages;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.SocketClient;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.db.ChatMessageDbAdapter;
import wp.wattpad.util.db.InboxCache;
import wp.wattpad.util.notifications.push.PushNotificationManager;

public final class MessagesModule_ProvideLiveMessageManagerFactory implements Factory {
    private final MessagesModule module;
    private final Provider<AccountManager> accountManager;
    private final Provider<ChatMessageDbAdapter> chatMessageItemDbAdapter;
    private final Provider<LoginUtils> loginUtils;
    private final Provider<InboxCache> messageInboxDbAdapter;
    private final Provider<MessageManager> messageManager;
    private final Provider<PushNotificationManager> pushNotificationManager;
    private final Provider<SocketClient> socketConnectionManager;
    /**
     * The two Scheduler providers have the same type and differ only by position, so swapping the
     * ioScheduler and uiScheduler arguments in create or the constructor still compiles but gives
     * the manager the wrong threads.
     */
    private final Provider<Scheduler> ioScheduler;
    private final Provider<Scheduler> uiScheduler;

    /**
     * Factory is used here as a raw type, so get returns Object and callers cast it to
     * LiveMessageManager.
     */
    @Override
    public Object get() {
        return createMessage();
    }

    /**
     * The parameter order must match the order the component passes providers in, because several
     * of them have identical generic types.
     */
    public MessagesModule_ProvideLiveMessageManagerFactory(MessagesModule module,
            Provider<AccountManager> accountManager,
            Provider<ChatMessageDbAdapter> chatMessageItemDbAdapter,
            Provider<LoginUtils> loginUtils,
            Provider<InboxCache> messageInboxDbAdapter,
            Provider<MessageManager> messageManager,
            Provider<PushNotificationManager> pushNotificationManager,
            Provider<SocketClient> socketConnectionManager,
            Provider<Scheduler> ioScheduler,
            Provider<Scheduler> uiScheduler) {
        this.module = module;
        this.accountManager = accountManager;
        this.chatMessageItemDbAdapter = chatMessageItemDbAdapter;
        this.loginUtils = loginUtils;
        this.messageInboxDbAdapter = messageInboxDbAdapter;
        this.messageManager = messageManager;
        this.pushNotificationManager = pushNotificationManager;
        this.socketConnectionManager = socketConnectionManager;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
    }

    /**
     * Every call pulls a fresh value from each provider in declaration order and builds a new
     * LiveMessageManager, so callers wanting a single manager must rely on scoping outside this
     * class.
     */
    public LiveMessageManager createMessage() {
        MessagesModule instance = module;
        AccountManager accountManager = this.accountManager.get();
        ChatMessageDbAdapter chatMessageItemDbAdapter = this.chatMessageItemDbAdapter.get();
        LoginUtils loginUtils = this.loginUtils.get();
        InboxCache messageInboxDbAdapter = this.messageInboxDbAdapter.get();
        MessageManager messageManager = this.messageManager.get();
        PushNotificationManager pushNotificationManager = this.pushNotificationManager.get();
        SocketClient socketConnectionManager = this.socketConnectionManager.get();
        Scheduler ioScheduler = this.ioScheduler.get();
        Scheduler uiScheduler = this.uiScheduler.get();

        // The constructor argument order mirrors the fields, with ioScheduler before uiScheduler,
        // which must line up with LiveMessageManager's own parameter order.
        return Preconditions.checkNotNull(
                new LiveMessageManager(accountManager,
                                    chatMessageItemDbAdapter,
                                    loginUtils,
                                    messageInboxDbAdapter,
                                    messageManager,
                                    pushNotificationManager,
                                    socketConnectionManager,
                                    ioScheduler,
                                    uiScheduler),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point that does exactly what the constructor does, so the component can build
     * the factory without calling new itself.
     */
    public static MessagesModule_ProvideLiveMessageManagerFactory create(MessagesModule module,
            Provider<AccountManager> accountManager,
            Provider<ChatMessageDbAdapter> chatMessageItemDbAdapter,
            Provider<LoginUtils> loginUtils,
            Provider<InboxCache> messageInboxDbAdapter,
            Provider<MessageManager> messageManager,
            Provider<PushNotificationManager> pushNotificationManager,
            Provider<SocketClient> socketConnectionManager,
            Provider<Scheduler> ioScheduler,
            Provider<Scheduler> uiScheduler) {
        return new MessagesModule_ProvideLiveMessageManagerFactory(module,
                                 accountManager,
                                 chatMessageItemDbAdapter,
                                 loginUtils,
                                 messageInboxDbAdapter,
                                 messageManager,
                                 pushNotificationManager,
                                 socketConnectionManager,
                                 ioScheduler,
                                 uiScheduler);
    }
}
