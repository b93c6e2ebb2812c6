/*
 * Turns a fetched list of languages into the language picker screen for the fragment's story. It
 * works like the category consumer but is driven by LanguageManager's listener callback instead of
 * an RxJava stream. Names and ids are collected in the same iteration order, so positions
 * correspond across the two lists.
 */
package wp.wattpad.create.ui.dialogs;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import wp.wattpad.create.ui.activities.CreateStoryLanguageListActivity;
import wp.wattpad.models.Language;
import wp.wattpad.util.LanguageManager;

final class LanguageListConsumer implements LanguageManager.LanguagesListener {
    final Context context;
    final CreateStoryFragment fragment;

    LanguageListConsumer(CreateStoryFragment createStoryFragment, Context context) {
        this.fragment = createStoryFragment;
        this.context = context;
    }

    @Override
    public final void onLanguagesFetched(List<Language> list) {
        FragmentActivity activity = this.fragment.getActivity();
        // The picker is skipped when the fragment has been detached or its activity is finishing
        // by the time the languages arrive.
        if (activity != null) {
            if (!activity.isFinishing()) {
                Iterable<Language> iterable = list;
                Collection languageNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (Language language : iterable) {
                    languageNames.add(language.getName());
                }
                List languageNameList = (List) languageNames;
                Collection languageIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (Language language : iterable) {
                    languageIds.add(language.getId());
                }
                // Copies of both lists go into the intent, and the activity starts the picker with
                // request code 5.
                activity.startActivityForResult(CreateStoryLanguageListActivity.newIntent(this.context, CreateStoryFragment.getStory(this.fragment), new ArrayList(languageNameList), new ArrayList((List) languageIds)), 5);
            }
        }
    }
}
