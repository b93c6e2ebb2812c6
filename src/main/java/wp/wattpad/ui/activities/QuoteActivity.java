package wp.wattpad.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.linking.share.ShareManager;
import wp.wattpad.models.ShareQuote;
import wp.wattpad.reader.quote.model.CustomQuoteBackground;
import wp.wattpad.reader.quote.model.QuoteBackground;
import wp.wattpad.reader.quote.model.QuoteTextStyle;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

/**
 * Makes a picture of a quote selected in the reader, on a background the reader picks, and shares
 * it to another app with a link to the story.
 */
public class QuoteActivity extends WattpadActivity {

    /** The backgrounds offered, in turn. */
    static final QuoteBackground[] BACKGROUNDS = {
            new QuoteBackground("night", 0xFF263238),
            new QuoteBackground("paper", 0xFFF5ECD7),
            new QuoteBackground("ocean", 0xFF1565C0)
    };

    static final String LOG_TAG = QuoteActivity.class.getSimpleName();
    static final int REQUEST_PICK_BACKGROUND = 1;

    Story story;
    String storyId;
    double quoteIndex;
    private String quoteText;
    private int background;
    private ShareManager shareManager;

    /**
     * @param quoteIndex where the quote stands in the story, as a share of its reading position
     */
    public static Intent newIntent(Context context, Story story, String quoteText, double quoteIndex) {
        return new Intent(context, QuoteActivity.class)
                .putExtra("story", story)
                .putExtra("quote_text", quoteText)
                .putExtra("quote_index", quoteIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_activity);
        story = getIntent().getParcelableExtra("story");
        storyId = story.getId();
        quoteText = getIntent().getStringExtra("quote_text");
        quoteIndex = getIntent().getDoubleExtra("quote_index", 0);
        ((TextView) findViewById(R.id.quote_text)).setText(quoteText);
        showBackground(0);
        findViewById(R.id.quote_next_background).setOnClickListener(v -> showBackground((background + 1) % BACKGROUNDS.length));
        findViewById(R.id.quote_pick_background).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_BACKGROUND));
        findViewById(R.id.quote_share).setOnClickListener(v -> share());
    }

    /** A picture picked for the background goes under the quote. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_BACKGROUND && resultCode == RESULT_OK && data != null && data.getData() != null) {
            showBackground(new CustomQuoteBackground(data.getData()), QuoteTextStyle.DARK);
        }
    }

    /** Puts the background at the index under the quote, with text that reads on it. */
    void showBackground(int index) {
        background = index;
        showBackground(BACKGROUNDS[index], index == 1 ? QuoteTextStyle.LIGHT : QuoteTextStyle.DARK);
    }

    private void showBackground(QuoteBackground shown, QuoteTextStyle style) {
        View image = findViewById(R.id.quote_image);
        int size = Math.max(image.getLayoutParams().width, 1);
        ((ImageView) findViewById(R.id.quote_background)).setImageBitmap(shown.getBitmap(this, size));
        TextView text = findViewById(R.id.quote_text);
        text.setTextColor(ContextCompat.getColor(this, style.getTextColor()));
        text.setShadowLayer(style.getShadowRadius(), 1f, 1f, ContextCompat.getColor(this, style.getShadowColor()));
    }

    /** Draws the quote as shown into a picture and shares it, with a link to the story, to the app the reader chooses. */
    void share() {
        View image = findViewById(R.id.quote_image);
        int size = image.getLayoutParams().width;
        image.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(bitmap));
        ShareQuote quote = new ShareQuote(story, quoteText, quoteIndex, quoteText, bitmap, null);
        shareManager = new ShareManager(this);
        shareManager.shareGenericWithTarget(this, quote, ShareAction.ShareQuoteTextViaReaderActionBar, ShareCampaign.NONE,
                (success, medium) -> Logger.info(LOG_TAG, LogCategory.OTHER, "Quote share " + (success ? "success" : "failure") + " via: " + medium.getType()), null);
    }
}
