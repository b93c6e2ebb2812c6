/*
 * Builds the help-center report page for a ReportPage. It fetches known-issue articles from a
 * help-center articles API and adds them to the page as URL items. It then appends one "tell us
 * more" item whose nested JSON holds the topic menu. Each topic is a text item that leads to a
 * page listing troubleshooting articles fetched by label, followed by a "need help" button that
 * opens a contact page with a message box and an optional image attachment. The locale is fixed in
 * the constructor. The offline state decided once in loadTopics is passed down to every topic, and
 * all requests run one after another on the calling thread.
 */
package wp.wattpad.report;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import androidx.core.content.ContextCompat;

import io.reactivex.Completable;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.LocaleManager;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.image.ImageManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wpbeta.R;

public class HelpCenterLoader
{
  /**
   * Tag for both Logger.log calls in this class.
   */
  private static final String LOG_TAG = "biography";
  private final Context context;
  /**
   * Only "es", "tr" or "en-us". It goes into the path of every help-center URL and also picks
   * between the alternate header strings in buildTopicItems.
   */
  private final String locale;
  private final LoginUtils userSession;
  private final ConnectionUtils connectionManager;
  
  HelpCenterLoader(Context context, LocaleManager localeManager, LoginUtils userSession, ConnectionUtils connectionManager)
  {
    this.context = context;
    String language = localeManager.getLocale().getLanguage();
    // Locale.getLanguage gives a lowercase code, so "es" stays "es", while for example "fr" or
    // "en" both become "en-us".
    locale = ("es".equals(language)) || ("tr".equals(language)) ? language : "en-us";
    this.userSession = userSession;
    this.connectionManager = connectionManager;
  }
  
  // Fills the page with the known issues and the topic menu when subscribed.
  public Completable loadTopicsAsync(final Uri imageUri, final ReportPage page)
  {
    // loadTopics runs only when the Completable is subscribed, on whatever scheduler the caller
    // chooses. It makes blocking network requests and adds items to the page's item list, so the
    // page must not be read until the Completable completes.
    return Completable.fromAction(() -> loadTopics(imageUri, page));
  }
  
  /**
   * Returns the text item topicId, carrying the bug-report fields for zendeskCategory. Its "next"
   * is page topicIndex, which lists the articles for label_names and ends with the contact button.
   * Unless isOffline is set, each call makes one network request through buildTopicItems.
   */
  private JSONObject buildTopicNode(Uri imageUri, int topicId, int titleRes, String zendeskCategory, int topicIndex, String label_names, boolean isOffline)
  {
    String title = context.getString(titleRes);
    
    JSONObject topicTitle = new JSONObject();
    JsonUtils.putInt(topicTitle, "id", topicId);
    JsonUtils.putString(topicTitle, "title", title);
    JsonUtils.putString(topicTitle, "type", "text");
    // Passing true adds the five extra troubleshooting fields and sets "reported_bug" with the
    // given category on the item.
    addZendeskFields(topicTitle, true, zendeskCategory);
    
    JSONObject topic = new JSONObject();
    JsonUtils.putInt(topic, "id", topicIndex);
    JsonUtils.putString(topic, "title", title);
    // The header reflects only the offline state from the known-issues request. A later failure
    // while fetching this topic's own articles does not change it.
    if (isOffline) {
      JsonUtils.putString(topic, "header", context.getString(R.string.connectionerror));
    } else {
      JsonUtils.putString(topic, "header", context.getString(R.string.help_center_topic_page_description));
    }
    JsonUtils.putJsonArray(topic, "items", buildTopicItems(imageUri, label_names, isOffline));
    
    JsonUtils.putJsonObject(topicTitle, "next", topic);
    return topicTitle;
  }
  
  /**
   * Always appends the same six base field ids, in this order. When toTroubleshoot is true it
   * appends five more and sets zendeskString "reported_bug" and zendeskCategory. Otherwise it sets
   * only "account_problems" and no category key. The id array is attached last under
   * "zendeskFields".
   */
  private void addZendeskFields(JSONObject flow, boolean toTroubleshoot, String category)
  {
    JSONArray fields = new JSONArray();
    
    JsonUtils.appendInt(fields, ZendeskField.REPORT_TYPE.getId());
    JsonUtils.appendInt(fields, ZendeskField.APP_VERSION.getId());
    JsonUtils.appendInt(fields, ZendeskField.DEVICE_MODEL.getId());
    JsonUtils.appendInt(fields, ZendeskField.UI_LANGUAGE.getId());
    JsonUtils.appendInt(fields, ZendeskField.INTERNATIONAL_LANGUAGE.getId());
    JsonUtils.appendInt(fields, ZendeskField.ONLINE_STATE.getId());
    if (toTroubleshoot)
    {
      JsonUtils.appendInt(fields, ZendeskField.PRODUCT_AREA.getId());
      JsonUtils.appendInt(fields, ZendeskField.OS_VERSION.getId());
      JsonUtils.appendInt(fields, ZendeskField.LIBRARY_SIZE.getId());
      JsonUtils.appendInt(fields, ZendeskField.ARCHIVE_SIZE.getId());
      JsonUtils.appendInt(fields, ZendeskField.DISCOVER_LANGUAGE.getId());
      
      JsonUtils.putString(flow, "zendeskString", "reported_bug");
      JsonUtils.putString(flow, "zendeskCategory", category);
    }
    else
    {
      JsonUtils.putString(flow, "zendeskString", "account_problems");
    }
    JsonUtils.putJsonArray(flow, "zendeskFields", fields);
  }
  
  /**
   * Returns the article URL items for label_names followed by exactly one "need help" navButton as
   * the last entry. When offline, on a null response, or after a ConnectionUtilsException, the
   * array holds only that button.
   */
  private JSONArray buildTopicItems(Uri imageUri, String label_names, boolean isOffline)
  {
    JSONArray items = new JSONArray();
    String filePath = null;
    if (!isOffline)
    {
      // label_names is inserted as given. For example, locale "es" and label
      // "troubleshooting,profilebug,android" give
      // .../help_center/es/articles.json?label_names=troubleshooting,profilebug,android.
      String url = "https://support.storyapp.example/api/v2/help_center/<locale>/articles.json?label_names=<label_names>".replace("<locale>", locale).replace("<label_names>", label_names);
      try
      {
        // The cast relies on ResponseType.JSON_OBJECT making executeRequest return a JSONObject or
        // null.
        JSONObject json = (JSONObject)connectionManager.executeRequest(url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
        if (json != null)
        {
          JSONArray articles = JsonUtils.getJsonArrayOrDefault(json, "articles", null);
          if (articles != null) {
            for (int i = 0; i < articles.length(); i++)
            {
              JSONObject article = JsonUtils.getJsonObjectOrDefault(articles, i, null);
              if ((article != null) && (isValidArticle(article)))
              {
                JSONObject item = new JSONObject();
                // putValue stores the id as a long, so article ids beyond the int range are kept
                // intact.
                JsonUtils.putValue(item, "id", JsonUtils.getLongOrDefault(article, "id", -1L));
                JsonUtils.putString(item, "title", JsonUtils.getStringOrDefault(article, "title", ""));
                JsonUtils.putString(item, "type", "url");
                
                JSONObject extras = new JSONObject();
                JsonUtils.putString(extras, "url", JsonUtils.getStringOrDefault(article, "html_url", ""));
                JsonUtils.putJsonObject(item, "extras", extras);
                
                JsonUtils.appendJsonObject(items, item);
              }
            }
          }
        }
      }
      catch (ConnectionUtilsException e)
      {
        Logger.log(LOG_TAG, LogCategory.MANAGER, "ConnectionUtilsException when fetching trouble shooting articles from zendesk", e, false);
      }
    }
    JSONObject anyMoreIssue = new JSONObject();
    // The ids in this subtree (400001, 5000012, 4000012, 5000013, 4000013) are the same on every
    // call, so every topic's contact branch carries identical ids.
    JsonUtils.putInt(anyMoreIssue, "id", 400001);
    JsonUtils.putString(anyMoreIssue, "title", context.getString(R.string.help_center_need_help_text));
    JsonUtils.putString(anyMoreIssue, "type", "navButton");
    
    JSONObject contact = new JSONObject();
    JsonUtils.putInt(contact, "id", 5000012);
    JsonUtils.putString(contact, "title", context.getString(R.string.help_center_contact_page_title));
    // Only the "es" and "tr" locales use the second header variant. Every other language has
    // already been mapped to "en-us".
    if (("es".equals(locale)) || ("tr".equals(locale))) {
      JsonUtils.putString(contact, "header", context.getString(R.string.help_center_contact_page_header2));
    } else {
      JsonUtils.putString(contact, "header", context.getString(R.string.help_center_contact_page_header));
    }
    JSONArray contactItems = new JSONArray();
    
    JSONObject messageBox = new JSONObject();
    JsonUtils.putInt(messageBox, "id", 4000012);
    JsonUtils.putString(messageBox, "type", "editText");
    JsonUtils.putBoolean(messageBox, "submittable", true);
    
    JSONObject lastPage = new JSONObject();
    JsonUtils.putInt(lastPage, "id", 5000013);
    JsonUtils.putString(lastPage, "title", context.getString(R.string.help_center_last_page_title));
    if (("es".equals(locale)) || ("tr".equals(locale)))
    {
      JsonUtils.putString(lastPage, "header", context.getString(R.string.help_center_last_page_header2));
    }
    else
    {
      // Only the en-us branch personalises the header. The username is used when the session is
      // logged in and the account has a non-empty username. A logged-out session, a null user or
      // an empty name all fall back to the logged-out text.
      WattpadUser user = userSession.isLoggedIn() ? AccountManager.getLoggedInUser() : null;
      String userName = user != null ? user.getUsername() : null;
      if (TextUtils.isEmpty(userName)) {
        JsonUtils.putString(lastPage, "header", context.getString(R.string.help_center_last_page_header_logged_out));
      } else {
        JsonUtils.putString(lastPage, "header", context.getString(R.string.help_center_last_page_header, userName));
      }
    }
    // This marks the page after the message box as the end of the flow.
    JsonUtils.putBoolean(lastPage, "isFinal", true);
    // The box is submittable and points to lastPage. ReportEditTextWatcher acts only on
    // submittable items, and on non-empty text it takes this item's next page.
    JsonUtils.putJsonObject(messageBox, "next", lastPage);
    JsonUtils.appendJsonObject(contactItems, messageBox);
    // The image item is added only when a URI was given, the permission is granted, and the
    // resolved path is non-empty. Otherwise filePath stays null and only the message box is
    // offered.
    if (imageUri != null)
    {
      // The path is resolved only when storage read permission is already granted. No permission
      // request is made here, so without it the image item is silently left out.
      if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
        filePath = ImageManager.getFilePath(imageUri);
      }
      if (!TextUtils.isEmpty(filePath))
      {
        JSONObject image = new JSONObject();
        JsonUtils.putInt(image, "id", 4000013);
        JsonUtils.putString(image, "type", "image");
        
        JSONObject info = new JSONObject();
        JsonUtils.putString(info, "filename", filePath);
        JsonUtils.putJsonObject(image, "extras", info);
        
        JsonUtils.appendJsonObject(contactItems, image);
      }
    }
    JsonUtils.putJsonArray(contact, "items", contactItems);
    JsonUtils.putJsonObject(anyMoreIssue, "next", contact);
    JsonUtils.appendJsonObject(items, anyMoreIssue);
    
    return items;
  }
  
  /**
   * Checks only that the three keys exist, not their types. A present but unparsable id or title
   * still passes and falls back to -1 or "" when the item is built.
   */
  private boolean isValidArticle(JSONObject article)
  {
    return (JsonUtils.hasKey(article, "id")) && (JsonUtils.hasKey(article, "title")) && (JsonUtils.hasKey(article, "html_url"));
  }
  
  /**
   * Adds the known-issue items to the page's existing item list, sets the page header on every
   * path, and finally appends the single "tell us more" item after them. The isOffline value
   * computed here decides whether each of the eleven topics below makes its own request.
   */
  private void loadTopics(Uri imageUri, ReportPage page)
  {
    // Unlike the topic requests, this asks one fixed section with the single label "android". For
    // example, locale "tr" gives
    // .../help_center/tr/sections/.../articles.json?label_names=android.
    String url = "https://support.storyapp.example/api/v2/help_center/<locale>/sections/200161244/articles.json?label_names=<label_names>".replace("<locale>", locale).replace("<label_names>", "android");
    // True when there is no connection or the known issues could not be fetched
    boolean isOffline;
    // When disconnected, no request is made at all, and every topic below is built offline.
    if (!NetworkUtils.getInstance().isConnected())
    {
      page.setHeader(context.getString(R.string.connectionerror));
      isOffline = true;
    }
    else
    {
      try
      {
        JSONObject json = (JSONObject)connectionManager.executeRequest(url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
        
        boolean hasKnownIssues = false;
        if (json != null)
        {
          JSONArray articles = JsonUtils.getJsonArrayOrDefault(json, "articles", null);
          if (articles != null)
          {
            // The check uses the raw array length. A response whose articles all fail
            // isValidArticle still gets the known-issues header, with no article items under it.
            hasKnownIssues = articles.length() > 0;
            for (int i = 0; i < articles.length(); i++)
            {
              JSONObject article = JsonUtils.getJsonObjectOrDefault(articles, i, null);
              if ((article != null) && (isValidArticle(article)))
              {
                JSONObject item = new JSONObject();
                JsonUtils.putValue(item, "id", JsonUtils.getLongOrDefault(article, "id", -1L));
                JsonUtils.putString(item, "title", JsonUtils.getStringOrDefault(article, "title", ""));
                JsonUtils.putString(item, "type", "url");
                
                JSONObject extras = new JSONObject();
                JsonUtils.putString(extras, "url", JsonUtils.getStringOrDefault(article, "html_url", ""));
                JsonUtils.putJsonObject(item, "extras", extras);
                
                // ReportItem.fromJson receives the same id/title/type/extras shape that
                // buildTopicItems produces for topic pages.
                ReportItem toAdd = ReportItem.fromJson(item);
                page.getItems().add(toAdd);
              }
            }
          }
        }
        if (hasKnownIssues) {
          page.setHeader(context.getString(R.string.help_center_known_issues_header));
        } else {
          page.setHeader(context.getString(R.string.help_center_no_known_issue_header));
        }
        // A null response or a missing "articles" array also counts as online, with the
        // no-known-issues header.
        isOffline = false;
      }
      catch (ConnectionUtilsException e)
      {
        // A failed request is treated like having no connection, so all topic pages are built
        // offline and show the connection error header.
        Logger.log(LOG_TAG, LogCategory.MANAGER, "ConnectionUtilsException when fetching known issues from zendesk", e, false);
        page.setHeader(context.getString(R.string.connectionerror));
        isOffline = true;
      }
    }
    // This is the same list that already holds the known-issue items, so "tell us more" always
    // comes after them.
    List<ReportItem> menu = page.getItems();
    
    JSONObject tellUsMore = new JSONObject();
    JsonUtils.putInt(tellUsMore, "id", 400000);
    JsonUtils.putString(tellUsMore, "title", context.getString(R.string.help_center_tell_us_more_text));
    JsonUtils.putString(tellUsMore, "type", "navButton");
    
    JSONObject topics = new JSONObject();
    JsonUtils.putInt(topics, "id", 500000);
    JsonUtils.putString(topics, "title", context.getString(R.string.help_center_topic_page_title));
    JsonUtils.putString(topics, "header", context.getString(R.string.help_center_topic_page_header));
    
    JSONArray topicList = new JSONArray();
    
    String title_account = context.getString(R.string.help_center_topic_account);
    JSONObject account = new JSONObject();
    JsonUtils.putInt(account, "id", 400005);
    JsonUtils.putString(account, "title", title_account);
    JsonUtils.putString(account, "type", "text");
    // The account topic is built inline rather than through buildTopicNode. It uses the
    // account-problem fields (false, no category) and its page also carries ticketFormId and
    // ticketSubject.
    addZendeskFields(account, false, "");
    
    JSONObject accountDetail = new JSONObject();
    JsonUtils.putInt(accountDetail, "id", 500005);
    JsonUtils.putInt(accountDetail, "ticketFormId", 47920);
    JsonUtils.putString(accountDetail, "ticketSubject", context.getString(R.string.help_center_account_problem_text));
    JsonUtils.putString(accountDetail, "title", title_account);
    if (isOffline) {
      JsonUtils.putString(accountDetail, "header", context.getString(R.string.connectionerror));
    } else {
      JsonUtils.putString(accountDetail, "header", context.getString(R.string.help_center_topic_page_description));
    }
    // Together with the ten buildTopicNode calls below, this gives eleven topics. Online, that
    // means up to eleven article requests after the known-issues one, all run in sequence here.
    JsonUtils.putJsonArray(accountDetail, "items", buildTopicItems(imageUri, "troubleshooting,account_problems,android", isOffline));
    
    JsonUtils.putJsonObject(account, "next", accountDetail);
    JsonUtils.appendJsonObject(topicList, account);
    JsonUtils.appendJsonObject(topicList, buildTopicNode(imageUri, 400002, R.string.help_center_topic_profile, "profilebug", 500001, "troubleshooting,profilebug,android", isOffline));
    
    JsonUtils.appendJsonObject(topicList, buildTopicNode(imageUri, 400003, R.string.help_center_topic_create, "writingbug", 500002, "troubleshooting,writingbug,android", isOffline));
    
    JsonUtils.appendJsonObject(topicList, buildTopicNode(imageUri, 400004, R.string.help_center_topic_library, "librarybug", 500003, "troubleshooting,librarybug,android", isOffline));
    
    JsonUtils.appendJsonObject(topicList, buildTopicNode(imageUri, 400004, R.string.help_center_topic_reader, "readingbug", 500004, "troubleshooting,readingbug,android", isOffline));
    
    JsonUtils.appendJsonObject(topicList, buildTopicNode(imageUri, 400006, R.string.help_center_topic_discover, "discoverbug", 500006, "troubleshooting,discoverbug,android", isOffline));
    
    JsonUtils.appendJsonObject(topicList, buildTopicNode(imageUri, 400007, R.string.notification_settings, "notificationbug", 500007, "troubleshooting,notificationbug,android", isOffline));
    
    JsonUtils.appendJsonObject(topicList, buildTopicNode(imageUri, 400008, R.string.help_center_topic_inbox, "messagebug", 500008, "troubleshooting,messagebug,android", isOffline));
    
    JsonUtils.appendJsonObject(topicList, buildTopicNode(imageUri, 400009, R.string.help_center_topic_comment, "commentingbug", 500009, "troubleshooting,commentingbug,android", isOffline));
    
    JsonUtils.appendJsonObject(topicList, buildTopicNode(imageUri, 4000010, R.string.help_center_topic_home, "homebug", 5000010, "troubleshooting,homebug,android", isOffline));
    
    JsonUtils.appendJsonObject(topicList, buildTopicNode(imageUri, 4000011, R.string.help_center_topic_news_feed, "newsfeedbug", 5000011, "troubleshooting,newsfeedbug,android", isOffline));
    
    JsonUtils.putJsonArray(topics, "items", topicList);
    JsonUtils.putJsonObject(tellUsMore, "next", topics);
    // Only this top-level object is turned into a ReportItem. The whole topic tree travels inside
    // it as nested JSON under "next" and "items".
    menu.add(ReportItem.fromJson(tellUsMore));
  }
}
