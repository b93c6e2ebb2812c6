package wp.wattpad.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.File;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.quote.model.QuoteBackground;
import wp.wattpad.reader.quote.model.QuoteTextStyle;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.FileUtils;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.image.ImageManager;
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

    Story story;
    String storyId;
    double quoteIndex;
    private String quoteText;
    private int background;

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
        findViewById(R.id.quote_share).setOnClickListener(v -> share());
    }

    /** Puts the background at the index under the quote, with text that reads on it. */
    void showBackground(int index) {
        background = index;
        View image = findViewById(R.id.quote_image);
        int size = Math.max(image.getLayoutParams().width, 1);
        ((ImageView) findViewById(R.id.quote_background)).setImageBitmap(BACKGROUNDS[index].getBitmap(this, size));
        QuoteTextStyle style = index == 1 ? QuoteTextStyle.LIGHT : QuoteTextStyle.DARK;
        TextView text = findViewById(R.id.quote_text);
        text.setTextColor(ContextCompat.getColor(this, style.getTextColor()));
        text.setShadowLayer(style.getShadowRadius(), 1f, 1f, ContextCompat.getColor(this, style.getShadowColor()));
    }

    /** Draws the quote as shown into a picture and hands it to the app the reader chooses. */
    void share() {
        View image = findViewById(R.id.quote_image);
        int size = image.getLayoutParams().width;
        image.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(bitmap));
        File file = ImageManager.saveBitmap("quote_" + storyId + ".png", bitmap, Bitmap.CompressFormat.PNG, ImageManager.ImageDir.SHARE);
        if (file == null) {
            ToastUtils.showToast(R.string.quote_share_failed);
            return;
        }
        Uri uri = FileUtils.getFileUri(this, file);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_TEXT, "\"" + quoteText + "\" " + story.getTitle() + " " + UrlManager.getStoryUrl(storyId))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.quote_share)));
    }
}
