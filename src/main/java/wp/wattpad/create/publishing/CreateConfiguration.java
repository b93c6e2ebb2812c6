package wp.wattpad.create.publishing;

/** Settings of the writing part of the app. */
public class CreateConfiguration {
    private static final String REPORT_EMAIL_ADDRESS = "writer-support@storyapp.example";

    /** Where the writer's error reports about their stories are sent. */
    public String getReportEmailAddress() {
        return REPORT_EMAIL_ADDRESS;
    }
}
