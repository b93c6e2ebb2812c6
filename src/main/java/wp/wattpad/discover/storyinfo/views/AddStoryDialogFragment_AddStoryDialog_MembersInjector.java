/*
 * Copies six dependencies into the matching fields of an AddStoryDialog, one argument per field,
 * with no checks or other logic. The private constructor keeps the class from being instantiated.
 */
package wp.wattpad.discover.storyinfo.views;

import wp.wattpad.discover.storyinfo.StoryInfoInteractor;
import wp.wattpad.offline.OfflineConfiguration;
import wp.wattpad.readinglist.ReadingListManager;
import wp.wattpad.util.db.StoriesListDbAdapter;
import wp.wattpad.util.stories.manager.LibraryManager;
import wp.wattpad.util.theme.ThemeManager;

/**
 * Sets the injected fields of the add-story dialog.
 */
public final class AddStoryDialogFragment_AddStoryDialog_MembersInjector {
    private AddStoryDialogFragment_AddStoryDialog_MembersInjector() {
    }

    /**
     * Each parameter lands in the field of the same role; for example, storyInfoManager receives
     * the StoryInfoInteractor. Every field is assigned as passed, null included.
     */
    public static void injectMembers(AddStoryDialogFragment.AddStoryDialog instance, StoriesListDbAdapter storyLists,
                                     ReadingListManager readingListManager, ThemeManager themeManager, LibraryManager libraryManager,
                                     OfflineConfiguration offlineFeatures, StoryInfoInteractor storyInfoManager) {
        instance.storyLists = storyLists;
        instance.readingListManager = readingListManager;
        instance.themeManager = themeManager;
        instance.libraryManager = libraryManager;
        instance.offlineFeatures = offlineFeatures;
        instance.storyInfoManager = storyInfoManager;
    }
}
