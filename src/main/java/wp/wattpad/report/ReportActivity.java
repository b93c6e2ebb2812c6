/*
 * Pages are kept on a stack. showPage pushes a page, redraws its header and items, rebuilds the
 * menu, and sends the report when the page is final. Each item becomes a view chosen by its
 * "type". Choosing an item may start a new report, then opens the item's next page. For a
 * logged-out user, a final page first waits behind a contact dialog whose onSubmit resumes it.
 * sendReport adds the intent's details and hands the report, victim and any screenshot to the
 * report manager.
 */
package wp.wattpad.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Deque;

import wp.wattpad.AppState;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.ParcelableBasicNameValuePair;
import wp.wattpad.util.account.AccountManager;
import wp.wpbeta.R;

/**
 * Walks the user through the pages of a report flow of the support tree: each choice leads to its
 * page, a message box unlocks send, and reaching the final page sends the report about the
 * reported content (the victim) with its details.
 */
public class ReportActivity extends WattpadActivity implements LoggedOutReportDialogFragment.Listener {
    private static final String EXTRA_FLOW = "report_flow";
    private static final String EXTRA_VICTIM = "report_victim";
    private static final String EXTRA_DETAILS = "report_details";

    /**
     * Built from the first page, then replaced whenever a choice names a ticket type. onSubmit and
     * sendReport add fields to whichever report is current.
     */
    Report report;
    /**
     * Cleared on every showPage; the send menu item opens it only while it is non-null.
     */
    ReportPage nextPage;
    MenuItem sendMenuItem;
    /**
     * The top of the stack is the page on screen.
     */
    private final Deque<ReportPage> pages = new ArrayDeque<>();
    /**
     * Holds the filename of the last image item drawn; it is decoded only at send time.
     */
    private String attachmentPath;
    /**
     * A final page held back until a logged-out user gives contact details.
     */
    private ReportPage pageAfterContact;
    /**
     * Once true, later final pages skip the contact dialog.
     */
    private boolean contactGiven;

    /**
     * The flow travels as its id, which loadFirstPage reads back with a default of -1.
     */
    public static Intent newIntent(Context context, ReportConfiguration.Flow flow, Parcelable victim, ParcelableBasicNameValuePair... details) {
        return new Intent(context, ReportActivity.class).putExtra(EXTRA_FLOW, flow.getId())
                .putExtra(EXTRA_VICTIM, victim).putExtra(EXTRA_DETAILS, details);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Runs after setContentView because showPage looks up views in this layout; subclasses
        // override it to supply their own first page.
        loadFirstPage();
    }

    /**
     * The flow's page of the stored support tree; without one there is nothing to report here.
     */
    protected void loadFirstPage() {
        ReportConfiguration configuration = AppState.getAppComponent().reportManager().loadSupportTree(this);
        ReportConfiguration.Flow flow = ReportConfiguration.Flow.fromId(getIntent().getIntExtra(EXTRA_FLOW, -1));
        // A missing stored tree, an unknown flow id, or a flow with no page all end in finish().
        ReportPage page = configuration == null || flow == null ? null : configuration.findPage(flow);
        if (page == null) {
            finish();
            return;
        }
        // The report must exist before showPage, since a final first page sends at once.
        report = configuration.buildReport(page);
        showPage(page);
    }

    void showPage(ReportPage page) {
        // Pushed even when returning to an earlier page, which is why onBackPressed pops twice.
        pages.push(page);
        nextPage = null;
        if (page.getTitle() != null) {
            setTitle(page.getTitle());
        }
        ((TextView) findViewById(R.id.report_header)).setText(page.getHeader());
        LinearLayout items = findViewById(R.id.report_items);
        // Clears the previous page's items so they do not pile up.
        items.removeAllViews();
        for (ReportItem item : page.getItems()) {
            items.addView(itemView(item));
        }
        // Forces onCreateOptionsMenu to run again, which re-adds the send item hidden.
        invalidateOptionsMenu();
        if (page.isFinal()) {
            sendReport();
        }
    }

    private View itemView(ReportItem item) {
        // Type "editText" becomes a message box and "image" becomes a notice. "navButton" becomes
        // a Button, "url" opens its link, and any other type, "text" by default, is a plain
        // choice.
        String type = JsonUtils.getStringOrDefault(item.getJson(), "type", "text");
        if ("editText".equals(type)) {
            EditText messageBox = new EditText(this);
            messageBox.addTextChangedListener(new ReportEditTextWatcher(this, item));
            return messageBox;
        }
        // Images take "filename" from extras and every other type takes "url". For example,
        // {"type":"url","extras":{"url":U}} gives U. Missing extras give null.
        String extra = JsonUtils.getStringOrDefault(JsonUtils.getJsonObjectOrDefault(item.getJson(), "extras", null),
                "image".equals(type) ? "filename" : "url", null);
        if ("image".equals(type)) {
            attachmentPath = extra;
            TextView image = new TextView(this);
            image.setText(R.string.report_screenshot_attached);
            return image;
        }
        // Button is a TextView, so both kinds share the setup below.
        TextView choice = "navButton".equals(type) ? new Button(this) : new TextView(this);
        choice.setText(item.getTitle());
        choice.setPadding(0, 16, 0, 16);
        choice.setOnClickListener(view -> {
            if ("url".equals(type)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(extra)));
            } else {
                choose(item);
            }
        });
        return choice;
    }

    /**
     * A choice that names a ticket type starts the report of that type.
     */
    void choose(ReportItem item) {
        // Starting a new Report drops fields added to the previous one.
        String zendeskString = JsonUtils.getStringOrDefault(item.getJson(), "zendeskString", null);
        if (zendeskString != null) {
            report = new Report(zendeskString, JsonUtils.getStringOrDefault(item.getJson(), "zendeskCategory", null),
                    AccountManager.getLoggedInUser());
        }
        if (item.getNextPage() != null) {
            openPage(item.getNextPage());
        }
    }

    /**
     * Before the final page sends the report of a logged-out user, the user gives a name and an
     * email for the answer.
     */
    void openPage(ReportPage page) {
        // Only a final page needs contact details, and only once per activity.
        if (page.isFinal() && !loginState.isLoggedIn() && !contactGiven) {
            pageAfterContact = page;
            LoggedOutReportDialogFragment.newInstance().show(getSupportFragmentManager(), "fragment_logged_out_report");
        } else {
            showPage(page);
        }
    }

    @Override
    public void onSubmit(String userName, String userEmail) {
        // Ignores a submit when no final page is waiting.
        if (pageAfterContact == null) {
            return;
        }
        contactGiven = true;
        report.addField("Name", userName);
        report.addField("Email", userEmail);
        showPage(pageAfterContact);
    }

    private void sendReport() {
        Parcelable[] details = getIntent().getParcelableArrayExtra(EXTRA_DETAILS);
        // Details may be absent from the intent, leaving the array null.
        for (int i = 0; details != null && i < details.length; i++) {
            ParcelableBasicNameValuePair detail = (ParcelableBasicNameValuePair) details[i];
            // A caller may pass a null detail when the content has no text.
            if (detail != null) {
                report.addField(detail.getName(), detail.getValue());
            }
        }
        // BitmapFactory.decodeFile returns null for an unreadable file, so the report may go
        // without a screenshot.
        AppState.getAppComponent().reportManager().submitReport(report, getIntent().getParcelableExtra(EXTRA_VICTIM),
                TextUtils.isEmpty(attachmentPath) ? null : BitmapFactory.decodeFile(attachmentPath));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Added hidden every time the menu is rebuilt.
        sendMenuItem = menu.add(R.string.report_send);
        sendMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        sendMenuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Compared by identity with the item created in onCreateOptionsMenu.
        if (item == sendMenuItem && nextPage != null) {
            openPage(nextPage);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back goes to the page before; from the first page, or after the report is sent, it leaves.
     */
    @Override
    public void onBackPressed() {
        // For a stack [C, B, A], back pops C, then pops B, and showPage pushes B again, leaving
        // [B, A].
        if (pages.size() > 1 && !pages.peek().isFinal()) {
            pages.pop();
            showPage(pages.pop());
        } else {
            super.onBackPressed();
        }
    }
}
