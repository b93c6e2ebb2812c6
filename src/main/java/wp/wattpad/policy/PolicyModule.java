package wp.wattpad.policy;

/**
 * Dagger module of the policy part; PolicyManagerFactory builds the PolicyManager it provides.
 */
public class PolicyModule {
}
