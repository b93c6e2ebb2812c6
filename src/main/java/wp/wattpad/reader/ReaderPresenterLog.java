package wp.wattpad.reader;

/** The log tag of the reader screen's presenter. */
final class ReaderPresenterLog {

    private ReaderPresenterLog() {
    }

    static String getLogTag() {
        return ReaderActivityPresenter.class.getSimpleName();
    }
}
