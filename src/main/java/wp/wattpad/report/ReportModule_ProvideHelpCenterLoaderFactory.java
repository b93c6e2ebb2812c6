/*
 * Dagger factory that supplies a HelpCenterLoader. Each get() reads the context, locale manager,
 * connection utils and login utils from their providers and passes them to
 * ReportModule.provideHelpCenterLoader. A null result is turned into an exception rather than
 * being returned.
 */
package wp.wattpad.report;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import wp.wattpad.util.LocaleManager;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.network.connection.ConnectionUtils;

public final class ReportModule_ProvideHelpCenterLoaderFactory
  implements Factory
{
  private ReportModule module;
  private Provider<Context> contextProvider;
  private Provider<LocaleManager> localeProvider;
  private Provider<ConnectionUtils> connectionProvider;
  private Provider<LoginUtils> sessionProvider;

  public ReportModule_ProvideHelpCenterLoaderFactory(ReportModule module, Provider<Context> contextProvider, Provider<LocaleManager> localeProvider, Provider<ConnectionUtils> connectionProvider, Provider<LoginUtils> sessionProvider)
  {
    this.module = module;
    this.contextProvider = contextProvider;
    this.localeProvider = localeProvider;
    this.connectionProvider = connectionProvider;
    this.sessionProvider = sessionProvider;
  }
  
  @Override
  public Object get()
  {
    // Each call builds a new loader from fresh provider values.
    return createHelpCenterLoader();
  }
  
  public HelpCenterLoader createHelpCenterLoader()
  {
    return provideHelpCenterLoader(module, contextProvider.get(), localeProvider.get(), connectionProvider.get(), sessionProvider.get());
  }
  
  public static HelpCenterLoader provideHelpCenterLoader(ReportModule module, Context context, LocaleManager localeManager, ConnectionUtils connectionManager, LoginUtils userSession)
  {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // method returns null.
    return Preconditions.checkNotNull(module.provideHelpCenterLoader(context, localeManager, connectionManager, userSession), "Cannot return null from a non-@Nullable @Provides method");
  }
}
