/*
 * Coordinates in-app surveys by wrapping each step in RxJava. loadSurveys runs LoadSurveysAction
 * on the io scheduler, getSurveyForLocation picks an eligible survey for a screen location,
 * markSurveyShown records one as seen, and showSurveySnackbar presents one with a click listener
 * and a snackbar callback. The package's helper classes reach the private state through the static
 * accessors. They share the surveys-by-location map, the minimum interval and the last-shown time
 * kept in session preferences. The map starts empty, so getSurveyForLocation completes without a
 * survey until it is set.
 */
package wp.wattpad.survey;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import kotlin.collections.MapsKt;

import java.util.List;
import java.util.Map;

import wp.wattpad.survey.model.Survey;
import wp.wattpad.survey.model.SurveyLocation;
import wp.wattpad.util.Clock;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.network.connection.ConnectionUtils;

public class SurveyManager {
    static final String LOG_TAG = SurveyManager.class.getSimpleName();
    private final Clock clock;
    private final ConnectionUtils connectionUtils;
    /**
     * Seconds that must pass after the last shown survey before another is offered; it stays 0
     * until set, so until then any non-negative elapsed time passes the check.
     */
    private int minIntervalSeconds;
    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;
    /**
     * Candidate surveys per location in priority order, since SurveyMaybeOnSubscribe offers the
     * first whose shouldShow accepts; the setter replaces the whole map.
     */
    private Map<SurveyLocation, ? extends List<? extends Survey>> surveysByLocation;
    private final SurveyDbAdapter surveyDbAdapter;
    private final WpFeaturesManager wpFeaturesManager;
    private final PreferenceStore wpPreferenceManager;

    public SurveyManager(Clock clock, ConnectionUtils connectionUtils, SurveyDbAdapter surveyDbAdapter, WpFeaturesManager wpFeaturesManager, PreferenceStore wpPreferenceManager, Scheduler uiScheduler, Scheduler ioScheduler) {
        this.clock = clock;
        this.connectionUtils = connectionUtils;
        this.surveyDbAdapter = surveyDbAdapter;
        this.wpFeaturesManager = wpFeaturesManager;
        this.wpPreferenceManager = wpPreferenceManager;
        this.uiScheduler = uiScheduler;
        this.ioScheduler = ioScheduler;
        this.surveysByLocation = MapsKt.emptyMap();
    }

    // Static accessors used by the survey actions and callbacks of this package.
    public static final WpFeaturesManager getWpFeaturesManager(SurveyManager manager) {
        return manager.wpFeaturesManager;
    }

    public static final void setMinIntervalSeconds(SurveyManager manager, int minIntervalSeconds) {
        manager.minIntervalSeconds = minIntervalSeconds;
    }

    public static final void setSurveysByLocation(SurveyManager manager, Map surveysByLocation) {
        manager.surveysByLocation = surveysByLocation;
    }

    public static final ConnectionUtils getConnectionUtils(SurveyManager manager) {
        return manager.connectionUtils;
    }

    public static final SurveyDbAdapter getSurveyDbAdapter(SurveyManager manager) {
        return manager.surveyDbAdapter;
    }

    public static final int getMinIntervalSeconds(SurveyManager manager) {
        return manager.minIntervalSeconds;
    }

    public static final Map getSurveysByLocation(SurveyManager manager) {
        return manager.surveysByLocation;
    }

    public static final Clock getClock(SurveyManager manager) {
        return manager.clock;
    }

    public static final PreferenceStore getWpPreferenceManager(SurveyManager manager) {
        return manager.wpPreferenceManager;
    }

    public Completable loadSurveys() {
        // Nothing runs until subscribed; the action runs on the io scheduler, and the complete and
        // error hooks attached after subscribeOn run on that same thread.
        Completable completable = Completable.fromAction(new LoadSurveysAction(this)).subscribeOn(this.ioScheduler).doOnComplete(new LoadSurveysCompleteAction(this)).doOnError(LoadSurveysErrorConsumer.INSTANCE);
        return completable;
    }

    public Maybe<Survey> getSurveyForLocation(SurveyLocation location, Object context) {
        // The check runs on the io scheduler and its result is delivered on the ui scheduler.
        return Maybe.create(new SurveyMaybeOnSubscribe<Survey>(this, location, context)).subscribeOn(this.ioScheduler).observeOn(this.uiScheduler);
    }

    public Completable markSurveyShown(Survey survey, Object context) {
        // doOnError only observes failures such as no survey with this id at its location; the
        // error still reaches the subscriber, which must handle it.
        Completable completable = Completable.fromAction(new MarkSurveyShownAction(this, survey, context)).subscribeOn(this.ioScheduler).doOnComplete(new MarkSurveyShownCompleteAction(survey)).doOnError(MarkSurveyShownErrorConsumer.INSTANCE);
        return completable;
    }

    public Snackbar showSurveySnackbar(CoordinatorLayout container, Survey survey, Object context) {
        // The click listener and the snackbar callback both receive this manager, the survey and
        // the context given here.
        Snackbar showSnackbarWithAction = SnackbarUtils.showSnackbarWithAction((View) container, (CharSequence) survey.getPrompt(), (CharSequence) survey.getAction(), (View.OnClickListener) new SurveyClickListener(this, container, survey, context));
        showSnackbarWithAction.addCallback(new SurveySnackbarCallback(this, survey, context));
        return showSnackbarWithAction;
    }

    public Maybe<Survey> getSurveyForLocation(SurveyLocation location) {
        // A null context is passed through to each survey's shouldShow.
        return getSurveyForLocation(location, null);
    }

    public Snackbar showSurveySnackbar(CoordinatorLayout container, Survey survey) {
        // A null context is passed to the click listener and the snackbar callback.
        return showSurveySnackbar(container, survey, null);
    }
}
