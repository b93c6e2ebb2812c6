package wp.wattpad.util.network.connection.interceptors;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the requests for the app's web API hosts (*.storyapp.example) and for the link shortener's
 * API (UrlUtils.unshortenUrl) to the address in the system property {@code storyapp.api}
 * ("host:port"), over plain HTTP, keeping the original host in the Host header. Without the
 * property every request goes out unchanged. Tests and the start command set it to point the app
 * at the stand-in web API.
 */
public class ApiAddressInterceptor implements Interceptor {

    public static final String PROPERTY = "storyapp.api";
    private static final String API_DOMAIN = "storyapp.example";
    private static final String SHORTENER_HOST = "api-ssl.bitly.com";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String address = System.getProperty(PROPERTY);
        HttpUrl url = request.url();
        String host = url.host();
        if (address == null || address.isEmpty()
                || !(host.equals(API_DOMAIN) || host.endsWith("." + API_DOMAIN) || host.equals(SHORTENER_HOST))) {
            return chain.proceed(request);
        }
        int colon = address.lastIndexOf(':');
        HttpUrl target = url.newBuilder()
                .scheme("http")
                .host(address.substring(0, colon))
                .port(Integer.parseInt(address.substring(colon + 1)))
                .build();
        return chain.proceed(request.newBuilder().url(target).header("Host", host).build());
    }
}
