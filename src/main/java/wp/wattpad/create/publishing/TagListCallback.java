package wp.wattpad.create.publishing;

import java.util.List;

import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.create.revision.model.RevisionResult;

class TagListCallback implements NetworkRequestCallback {
    final MyWorksManager manager;
    final List tags;

    TagListCallback(MyWorksManager manager, List tags) {
        this.manager = manager;
        this.tags = tags;
    }

    @Override
    public void onSuccess(Object result) {
        // A result that is not a RevisionResult is still saved, with null passed in its place.
        // Failures are ignored.
        RevisionResult revisionResult = result instanceof RevisionResult
                ? (RevisionResult) result : null;
        MyWorksManager.saveTagList(manager, tags, revisionResult);
    }

    @Override
    public void onFailure(Object error) {}
}
