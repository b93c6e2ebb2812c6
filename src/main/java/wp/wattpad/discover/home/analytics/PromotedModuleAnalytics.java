/*
 * Sends the analytics events for a promoted stories module on the home screen: one impression
 * event when the module is viewed, and click events for a story, the title and the avatar. Every
 * event goes through the shared AnalyticsManager instance under the "home" and "promoted_module"
 * names. The events differ in a third name ("content", "title", "avatar" or none) and in their
 * parameters. Each one carries the module type key and the page number, so events from one module
 * can be matched up.
 */
package wp.wattpad.discover.home.analytics;

import wp.wattpad.discover.home.ui.model.DiscoverModule;
import wp.wattpad.discover.home.ui.model.StoriesModule;
import wp.wattpad.models.EventParameter;
import wp.wattpad.util.analytics.AnalyticsManager;

public class PromotedModuleAnalytics
{
	public static void trackModuleImpressions(DiscoverModule<StoriesModule.StoryItem> module, String categoryName, String categoryId)
	{
		// Story ids are sent as a single pipe-separated value
		StringBuilder sb = new StringBuilder();
		for (StoriesModule.StoryItem story : module.getStories()) {
			sb.append(story.getId()).append("|");
		}
		// Drops the trailing separator the loop leaves, so ids 12 and 34 give "12|34" rather than
		// "12|34|"; with no stories the builder is empty and the check keeps deleteCharAt away
		// from index -1.
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}

		// The content count is taken from the list size, not from the joined string, so it is
		// still right when the list is empty and contentids is "".
		AnalyticsManager.getInstance().sendEvent("home", "promoted_module", null, "view", new EventParameter[] {
				new EventParameter("module_type", module.getType().getKey()),
				new EventParameter("content_type", "stories"),
				new EventParameter("contentids", sb.toString()),
				new EventParameter("content_count", String.valueOf(module.getStories().size())),
				new EventParameter("item_type", categoryName),
				new EventParameter("itemid", categoryId),
				new EventParameter("page_number", module.getPageNumber())
		});
	}

	/**
	 * Unlike the impression event, this sends a single "contentid" and no category parameters.
	 */
	public static void trackModuleClick(DiscoverModule<StoriesModule.StoryItem> module, String storyId)
	{
		AnalyticsManager.getInstance().sendEvent("home", "promoted_module", "content", "click", new EventParameter[] {
				new EventParameter("module_type", module.getType().getKey()),
				new EventParameter("content_type", "stories"),
				new EventParameter("contentid", storyId),
				new EventParameter("page_number", module.getPageNumber())
		});
	}

	public static void trackTitleClick(StoriesModule module, String categoryName, String categoryId)
	{
		AnalyticsManager.getInstance().sendEvent("home", "promoted_module", "title", "click", new EventParameter[] {
				new EventParameter("module_type", module.getType().getKey()),
				new EventParameter("item_type", categoryName),
				new EventParameter("itemid", categoryId),
				new EventParameter("page_number", module.getPageNumber())
		});
	}

	public static void trackAvatarClick(StoriesModule module)
	{
		AnalyticsManager.getInstance().sendEvent("home", "promoted_module", "avatar", "click", new EventParameter[] {
				new EventParameter("module_type", module.getType().getKey()),
				new EventParameter("username", module.getUsername()),
				new EventParameter("page_number", module.getPageNumber())
		});
	}
}
