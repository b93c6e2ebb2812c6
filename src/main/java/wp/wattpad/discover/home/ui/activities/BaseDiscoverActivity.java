package wp.wattpad.discover.home.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.ui.activities.base.ActivityType;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wpbeta.R;

/**
 * The home screen: a list of discover modules.
 */
public abstract class BaseDiscoverActivity extends WattpadActivity {
    RecyclerView modulesListView;

    public static Intent newIntent(Context context) {
        return new Intent(context, DiscoverActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover);
        modulesListView = findViewById(R.id.discover_modules_list);
        modulesListView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public int getActivityType() {
        return ActivityType.MAIN;
    }
}
