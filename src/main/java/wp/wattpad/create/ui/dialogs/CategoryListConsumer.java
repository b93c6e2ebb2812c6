/*
 * Turns a list of categories from an RxJava stream into the category picker screen for the
 * fragment's story. Names and ids go into two separate lists filled in the same order, so index i
 * in one list matches index i in the other.
 */
package wp.wattpad.create.ui.dialogs;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import wp.wattpad.create.ui.activities.CreateStoryCategoryListActivity;
import wp.wattpad.models.Category;

final class CategoryListConsumer<T> implements io.reactivex.functions.Consumer<List<Category>> {
    final Context context;
    final CreateStoryFragment fragment;

    CategoryListConsumer(CreateStoryFragment createStoryFragment, Context context) {
        this.fragment = createStoryFragment;
        this.context = context;
    }

    @Override
    public final void accept(List<Category> list) {
        FragmentActivity activity = this.fragment.getActivity();
        // Nothing is launched when the fragment has no activity or its activity is finishing, so a
        // list that arrives after the screen is gone opens nothing.
        if (activity != null) {
            if (!activity.isFinishing()) {
                Iterable<Category> iterable = list;
                Collection categoryNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (Category category : iterable) {
                    categoryNames.add(category.getName());
                }
                List categoryNameList = (List) categoryNames;
                Collection categoryIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (Category category : iterable) {
                    categoryIds.add(category.getId());
                }
                // Both lists are copied into new ArrayLists for the intent, and the picker is
                // started from the activity with request code 2.
                activity.startActivityForResult(CreateStoryCategoryListActivity.newIntent(this.context, CreateStoryFragment.getStory(this.fragment), new ArrayList(categoryNameList), new ArrayList((List) categoryIds)), 2);
            }
        }
    }
}
