package wp.wattpad;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import webapi.WebApiServer;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;

/**
 * Base of the tests that reach the stand-in web API: it runs on a free port of this machine for
 * the test class, and the app is pointed at it before the app starts.
 */
public abstract class WebApiTest {
    protected static WebApiServer webApi;

    @BeforeClass
    public static void startWebApi() throws Exception {
        webApi = WebApiServer.start(0);
        useWebApi();
    }

    @AfterClass
    public static void stopWebApi() {
        System.clearProperty(ApiAddressInterceptor.PROPERTY);
        webApi.stop();
    }

    /** Points the app at the stand-in again, after a test pointed it elsewhere. */
    protected static void useWebApi() {
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
    }
}
