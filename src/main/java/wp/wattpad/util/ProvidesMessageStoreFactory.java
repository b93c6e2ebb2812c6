/*
 * Dagger factory whose get() passes a MessageParser and the PreferenceStore through the static
 * provideMessageStore to module.provideJsonStore and returns the MessageStore it gets back.
 */
package wp.wattpad.util;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import wp.wattpad.util.messages.MessageParser;
import wp.wattpad.util.messages.MessageStore;

public final class ProvidesMessageStoreFactory implements Factory<MessageStore> {
   private AppModule module;
   private Provider<MessageParser> messageParserProvider;
   private Provider<PreferenceStore> preferenceProvider;

   public ProvidesMessageStoreFactory(AppModule module, Provider<MessageParser> messageParserProvider, Provider<PreferenceStore> preferenceProvider) {
      this.module = module;
      this.messageParserProvider = messageParserProvider;
      this.preferenceProvider = preferenceProvider;
   }

   @Override
   public MessageStore get() {
      // Both providers are resolved on each call, the parser first.
      return provideMessageStore(this.module, this.messageParserProvider.get(), this.preferenceProvider.get());
   }

   public static MessageStore provideMessageStore(AppModule module, MessageParser messageParser, PreferenceStore preferenceStore) {
      // A null from the module is rejected here with a NullPointerException carrying this message.
      return Preconditions.checkNotNull(module.provideJsonStore(messageParser, preferenceStore), "Cannot return null from a non-@Nullable @Provides method");
   }
}
