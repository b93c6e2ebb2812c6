package wp.wattpad.reader;

import wp.wattpad.internal.model.parts.Part;

/** Keeps the id of a part marked read, so that it is marked once while the reader is open. */
class MarkPartReadListener implements ReaderManager.PartListener {

    final ReaderActivity activity;

    MarkPartReadListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPart(Part part) {
        activity.getReadPartIds().add(part.getId());
    }
}
