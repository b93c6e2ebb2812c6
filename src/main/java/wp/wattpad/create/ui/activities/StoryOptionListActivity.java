package wp.wattpad.create.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import wp.wattpad.create.ui.adapters.OptionListAdapter;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wpbeta.R;

/**
 * A single-choice list of a story setting: names shown, with the id of each at the same index.
 * Picking a row returns its id under the screen's result key.
 */
public abstract class StoryOptionListActivity extends WattpadActivity implements OptionListAdapter.OnOptionSelectedListener {
    static final String EXTRA_STORY = "extra_story";
    static final String EXTRA_NAMES = "extra_names";
    static final String EXTRA_IDS = "extra_ids";

    private ArrayList<Integer> ids;

    static Intent newIntent(Context context, Class<? extends StoryOptionListActivity> screen, MyStory story,
                            ArrayList<String> names, ArrayList<Integer> ids) {
        return new Intent(context, screen).putExtra(EXTRA_STORY, story)
                .putStringArrayListExtra(EXTRA_NAMES, names).putIntegerArrayListExtra(EXTRA_IDS, ids);
    }

    /** The extra the picked id is returned under. */
    protected abstract String getResultKey();

    /** The story's current value, checked when the list opens. */
    protected abstract int getCurrentValue(MyStory story);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_story_option_list);
        MyStory story = getIntent().getParcelableExtra(EXTRA_STORY);
        ids = getIntent().getIntegerArrayListExtra(EXTRA_IDS);
        OptionListAdapter adapter = new OptionListAdapter(this, this);
        adapter.addOptions(getIntent().getStringArrayListExtra(EXTRA_NAMES));
        if (story != null && story.getDetails() != null) {
            adapter.setSelectedPosition(ids.indexOf(getCurrentValue(story)));
        }
        RecyclerView list = findViewById(R.id.create_story_option_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    public void onOptionSelected(int position) {
        setResult(RESULT_OK, new Intent().putExtra(getResultKey(), ids.get(position).intValue()));
        finish();
    }
}
