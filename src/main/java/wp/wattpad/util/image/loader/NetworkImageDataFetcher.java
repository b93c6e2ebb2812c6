/*
 * Downloads an image for Glide as an InputStream through an OkHttp Call.Factory. loadData() builds
 * and enqueues the request; OkHttp then calls onResponse() or onFailure(), which hand the stream
 * or the error to the Glide callback stored by loadData(). Glide calls cleanup() once it has read
 * the stream, which closes the response body, and may call cancel() from another thread at any
 * time.
 */
package wp.wattpad.util.image.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an image through the given HTTP client, whose cache keeps the image in its directory.
 * The "directory" header only picks the client and is not sent.
 */
public class NetworkImageDataFetcher implements DataFetcher<InputStream>, Callback {

    private final Call.Factory client;
    private final GlideUrl url;
    private ResponseBody body;
    private DataCallback<? super InputStream> callback;
    /**
     * Volatile because cancel() can run on a different thread from loadData(), and it must see the
     * call that loadData() assigned.
     */
    private volatile Call call;

    public NetworkImageDataFetcher(Call.Factory client, GlideUrl url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        Request.Builder request = new Request.Builder().url(url.toStringUrl());
        for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
            if (!"directory".equals(header.getKey())) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        this.callback = callback;
        // The call is stored before it is enqueued so that a cancel() arriving during the download
        // can reach it.
        call = client.newCall(request.build());
        call.enqueue(this);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        body = response.body();
        // A non-2xx status, or a response with no body, becomes an HttpException carrying the
        // status message and code, e.g. 404.
        if (response.isSuccessful() && body != null) {
            // The stream stays open after this returns; cleanup() closes the body once Glide has
            // finished with it.
            callback.onDataReady(body.byteStream());
        } else {
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }

    @Override
    public void cleanup() {
        if (body != null) {
            body.close();
        }
        callback = null;
    }

    @Override
    public void cancel() {
        // The volatile field is read once into a local, so the null check and the cancel act on
        // the same call.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
