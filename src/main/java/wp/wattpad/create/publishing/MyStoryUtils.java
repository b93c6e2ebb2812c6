/*
 * Stateless helpers over a story's parts and its readiness to publish: part lookups compare part
 * ids with TextUtils.equals, filters treat the unsynced-delete status as deleted, and one helper
 * opens the publish dialog.
 */
package wp.wattpad.create.publishing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.model.stories.details.StoryDetails;
import wp.wattpad.publish.actions.PublishAction;
import wp.wattpad.publish.models.Publishable;
import wp.wattpad.publish.ui.PublishDialog;
import wp.wpbeta.R;

public final class MyStoryUtils {
    public static final MyStoryUtils INSTANCE = new MyStoryUtils();

    private MyStoryUtils() {
    }

    /**
     * Returns the first part whose id equals partId, or null; TextUtils.equals treats two nulls as
     * equal, so a null partId matches the first part without an id.
     */
    public static final MyPart findPartById(MyStory myStory, String partId) {
        List<MyPart> parts = myStory.getMyParts();
        for (MyPart part : parts) {
            if (TextUtils.equals(part.getPartId(), partId)) {
                return part;
            }
        }
        return null;
    }

    /**
     * Keeps, in order, every part whose status is not unsynced-delete, in a new list.
     */
    public static final List<MyPart> getNonDeletedParts(MyStory story) {
        List<MyPart> parts = story.getMyParts();
        List<MyPart> nonDeletedParts = new ArrayList<>();
        for (MyPart part : parts) {
            if (part.getStatus() != MyWorksManager.SyncStatus.STATUS_UNSYNCED_DELETE.getValue()) {
                nonDeletedParts.add(part);
            }
        }
        return nonDeletedParts;
    }

    /**
     * Position of the first part with the same part id as the given one, or -1 if none; the same
     * null rule as findPartById applies.
     */
    public static final int indexOfPart(MyPart part, List<? extends MyPart> parts) {
        int index = 0;
        for (MyPart candidate : parts) {
            if (TextUtils.equals(candidate.getPartId(), part.getPartId())) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Counts parts that are neither drafts nor marked unsynced-delete; for example a published
     * part, a draft and a deleted published part give 1.
     */
    public static final int countPendingParts(MyStory story) {
        List<MyPart> parts = story.getMyParts();
        int count = 0;
        for (MyPart part : parts) {
            if (!part.isDraft() && part.getStatus() != MyWorksManager.SyncStatus.STATUS_UNSYNCED_DELETE.getValue()) {
                count++;
            }
        }
        return count;
    }

    /**
     * True only when the title is set and differs from the localized untitled placeholder, and the
     * details have a non-empty description, a category and at least one tag.
     */
    public static final boolean isStoryReadyToPublish(Context context, MyStory story) {
        String title = story.getTitle();
        String untitledStory = context.getString(R.string.untitled_story);
        boolean titleExists = !TextUtils.isEmpty(title) && !TextUtils.equals(title, untitledStory);

        StoryDetails storyDetails = story.getDetails();
        boolean descriptionExists = storyDetails.hasDescription() && !TextUtils.isEmpty(storyDetails.getDescription());

        // -1 and 0 both mean that no category is set
        int category = storyDetails.getCategory();
        boolean categoryExists = category != -1 && category != 0;

        boolean tagsExist = storyDetails.getTags().size() > 0;

        return titleExists && categoryExists && descriptionExists && tagsExist;
    }

    // keeps the parts that have an id, dropping later parts with an id already seen
    public static final List<MyPart> uniqueNamedParts(List<? extends MyPart> storyParts) {
        // Keeps input order; parts with a null or empty id are dropped, and for a repeated id the
        // first part wins because HashSet.add returns false on a repeat.
        List<MyPart> partsWithId = new ArrayList<>();
        for (MyPart part : storyParts) {
            if (!TextUtils.isEmpty(part.getPartId())) {
                partsWithId.add(part);
            }
        }
        HashSet<String> seenIds = new HashSet<>();
        List<MyPart> uniqueParts = new ArrayList<>();
        for (MyPart part : partsWithId) {
            if (seenIds.add(part.getPartId())) {
                uniqueParts.add(part);
            }
        }
        return uniqueParts;
    }

    public static final PublishDialog showPublishDialog(Activity activity, Story story, PublishAction action) {
        // The story must also implement Publishable or this cast throws; the dialog is shown
        // before being returned so the caller can dismiss it.
        PublishDialog dialog = new PublishDialog(activity, (Publishable) story, action, PublishDialog.Source.SOURCE_THIRD);
        dialog.show();
        return dialog;
    }
}
