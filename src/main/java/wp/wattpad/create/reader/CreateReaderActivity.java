package wp.wattpad.create.reader;

import wp.wattpad.reader.ReaderActivity;

/**
 * The reader opened by a writer on their own story, to preview it as readers see it; its bottom
 * bar reports shares as made from the preview.
 */
public class CreateReaderActivity extends ReaderActivity {
}
