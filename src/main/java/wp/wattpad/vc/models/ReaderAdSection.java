package wp.wattpad.vc.models;

import java.util.List;

/** The parts of the story that the reader may show, in order. */
public class ReaderAdSection {

    private final List<ReaderAdPart> parts;

    public ReaderAdSection(List<ReaderAdPart> parts) {
        this.parts = parts;
    }

    public List<ReaderAdPart> getParts() {
        return parts;
    }
}
