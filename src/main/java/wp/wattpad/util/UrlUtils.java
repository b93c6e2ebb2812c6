package wp.wattpad.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

public class UrlUtils {

	private static final String logTag = "bm";

	/**
	 * Uses bit.ly's expand endpoint to get the destination of a short URL.
	 * 
	 * @param shorty
	 *            The short URL.
	 * @return The full URL, or null if the request fails or the response is
	 *         invalid.
	 */
	public static String unshortenUrl(String shorty) {
		Logger.v(logTag, LogCategory.OTHER, "unshortenUrl() " + shorty);
		final String BITLY_ACCESS_TOKEN = "YOUR_BITLY_ACCESS_TOKEN";

		String fullUrl = null;
		try {
			String requestUrl = "https://api-ssl.bitly.com/v3/expand?access_token=" + BITLY_ACCESS_TOKEN + "&shortUrl="
					+ URLEncoder.encode(shorty, "UTF-8");

			JSONObject jsonRoot = (JSONObject) AppState.getAppComponent().getHttpRequester()
					.executeRequest(requestUrl, null, HttpMethod.GET, ResponseType.JSON_OBJECT);

			Logger.v(logTag, LogCategory.OTHER, "unshortenUrl() got response " + jsonRoot.toString());
			// A missing status_code defaults to -1 and is treated as a failure.
			int status_code = JsonUtils.getIntOrDefault(jsonRoot, "status_code", -1);
			String status_txt = JsonUtils.getStringOrDefault(jsonRoot, "status_txt", (String) null);

			if (status_code != 200) {
				Logger.e(logTag, LogCategory.OTHER,
						"unshortenUrl() error from server (" + shorty + ") " + status_code + " statusTxt="
								+ status_txt + " rawResponse " + jsonRoot.toString(), true);
				return null;
			}

			JSONObject dataObject = jsonRoot.getJSONObject("data");
			JSONArray expandArray = dataObject.getJSONArray("expand");
			// Only the first entry of the expand array is used.
			fullUrl = expandArray.getJSONObject(0).getString("long_url");
			Logger.v(logTag, LogCategory.OTHER, "unshortenUrl() got long_url " + fullUrl);
		} catch (JSONException ex) {
			Logger.e(logTag, LogCategory.OTHER, "unshortenUrl() JSONException during unshorten url " + ex.toString());

		} catch (UnsupportedEncodingException uee) {
			uee.printStackTrace();
		}
		return fullUrl;
	}

	/**
	 * Adds or appends url parameters to a url. Handles cases of existing
	 * parameters.
	 * 
	 * @param url
	 *            The url to append parameters to
	 * @param params
	 *            A map of param keys and values to append to the url.
	 * @return The appended url.
	 */
	public static String addQueryParams(String url, Map<String, String> params) {
		if (url == null || params == null) {
			return url;
		}

		// The first separator is "?" when there is no query yet, "" when the url already ends with
		// "?", and "&" otherwise.
		String suffix = "";
		if (!url.contains("?")) {
			suffix = "?";
		} else if (!url.endsWith("?")) {
			suffix = "&";
		}

		for (Map.Entry<String, String> entry : params.entrySet()) {
			String key = entry.getKey();
			String value = null;

			if (!TextUtils.isEmpty(key)) {
				try {
					if (entry.getValue() != null) {
						value = URLEncoder.encode(entry.getValue(), "UTF-8");
						// URLEncoder turns spaces into "+", so they are rewritten as "%20". A
						// literal "+" was already encoded as "%2B" and is not affected. Example:
						// "a b+c" becomes "a+b%2Bc", then "a%20b%2Bc".
						value = value.replaceAll("\\+", "%20");
					} else {
						value = "";
					}
				} catch (UnsupportedEncodingException e) {
					Logger.e(logTag, LogCategory.OTHER, "Error encoding param ( " + key + " : " + entry.getValue()
							+ ")\n" + Log.getStackTraceString(e));
				}
			}

			// Empty or null keys are skipped. A null value is written as "key=". If encoding fails
			// the value stays null and the pair is dropped.
			if (key != null && value != null) {
				url += suffix + key + "=" + value;
				// Every pair after the first is joined with "&".
				suffix = "&";
			}
		}

		return url;
	}

	/**
	 * Appends a query string on to the end of a URL correctly. This method
	 * checks if the string already contains a query string prior to appending.
	 * 
	 * @param url
	 *            The url to update.
	 * @param queryToAppend
	 *            The query to append to the end of our URL.
	 * @return The updated url.
	 */
	public static String appendQueryString(String url, String queryToAppend) {
		if (url.contains("?")) {
			// This is a plain substring test: nothing is appended if the query text already
			// appears anywhere in the url.
			if (!url.contains(queryToAppend)) {
				url += "&" + queryToAppend;
			}
		} else {
			url += "?" + queryToAppend;
		}

		return url;
	}

	/**
	 * Parses the query parameters from a url into a map of key/value pairs.
	 * 
	 * @param url
	 *            The url to parse.
	 * @return A map of key/value pairs decoded from the query string.
	 */
	public static Map<String, String> parseQueryParams(String url) {
		// Keys match case-insensitively, so a repeated key in any case keeps the last value.
		Map<String, String> queryParams = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

		if (!TextUtils.isEmpty(url) && url.split("\\?").length > 1) {
			String[] queryParts = url.split("\\?")[1].split("&");

			for (String queryPart : queryParts) {
				String key = queryPart.split("=")[0];
				String value = "";

				// A part without "=" maps to an empty value. Example: "x?a=1&b" gives {a=1, b=""}.
				if (queryPart.split("=", 2).length > 1) {
					try {
						value = URLDecoder.decode(queryPart.split("=", 2)[1], "UTF-8");
					} catch (UnsupportedEncodingException e) {
						Logger.e(logTag, LogCategory.OTHER, "Error decoding param ( " + key + " : "
								+ queryPart.split("=", 2)[1]);
						e.printStackTrace();
						value = queryPart.split("=", 2)[1];
					}
				}

				queryParams.put(key, value);
			}
		}

		return queryParams;
	}
}
