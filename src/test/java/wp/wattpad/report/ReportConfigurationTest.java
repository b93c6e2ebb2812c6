/*
 * Parses a small support tree with fromJson and checks the pages it yields and the ticket JSON
 * built from them, with no server involved. The tree holds a stray string among its flows and
 * field ids of mixed kinds, so parsing must pass over what it cannot use.
 */
package wp.wattpad.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.models.Comment;

/**
 * The support tree as the web API serves it, read into report pages and turned into tickets.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportConfigurationTest {
    /**
     * Only the second flows entry is an object, and its comment category is what lets
     * findPage(COMMENT) find it. Item 30 leads to page 31, whose single item 32 can be submitted.
     */
    private static final String TREE = "{\"zendeskFields\": [1, 99, \"x\"], \"flows\": [\"junk\","
            + " {\"id\": 3, \"zendeskString\": \"inappropriate_content\", \"zendeskCategory\": \"comment\","
            + "  \"items\": [{\"id\": 30, \"title\": \"Spam\", \"next\": {\"id\": 31, \"items\": [{\"id\": 32, \"submittable\": true}]}}]}]}";

    @Test
    public void treeGivesPagesAndTicketsWithTheKnownFields() throws Exception {
        ReportConfiguration configuration = ReportConfiguration.fromJson(new JSONObject(TREE));
        // No flow in the tree is for stories, so that lookup gives null.
        assertNull(configuration.findPage(ReportConfiguration.Flow.STORY));
        ReportPage page = configuration.findPage(ReportConfiguration.Flow.COMMENT);
        assertEquals(1, page.getItems().size());
        assertEquals(true, page.getItems().get(0).getNextPage().getItems().get(0).isSubmittable());

        Report report = configuration.buildReport(page);
        assertEquals(Report.Type.INAPPROPRIATE_CONTENT, report.getType());
        report.addField("Comment", "buy now");
        // The comment's first two constructor arguments come back as partId and commentId in the
        // outer JSON, next to the ticket under report.
        JSONObject json = Report.toJson(report, new Comment("7", "8", "ann", "buy now", null, null));
        assertEquals("7", json.getString("partId"));
        assertEquals("8", json.getString("commentId"));
        JSONObject ticket = json.getJSONObject("report");
        assertEquals("comment", ticket.getString("category"));
        assertEquals("buy now", ticket.getJSONObject("fields").getString("Comment"));
        // Of the three field ids only PLATFORM (1) is known, and only it gets a value.
        JSONArray fields = ticket.getJSONArray("custom_fields");
        assertEquals(1, fields.length());
        assertEquals("android_app", fields.getJSONObject(0).getString("value"));
    }

    @Test
    public void treeWithoutFlowsGivesNothing() throws Exception {
        // An empty flows array makes fromJson return null rather than an empty configuration.
        assertNull(ReportConfiguration.fromJson(new JSONObject("{\"zendeskFields\": [1], \"flows\": []}")));
        // A type string with no known match falls back to OTHER.
        assertEquals(Report.Type.OTHER, new Report("something_else", null, null).getType());
    }
}
