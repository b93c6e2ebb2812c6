package wp.wattpad.util.network.connection.interceptors;

import com.facebook.network.connectionclass.DeviceBandwidthSampler;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Samples the download bandwidth while a request runs, so the connection class manager can tell
 * the connection quality.
 */
public class BandwidthSamplingInterceptor implements Interceptor {

    private final DeviceBandwidthSampler sampler;

    public BandwidthSamplingInterceptor(DeviceBandwidthSampler sampler) {
        this.sampler = sampler;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        sampler.startSampling();
        try {
            return chain.proceed(chain.request());
        } finally {
            sampler.stopSampling();
        }
    }
}
