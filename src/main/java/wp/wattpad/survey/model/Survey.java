package wp.wattpad.survey.model;

import java.util.HashSet;
import java.util.Set;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;

/**
 * A survey offered at a location, once for each item (story or part) it is shown for; without
 * an item, once in all.
 */
public class Survey {
    private final String id;
    private final SurveyLocation location;
    private final String prompt;
    private final String action;
    private final String url;
    private final Set<String> ignoredItems;

    public Survey(String id, SurveyLocation location, String prompt, String action, String url, Set<String> ignoredItems) {
        this.id = id;
        this.location = location;
        this.prompt = prompt;
        this.action = action;
        this.url = url;
        this.ignoredItems = new HashSet<>(ignoredItems);
    }

    public String getId() {
        return id;
    }

    public SurveyLocation getLocation() {
        return location;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public synchronized boolean shouldShow(Object context) {
        return !ignoredItems.contains(itemId(context));
    }

    /**
     * Marks the survey seen for the item and returns the item's id to keep.
     */
    public synchronized String markSeen(Object context) {
        String item = itemId(context);
        ignoredItems.add(item);
        return item;
    }

    private String itemId(Object context) {
        if (context instanceof Story) {
            return ((Story) context).getId();
        }
        if (context instanceof Part) {
            return ((Part) context).getId();
        }
        return context == null ? id : String.valueOf(context);
    }
}
