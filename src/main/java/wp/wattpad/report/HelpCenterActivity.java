/*
 * Replaces the parent's support-tree lookup with a page built in code and filled by the help
 * center loader. Loading runs off the main thread, the filled page is shown on the main thread,
 * and any load error closes the activity. The subscription is kept so onDestroy can stop a load
 * that is still running.
 */
package wp.wattpad.report;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import wp.wattpad.AppState;
import wp.wattpad.util.JsonUtils;
import wp.wpbeta.R;

/**
 * The help center: the known issues and the topics with their articles, each topic ending in a
 * message to support.
 */
public class HelpCenterActivity extends ReportActivity {
    private Disposable loading;

    public static Intent createIntent(Context context) {
        return new Intent(context, HelpCenterActivity.class);
    }

    @Override
    protected void loadFirstPage() {
        JSONObject json = new JSONObject();
        JsonUtils.putInt(json, "id", ReportConfiguration.Flow.HELP_CENTER.getId());
        JsonUtils.putString(json, "title", getString(R.string.help_center_title));
        ReportPage page = new ReportPage(json);
        // Work runs on the io scheduler while the result is delivered on the main thread, because
        // showPage touches views.
        loading = AppState.getAppComponent().helpCenterLoader().loadTopicsAsync(null, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> showPage(page), error -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loading != null) {
            loading.dispose();
        }
    }
}
