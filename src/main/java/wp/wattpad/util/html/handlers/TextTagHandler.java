package wp.wattpad.util.html.handlers;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Handles the list tags of plain story text: each list item starts on its own line with a bullet.
 */
public class TextTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!tag.equalsIgnoreCase("li")) {
            return;
        }
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
        if (opening) {
            output.append("\u2022 ");
        }
    }
}
