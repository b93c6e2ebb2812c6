/*
 * Checks ReaderParagraphBuffer against part text written straight into each part's text file. Each
 * test builds a Story and its Parts by hand and writes every part's paragraphs as p elements
 * tagged with data-p-id. It then gives the story to a new buffer and reads paragraphs back through
 * fetch, which turns the buffer's callback into a blocking call. Each test ends by calling
 * destroy(true) on its buffer.
 */
package wp.wattpad.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import wp.wattpad.WebApiTest;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;

@RunWith(RobolectricTestRunner.class)
public class ReaderParagraphBufferTest extends WebApiTest {

    /** Paragraphs of the story's parts come out of the buffer in order, across the part's end. */
    @Test
    public void paragraphsAreFetchedFromThePartsText() throws Exception {
        // Part ids are the story id plus the part's index, such as "buf1-0" and "buf1-1".
        Story story = new Story();
        story.setId("buf1");
        List<Part> parts = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Part part = new Part();
            part.setId("buf1-" + i);
            // Try-with-resources closes the writer, so the whole text is flushed to the part's
            // text file before the buffer is built and reads it.
            try (FileWriter out = new FileWriter(part.getTextFile())) {
                // For i = 1 this writes paragraphs "a1" and "b1", with texts "First of 1." and
                // "Second of 1.".
                out.write("<p data-p-id=\"a" + i + "\">First of " + i + ".</p>\n<p data-p-id=\"b" + i + "\">Second of " + i + ".</p>");
            }
            parts.add(part);
        }
        story.setParts(parts);
        ReaderParagraphBuffer buffer = new ReaderParagraphBuffer(null, story);

        // Part and paragraph indexes are zero-based. (0, 1) is the second paragraph of the first
        // part and (1, 0) the first paragraph of the second, so these two reads cross the boundary
        // between the parts.
        assertEquals("Second of 0.", fetch(buffer, 0, 1));
        assertEquals("First of 1.", fetch(buffer, 1, 0));
        // findParagraphIndex maps a data-p-id to its position within the given part: "b1" is part
        // 1's second paragraph, so its index is 1.
        assertEquals(1, buffer.findParagraphIndex(parts.get(1), "b1"));
        buffer.destroy(true);
    }

    /** A link whose address holds an escaped "&" does not cut the end off its paragraph. */
    @Test
    public void paragraphWithAnEscapedLinkIsFetchedWhole() throws Exception {
        Story story = new Story();
        story.setId("buf2");
        Part part = new Part();
        part.setId("buf2-0");
        try (FileWriter out = new FileWriter(part.getTextFile())) {
            // The href holds two "&amp;" entities, and the expected text includes everything after
            // the link. The paragraph therefore counts as whole only if nothing past the anchor is
            // lost.
            out.write("<p data-p-id=\"a\"><a href=\"http://link.example/?a=1&amp;b=2&amp;c=3\">Link</a> then the rest of the line.</p>\n<p data-p-id=\"b\">Next.</p>");
        }
        List<Part> parts = new ArrayList<>();
        parts.add(part);
        story.setParts(parts);
        ReaderParagraphBuffer buffer = new ReaderParagraphBuffer(null, story);

        // The markup is dropped, and the anchor adds only its text "Link".
        assertEquals("Link then the rest of the line.", fetch(buffer, 0, 0));
        buffer.destroy(true);
    }

    /**
     * Blocks for at most 10 seconds until the buffer reports a loaded paragraph or an error, then
     * returns the trimmed text. On an error the text is never set, so the method returns null.
     */
    private static String fetch(ReaderParagraphBuffer buffer, int part, int paragraph) throws InterruptedException {
        CountDownLatch loaded = new CountDownLatch(1);
        // A one-element array lets the anonymous listener hand the text back, since a captured
        // local must be effectively final.
        String[] text = new String[1];
        buffer.fetchParagraph(new ReaderParagraphBuffer.ParagraphListener() {
            @Override
            public void onParagraphLoaded(boolean ignored, int partNumber, int paragraphNumber, SpannableStringBuilder readerText) {
                // Trimming drops any whitespace around the rendered text, so the assertions
                // compare bare sentences.
                text[0] = readerText.toString().trim();
                loaded.countDown();
            }

            @Override
            public void onError(Part failed, int paragraphIndex, ReaderParagraphBuffer.ErrorType errorType, String errorString) {
                // Counting down here as well ends the wait at once instead of at the timeout, and
                // the caller's assertEquals then meets a null.
                loaded.countDown();
            }

            @Override
            public void onDownloading() {
            }

            @Override
            public void onPartRequested(Part requested) {
            }
        }, part, paragraph, false);
        // If neither callback arrives within 10 seconds, await returns false and the test fails
        // here.
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        return text[0];
    }
}
