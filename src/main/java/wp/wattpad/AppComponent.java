package wp.wattpad;

public class AppComponent {
}
