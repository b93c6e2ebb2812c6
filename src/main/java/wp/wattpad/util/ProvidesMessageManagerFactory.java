/*
 * Dagger factory for MessageManager that resolves a MessageStore, a MessageParser and an
 * AppLinkManager and hands them to module.provideDataManager. The static provideMessageManager
 * holds that call and the null check, so it also works with values already in hand; get() only
 * resolves providers and forwards.
 */
package wp.wattpad.util;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import wp.wattpad.linking.util.AppLinkManager;
import wp.wattpad.util.messages.MessageManager;
import wp.wattpad.util.messages.MessageParser;
import wp.wattpad.util.messages.MessageStore;

public final class ProvidesMessageManagerFactory implements Factory<MessageManager> {
   /**
    * The fields are not final, but nothing in this class reassigns them after construction.
    */
   private AppModule module;
   private Provider<MessageStore> messageStoreProvider;
   private Provider<MessageParser> messageParserProvider;
   private Provider<AppLinkManager> linkRouterProvider;

   public ProvidesMessageManagerFactory(AppModule module, Provider<MessageStore> messageStoreProvider, Provider<MessageParser> messageParserProvider, Provider<AppLinkManager> linkRouterProvider) {
      this.module = module;
      this.messageStoreProvider = messageStoreProvider;
      this.messageParserProvider = messageParserProvider;
      this.linkRouterProvider = linkRouterProvider;
   }

   /**
    * Static creator taking the same four arguments, in the same order, as the constructor.
    */
   public static ProvidesMessageManagerFactory create(AppModule module, Provider<MessageStore> messageStoreProvider, Provider<MessageParser> messageParserProvider, Provider<AppLinkManager> linkRouterProvider) {
      return new ProvidesMessageManagerFactory(module, messageStoreProvider, messageParserProvider, linkRouterProvider);
   }

   @Override
   public MessageManager get() {
      // The three providers are resolved in argument order on every call; nothing is cached.
      return provideMessageManager(this.module, this.messageStoreProvider.get(), this.messageParserProvider.get(), this.linkRouterProvider.get());
   }

   public static MessageManager provideMessageManager(AppModule module, MessageStore messageStore, MessageParser messageParser, AppLinkManager linkRouter) {
      // A null from provideDataManager throws a NullPointerException with this message instead of
      // being returned.
      return Preconditions.checkNotNull(module.provideDataManager(messageStore, messageParser, linkRouter), "Cannot return null from a non-@Nullable @Provides method");
   }
}
