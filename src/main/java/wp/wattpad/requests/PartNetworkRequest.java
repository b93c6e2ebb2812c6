/*
 * Downloads a single story part and hands callbacks a MyPart or Part built from the JSON response,
 * depending on the part type given. MyPart requests use the plain story part URL. Other types use
 * the v4 part URL, ask for deleted parts as well and request a fixed field list.
 */
package wp.wattpad.requests;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.BasePart;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;

public class PartNetworkRequest extends BaseNetworkRequest
{

	public PartNetworkRequest(String partId, BasePart.PartType partType, NetworkRequestCallback callback)
	{
		// The key is the part id plus the type name, for example "123MyPart", so one id fetched as
		// two types stays two requests.
		super(NetworkRequestQueue.Priority.LEVEL_2, false, (new StringBuilder()).append(partId).append(partType.name()).toString(), callback);
		this.partType = partType;
		if (partType == BasePart.PartType.MyPart)
		{
			url = UrlManager.getStoryPartUrl(partId);
			return;
		} else
		{
			Map<String, String> params = new HashMap<>();
			params.put("include_deleted", "1");
			params.put("fields", "id,title,voteCount,commentCount,videoId,readCount,photoUrl,modifyDate,length,voted,deleted,text_url(text),dedication,lockedContent");
			url = UrlUtils.addQueryParams(UrlManager.getPartV4Url(partId), params);
			return;
		}
	}

	@Override
	public void run()
	{
		try
		{
			JSONObject response = (JSONObject)AppState.getAppComponent().getConnectionUtils().request(url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
			if (partType == BasePart.PartType.MyPart)
			{
				notifySuccess(new MyPart(response));
				return;
			} else
			{
				notifySuccess(new Part(response));
				return;
			}
		}
		catch (ConnectionUtilsException e)
		{
			// The exception is dropped, and callbacks receive only null.
			notifyFailure(null);
		}
	}

	private BasePart.PartType partType;
	private String url;
}
