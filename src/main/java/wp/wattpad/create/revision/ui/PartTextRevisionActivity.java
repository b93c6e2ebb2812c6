/*
 * Reads the part key from the intent and loads the part, finishing at once when there is none. It
 * then fills a list through an adapter that knows the part's current text hash, and sends tapped
 * revisions to the revision saver. It starts the revision manager posting and loading the part's
 * revisions into the list through RevisionsLoadCallback. A failed restore only shows a toast and
 * leaves the screen open.
 */
package wp.wattpad.create.revision.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.AppState;
import wp.wattpad.create.ui.CreateMessageHelper;
import wp.wattpad.create.publishing.RevisionSaver;
import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.ToastUtils;
import wp.wpbeta.R;

/**
 * The saved revisions of a part's text, newest first. Tapping one makes it the part's text again;
 * the screen then closes with RESULT_OK so that the editor reloads the part.
 */
public class PartTextRevisionActivity extends WattpadActivity {
    /**
     * Intent extra holding the part key, not the part itself; the part is reloaded from the part
     * service.
     */
    private static final String EXTRA_PART_KEY = "extra_part_key";

    MyPart part;
    RevisionListAdapter adapter;

    public static Intent newIntent(Context context, MyPart part) {
        return new Intent(context, PartTextRevisionActivity.class).putExtra(EXTRA_PART_KEY, part.getKey());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the key reads as -1. A null part then ends the screen before any
        // layout is set.
        part = AppState.getAppComponent().myPartService().getPartByKey(getIntent().getLongExtra(EXTRA_PART_KEY, -1L));
        if (part == null) {
            finish();
            return;
        }
        setContentView(R.layout.part_text_revisions);
        adapter = new RevisionListAdapter(this);
        // The hash is given to the adapter before any revisions reach it.
        adapter.setLatestHash(part.getTextHash());
        adapter.setRevisionClickListener(revision -> AppState.getAppComponent().revisionSaver()
                .saveRevision(part, revision, new RevisionSaver.Listener() {
                    @Override
                    public void onRevisionSaved(PartTextRevision restored) {
                        // runOnUiThread runs at once when already on the UI thread and posts
                        // otherwise, so this works whichever thread the saver calls back on.
                        runOnUiThread(() -> {
                            new CreateMessageHelper(PartTextRevisionActivity.this).createRestoreToast().show();
                            // The result is set before finish so that the calling screen receives
                            // RESULT_OK.
                            setResult(Activity.RESULT_OK);
                            finish();
                        });
                    }

                    @Override
                    public void onRestoreFailed(String error) {
                        // On failure the screen stays open, so the writer can tap another
                        // revision.
                        runOnUiThread(() -> ToastUtils.showToast(R.string.part_revision_restore_fail));
                    }
                }));
        RecyclerView list = findViewById(R.id.part_text_revision_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Loading starts last, after the adapter is attached, so revisions handed back land in a
        // list already on screen.
        AppState.getAppComponent().partTextRevisionManager().postRevisionForPart(part, new RevisionsLoadCallback(this));
    }

    /**
     * Only shows a toast; the screen stays open with its empty list.
     */
    void showNoRevisions() {
        ToastUtils.showToast(R.string.part_revision_none);
    }
}
