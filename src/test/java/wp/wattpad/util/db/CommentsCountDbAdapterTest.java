/*
 * Stores paragraph comment counts per part id and reads back the paragraph ids kept for each part.
 * A later insert for the same part replaces that part's earlier rows, while other parts keep
 * theirs, and delete removes one part's rows.
 */
package wp.wattpad.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.reader.comment.data.network.parsers.ParagraphCommentCountsParser;

/**
 * Counts read from a part's offline package replace the part's earlier counts and can be removed.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsCountDbAdapterTest {

    @Test
    public void importedCountsReplaceThePartsCounts() throws Exception {
        CommentsCountDbAdapter counts = new CommentsCountDbAdapter(AppState.getAppComponent().databaseHelper());
        ParagraphCommentCountsParser parser = new ParagraphCommentCountsParser();
        // Part 7 first gets paragraph a with 3 and paragraph b with no commentCount.
        counts.insertCommentCounts("7", parser.parse(new JSONObject("{\"paragraphs\":[{\"id\":\"a\",\"commentCount\":3},{\"id\":\"b\"}]}")));
        counts.insertCommentCounts("8", parser.parse(new JSONObject("{\"paragraphs\":[{\"id\":\"c\",\"commentCount\":1}]}")));
        // Part 7 again, now with b at 2 and an entry without an id; afterwards only b is listed,
        // so a from the first insert is gone and the id-less entry does not appear.
        counts.insertCommentCounts("7", parser.parse(new JSONObject("{\"paragraphs\":[{\"id\":\"b\",\"commentCount\":2},{\"commentCount\":5}]}")));

        assertEquals(Collections.singletonList("b"), counts.getParagraphIds("7"));
        counts.deleteCommentCounts("7");
        assertTrue(counts.getParagraphIds("7").isEmpty());
        // Deleting part 7 left part 8's row in place.
        assertEquals(Collections.singletonList("c"), counts.getParagraphIds("8"));
    }
}
