package wp.wattpad.library;

/**
 * A page of the library screen, told when its tab is selected, left or tapped again.
 */
public interface LibraryTab {

    void onTabSelected();

    void onTabUnselected();

    void onTabReselected();
}
