package wp.wattpad.util.l.a.g;

/**
 * The module that the interceptor factories of this package belong to; the factories build their
 * interceptors themselves.
 */
public class InterceptorModule {
}
