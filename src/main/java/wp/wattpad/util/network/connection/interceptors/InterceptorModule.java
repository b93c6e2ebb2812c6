package wp.wattpad.util.network.connection.interceptors;

/**
 * The module that the interceptor factories of this package belong to; the factories build their
 * interceptors themselves.
 */
public class InterceptorModule {
}
