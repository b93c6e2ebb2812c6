package wp.wattpad.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

import wp.wattpad.AppState;
import wp.wattpad.messages.model.InboxMessage;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Picks whom to write to: the users the logged-in user has conversations with, then those they
 * follow. A pick opens the chat with that user, its field holding "INTENT_CHAT_MESSAGE" if given.
 */
public class MessageContactsActivity extends WattpadActivity {
    ArrayAdapter<String> contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String me = accountManager.getLoginUserName();
        if (me == null || !loginState.isLoggedIn()) {
            finish();
            return;
        }
        contacts = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(contacts);
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent(this, MessageChatActivity.class)
                        .putExtra("INTENT_CHAT_USER_NAME", contacts.getItem(position))
                        .putExtra("INTENT_CHAT_MESSAGE", getIntent().getStringExtra("INTENT_CHAT_MESSAGE"))));
        setContentView(list);
        ThreadUtils.execute(() -> {
            Set<String> names = new LinkedHashSet<>();
            JSONArray threads = fetch(UrlManager.getUserInboxUrl(me), "threads");
            for (int i = 0; i < threads.length(); i++) {
                InboxMessage thread = new InboxMessage(threads.optJSONObject(i));
                if (thread.getUser() != null) {
                    names.add(thread.getUser().getUsername());
                }
            }
            JSONArray following = fetch(UrlManager.getUserFollowingUrl(me), "users");
            for (int i = 0; i < following.length(); i++) {
                names.add(following.optJSONObject(i).optString("username"));
            }
            ThreadUtils.runOnUiThread(() -> contacts.addAll(names));
        });
    }

    /**
     * The named array of the answer, empty when the request fails.
     */
    private static JSONArray fetch(String url, String key) {
        try {
            JSONObject answer = (JSONObject) AppState.getAppComponent().connectionUtils().request(url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
            JSONArray array = answer == null ? null : answer.optJSONArray(key);
            return array != null ? array : new JSONArray();
        } catch (RuntimeException e) {
            return new JSONArray();
        }
    }
}
