package wp.wattpad.create.menu;

/**
 * Hears which action of the part editor's menu the writer picked.
 */
public interface WriterMenuItemSelectedListener {
    void onSaveSelected();

    void onPreviewSelected();

    void onPublishSelected();

    void onUnpublishSelected();

    void onDeleteSelected();

    void onViewRevisionsSelected();
}
