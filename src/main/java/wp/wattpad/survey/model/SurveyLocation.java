package wp.wattpad.survey.model;

/**
 * Where in the app a survey is offered; the server names it by its lower-case name.
 */
public enum SurveyLocation {
    END_OF_STORY, END_OF_PART;

    /**
     * The location of the server's name, or null for one this app doesn't know.
     */
    public static SurveyLocation fromServerName(String name) {
        for (SurveyLocation location : values()) {
            if (location.name().equalsIgnoreCase(name)) {
                return location;
            }
        }
        return null;
    }
}
