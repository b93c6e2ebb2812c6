package wp.wattpad.onboarding.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.onboarding.OnBoardingUtils;
import wp.wattpad.onboarding.model.OnBoardingSession;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wpbeta.R;

/**
 * The first onboarding screen of a new account: a carousel of stories to look at. Continue goes
 * on to the user info screen.
 */
public class OnBoardingBrowseStoriesActivity extends WattpadActivity {
    /** The session of the onboarding in progress, handed on from screen to screen. */
    static OnBoardingSession session;

    View loadingView;
    RecyclerView storiesCarousel;
    TextView headerView;
    TextView subheaderView;

    public static Intent newIntent(Context context, OnBoardingSession onBoardingSession) {
        session = onBoardingSession;
        return new Intent(context, OnBoardingBrowseStoriesActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_browse_stories);
        loadingView = findViewById(R.id.onboarding_loading);
        storiesCarousel = findViewById(R.id.onboarding_stories_carousel);
        headerView = findViewById(R.id.onboarding_header);
        subheaderView = findViewById(R.id.onboarding_subheader);
        storiesCarousel.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.onboarding_continue).setOnClickListener(v -> {
            startActivity(new Intent(this, OnBoardingUserInfoActivity.class));
            finish();
        });
        OnBoardingUtils.fetchOnboardingStories(new BrowseStoriesCallback(this));
    }

    /**
     * Opens a screen from onboarding; the tag names it in the log.
     */
    void launchIntent(Intent intent, String tag) {
        startActivity(intent);
    }
}
