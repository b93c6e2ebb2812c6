/*
 * An RxJava Action, so it blocks on the network and the database, and any exception it throws goes
 * to the stream's error path. It fetches the surveys JSON and groups the surveys by location. It
 * attaches each survey's ignored items from the database, then stores the minimum interval and the
 * grouped map on the manager.
 */
package wp.wattpad.survey;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Action;
import okhttp3.Request;
import wp.wattpad.survey.model.Survey;
import wp.wattpad.survey.model.SurveyLocation;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.converter.JsonObjectConverter;

/**
 * Fetches the surveys from the server and keeps them by location, with the items already seen.
 */
final class LoadSurveysAction implements Action {
    final SurveyManager manager;

    LoadSurveysAction(SurveyManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() throws Exception {
        // Both setters come last, so anything thrown here or while parsing leaves run without
        // changing the manager's state.
        JSONObject response = SurveyManager.getConnectionUtils(manager).executeRequest(
                new Request.Builder().url(UrlManager.getSurveysUrl()).build(), new JsonObjectConverter());
        Map<String, List<String>> ignored = SurveyManager.getSurveyDbAdapter(manager).getIgnoredItemsBySurvey();
        // An EnumMap accepts no null keys; the null check below keeps them out.
        Map<SurveyLocation, List<Survey>> surveysByLocation = new EnumMap<>(SurveyLocation.class);
        JSONArray surveys = response.optJSONArray("surveys");
        // If the response has no surveys array, the map stays empty and still replaces the one the
        // manager holds.
        for (int i = 0; surveys != null && i < surveys.length(); i++) {
            JSONObject json = surveys.getJSONObject(i);
            SurveyLocation location = SurveyLocation.fromServerName(json.optString("location"));
            // Surveys whose location fromServerName turns into null are dropped.
            if (location == null) {
                continue;
            }
            // getString throws a JSONException when id is absent, which ends the whole load; the
            // optString fields are optional instead.
            String id = json.getString("id");
            // Seen items come from the database map keyed by survey id. A survey with no entry
            // starts with an empty set, and copying into a HashSet drops duplicates.
            List<String> seen = ignored.containsKey(id) ? ignored.get(id) : Collections.<String>emptyList();
            Survey survey = new Survey(id, location, json.optString("prompt"), json.optString("action"),
                    json.optString("url"), new HashSet<>(seen));
            if (!surveysByLocation.containsKey(location)) {
                surveysByLocation.put(location, new ArrayList<Survey>());
            }
            surveysByLocation.get(location).add(survey);
        }
        // optInt yields 0 when minIntervalSeconds is absent.
        SurveyManager.setMinIntervalSeconds(manager, response.optInt("minIntervalSeconds"));
        SurveyManager.setSurveysByLocation(manager, surveysByLocation);
    }
}
