package wp.wattpad.create.ui.dialogs;

import android.content.Context;

import androidx.fragment.app.Fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import wp.wattpad.AppState;
import wp.wattpad.create.ui.activities.CreateStorySettingsActivity;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.CategoryManager;
import wp.wattpad.util.ToastUtils;

/**
 * Opens the category and language pickers of the story edited on the settings screen, and tells
 * that screen when a picked value was put into the story. It has no view of its own.
 */
public class CreateStoryFragment extends Fragment {
    public static final String TAG = "CreateStoryFragment";

    static MyStory getStory(CreateStoryFragment fragment) {
        return ((CreateStorySettingsActivity) fragment.getActivity()).getStory();
    }

    /** Opens the category picker with the categories a story can be written in. */
    public void openCategories(Context context) {
        CategoryManager.loadWritingCategories().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CategoryListConsumer(this, context), error -> ToastUtils.showToast(error.getMessage()));
    }

    /** Opens the language picker with the languages a story can be written in. */
    public void openLanguages(Context context) {
        AppState.getAppComponent().languageManager().fetchLanguages(new LanguageListConsumer(this, context));
    }

    public void onTitleUpdated() {
        onStoryUpdated();
    }

    public void onCategoryUpdated() {
        onStoryUpdated();
    }

    public void onTagsUpdated() {
        onStoryUpdated();
    }

    public void onDescriptionUpdated() {
        onStoryUpdated();
    }

    public void onLanguageUpdated() {
        onStoryUpdated();
    }

    private void onStoryUpdated() {
        if (getActivity() instanceof CreateStorySettingsActivity) {
            ((CreateStorySettingsActivity) getActivity()).showSettings();
        }
    }
}
