/*
 * Click handler for one revision row that keeps that row's revision and passes it to the adapter's
 * listener when tapped.
 */
package wp.wattpad.create.revision.ui;

import android.view.View;

import wp.wattpad.create.revision.model.PartTextRevision;

/** Hands the tapped row's revision to the adapter's listener. */
class RevisionClickListener implements View.OnClickListener {
    final RevisionListAdapter adapter;
    final PartTextRevision revision;

    RevisionClickListener(RevisionListAdapter adapter, PartTextRevision revision) {
        this.adapter = adapter;
        this.revision = revision;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at tap time; with none set, the tap does nothing.
        if (adapter.listener != null) {
            adapter.listener.onRevisionClick(revision);
        }
    }
}
