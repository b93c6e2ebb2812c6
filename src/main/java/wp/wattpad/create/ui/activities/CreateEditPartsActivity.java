/*
 * Loads the writer's story fresh by the key of the passed story and lists its parts, sorted by
 * part number, in a draggable adapter. Deleting, adding, publishing and unpublishing all go
 * through MyWorksManager. Results come back through listeners or callback objects that hold this
 * activity and call its package-visible methods and fields. When partsReordered is set, onPause
 * sends the story edits once and clears the flag. Publishing runs a fixed chain: progress dialog,
 * story save, a word count on the latest revision, then publishPart. Deleting the only part turns
 * into a whole-story dialog, which answers through onDeleteStory or onUnpublishStory.
 */
package wp.wattpad.create.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.create.ui.dialogs.DeleteStoryDialog;
import wp.wattpad.create.ui.dialogs.ProgressDialogFragment;
import wp.wattpad.create.ui.dialogs.ShortPartDialogFragment;
import wp.wattpad.create.ui.adapters.MovablePartsAdapter;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.WordCounter;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * The parts of one of the writer's stories, in order, with their word counts. A part is dragged
 * by its handle; the new order is stored at once and sent to the server when the screen is left.
 */
public class CreateEditPartsActivity extends WattpadActivity implements ShortPartDialogFragment.Listener, DeleteStoryDialog.Listener {
    public static final String LOG_TAG = "CreateEditPartsActivity";
    private static final String EXTRA_STORY = "extra_story";
    /**
     * The same tag is used to show the publish progress dialog and to find it again in
     * hideProgressDialog.
     */
    private static final String PROGRESS_DIALOG_TAG = "publish_progress";

    /**
     * The stored copy fetched by key in onCreate, not the parcel from the intent; all edits and
     * uploads use it.
     */
    MyStory story;
    MyWorksManager storyManager;
    MovablePartsAdapter partsAdapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * The drag fields are package-visible so that helper classes in this package can read and set
     * them; dragStartPosition starts at -1.
     */
    boolean isDragging;
    MyPart draggedPart;
    int dragStartPosition = -1;
    /**
     * While true, the next onPause uploads the story edits and resets the flag, so each batch of
     * reorders is sent once.
     */
    boolean partsReordered;
    /** Set once a part was published from this screen. */
    boolean partPublished;
    /**
     * One counter kept per screen and package-visible, so word-count callbacks can use it.
     */
    final WordCounter wordCounter = new WordCounter();

    /**
     * The story travels as a parcel, but onCreate uses only its key.
     */
    public static Intent newIntent(Context context, MyStory story) {
        return new Intent(context, CreateEditPartsActivity.class).putExtra(EXTRA_STORY, story);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyStory extra = getIntent().getParcelableExtra(EXTRA_STORY);
        storyManager = AppState.getAppComponent().myWorksManager();
        // A missing extra and a story that is no longer stored both lead to finish before any
        // layout is set.
        story = extra == null ? null : AppState.getAppComponent().myStoryService().getStory(extra.getKey());
        if (story == null) {
            finish();
            return;
        }
        setTitle(story.getTitle());
        setContentView(R.layout.create_edit_parts);
        // Sorting a copy leaves the list returned by getMyParts in its own order.
        List<MyPart> parts = new ArrayList<>(story.getMyParts());
        // Integer.compare avoids the overflow of subtraction, and the sort is stable: part numbers
        // 2, 0, 1 come out 0, 1, 2, and equal numbers keep their stored order.
        Collections.sort(parts, (first, second) -> Integer.compare(first.getPartNumber(), second.getPartNumber()));
        // The touch helper is built before the adapter because the adapter receives it. It is
        // attached to the list only after the adapter is set.
        itemTouchHelper = new ItemTouchHelper(new PartDragCallback(this));
        partsAdapter = new MovablePartsAdapter(this, R.menu.create_part_overflow_menu, itemTouchHelper, new PartsAdapterListener(this));
        partsAdapter.addParts(parts);
        RecyclerView list = findViewById(R.id.create_edit_parts_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(partsAdapter);
        itemTouchHelper.attachToRecyclerView(list);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (partsReordered) {
            // Clearing the flag before the upload means a later pause with no new reorder sends
            // nothing. The null callback leaves this screen unaware of the outcome.
            partsReordered = false;
            storyManager.uploadStoryEdits(story, null);
        }
    }

    /**
     * Deletes the part on the device and the server, and drops its row. The story's only part is
     * not deleted alone: the writer is offered to delete the whole story.
     */
    void deletePart(MyPart part) {
        // This counts the rows shown. With one left, the part stays and the whole-story dialog
        // opens instead.
        if (partsAdapter.getParts().size() == 1) {
            DeleteStoryDialog.newInstance(story, true).show(getSupportFragmentManager(), null);
            return;
        }
        storyManager.deletePart(story, part, false, new MyWorksManager.PartDeleteListener() {
            @Override
            public void onPartDeleted(MyPart deleted) {
                // The row is removed only after the manager reports success; on failure the
                // manager's error text is shown as it is.
                partsAdapter.removePart(deleted);
                ToastUtils.showToast(R.string.create_part_deleted);
            }

            @Override
            public void onPartDeleteFailed(MyPart failed, String error) {
                ToastUtils.showToast(error);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Added in code with the id that onOptionsItemSelected checks.
        menu.add(Menu.NONE, R.id.create_new_part, Menu.NONE, R.string.create_new_part);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item goes to the base class unchanged.
        if (item.getItemId() != R.id.create_new_part) {
            return super.onOptionsItemSelected(item);
        }
        addPart();
        return true;
    }

    /** Adds an untitled draft part after the others, stores the story, then opens the part (StorySaveCallback). */
    void addPart() {
        MyPart part = storyManager.createNewPartInDb(story);
        // Null means no part was created, so the story is not saved and nothing opens.
        if (part == null) {
            ToastUtils.showToast(R.string.create_part_add_failed);
            return;
        }
        AppState.getAppComponent().myStoryService().saveStory(new StorySaveCallback(this, part), story);
    }

    /** Stores the story, then checks the part's length before publishing it. */
    void requestPublish(MyPart part) {
        // Shown under PROGRESS_DIALOG_TAG so that hideProgressDialog can later find it and dismiss
        // it.
        ProgressDialogFragment.newInstance(null, getString(R.string.create_part_publishing), true, false)
                .show(getSupportFragmentManager(), PROGRESS_DIALOG_TAG);
        AppState.getAppComponent().myStoryService().saveStory(new PartsStorySaveCallback(this, part), story);
    }

    /** A short part is published only once the writer confirms. */
    void checkWordCountAndPublish(MyPart part) {
        // The count is taken from the part's latest revision text, not from the row.
        // WordCountCallback gets the part so it can go on to publish.
        AppState.getAppComponent().revisionTextLoader().loadLatestRevision(part, new WordCountCallback(this, part));
    }

    /** Publishes the part and opens the published screen. */
    @Override
    public void publishPart(MyPart part) {
        storyManager.publishPart(part, new PartPublishCallback(this));
    }

    void hideProgressDialog() {
        // Posting to the UI thread lets callers on any thread use this. dismissAllowingStateLoss
        // does not throw after the state was saved, and a dialog that is already gone is skipped.
        ThreadUtils.runOnUiThread(() -> {
            DialogFragment progress = (DialogFragment) getSupportFragmentManager().findFragmentByTag(PROGRESS_DIALOG_TAG);
            if (progress != null) {
                progress.dismissAllowingStateLoss();
            }
        });
    }

    /** Takes the published part back to a draft. */
    void unpublishPart(MyPart part) {
        storyManager.unpublishPart(part, new MyWorksManager.PartUnpublishListener() {
            @Override
            public void onPartUnpublished(MyPart unpublished) {
                // The row is replaced with the part the manager hands back.
                partsAdapter.updatePart(unpublished);
            }

            @Override
            public void onPartUnpublishFailed(MyPart failed, String error) {
                ToastUtils.showToast(error);
            }
        });
    }

    @Override
    public void onDeleteStory(MyStory deleted) {
        storyManager.deleteStory(deleted, new MyWorksManager.StoryDeleteListener() {
            @Override
            public void onStoryDeleted(MyStory gone) {
                // The screen closes because the story it lists is gone.
                finish();
            }

            @Override
            public void onStoryDeleteFailed(MyStory failed, String error) {
                ToastUtils.showToast(error);
            }
        });
    }

    /** Takes every published part of the story back to a draft. */
    @Override
    public void onUnpublishStory(MyStory unpublished) {
        List<MyPart> published = new ArrayList<>();
        for (MyPart part : partsAdapter.getParts()) {
            // Only parts that are not drafts are sent: with draft A and published B and C, only B
            // and C go.
            if (!part.isDraft()) {
                published.add(part);
            }
        }
        // A separate copy is kept for the callback, so the refresh walks the parts that were sent
        // even if the manager changes the list it received.
        List<MyPart> shown = new ArrayList<>(published);
        storyManager.unpublishParts(published, new MyWorksManager.PublishCallback() {
            @Override
            public void onPartsPublished() {
                for (MyPart part : shown) {
                    // Each row is reloaded by key from the part service, so it shows the stored
                    // state after the unpublish.
                    partsAdapter.updatePart(AppState.getAppComponent().myPartService().getPartByKey(part.getKey()));
                }
            }

            @Override
            public void onPublishError(String error) {
                ToastUtils.showToast(error);
            }
        });
    }

    /** Numbers the story's parts in the order they are shown, from 0. */
    void updatePartNumbers() {
        // Numbers follow the adapter order: rows shown as B, A, C get 0, 1, 2. The same list then
        // becomes the story's parts.
        List<MyPart> parts = partsAdapter.getParts();
        for (int i = 0; i < parts.size(); i++) {
            parts.get(i).setPartNumber(i);
        }
        story.setParts(parts);
    }
}
