package wp.wattpad.util.account;

import dagger.Module;

/**
 * The Dagger module of the account objects; AccountControllerFactory builds the controller.
 */
@Module
public class AccountModule {
}
