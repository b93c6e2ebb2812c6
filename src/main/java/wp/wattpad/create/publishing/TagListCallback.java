package wp.wattpad.create.publishing;

import java.util.List;

import wp.wattpad.create.revision.model.TextHash;
import wp.wattpad.tasks.TaskCallback;

class TagListCallback implements TaskCallback {
    final MyWorksManager manager;
    final List tags;

    TagListCallback(MyWorksManager manager, List tags) {
        this.manager = manager;
        this.tags = tags;
    }

    @Override
    public void onSuccess(Object result) {
        // A result that is not a TextHash is still saved, with null passed in its place.
        // Failures are ignored.
        TextHash revisionResult = result instanceof TextHash
                ? (TextHash) result : null;
        MyWorksManager.saveTagList(manager, tags, revisionResult);
    }

    @Override
    public void onFailure(Object error) {}
}
