/*
 * Feeds websocket events back into the owning SocketClient. On connect it sends a handshake and
 * drains queued messages, incoming text frames are unwrapped into JSON for handleMessage, and a
 * disconnect triggers handleConnectionLost. The client's connected flag gates both the connect
 * path and the message path.
 */
package wp.wattpad.util;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class SocketListener extends com.neovisionaries.ws.client.WebSocketAdapter {

	final SocketClient client;
	final String url;
	
	SocketListener(SocketClient client, String url) {
		super();
		this.client = client;
		this.url = url;
	}

	@Override
	public void onStateChanged(com.neovisionaries.ws.client.WebSocket handler, com.neovisionaries.ws.client.WebSocketState state) {
		Logger.info(SocketClient.TAG, "SocketState: changed to " + state);
	}

	@Override
	public void onConnected(com.neovisionaries.ws.client.WebSocket handler, Map<String, List<String>> headers) {
		if(client.connected) {
			Logger.info(SocketClient.TAG, LogCategory.OTHER, "Status: Connected to " + url);
		
			if(client.isSubscribed()) {
				client.sendHandshake();
				client.retryCount = 0;
				
				// The queue is drained under the client's lock and stops early if connected turns
				// false partway through, leaving the remaining messages queued.
				synchronized (client) {
					Logger.info(SocketClient.TAG, LogCategory.OTHER, "current message queue size = " + client.messageQueue.size());
					while(!client.messageQueue.isEmpty() && client.connected) {
						String message = client.messageQueue.remove();
						client.send(message);
					}
				}
			}
		}
	}

	@Override
	public void onTextMessage(com.neovisionaries.ws.client.WebSocket handler, String msg) {
		if(client.connected && msg.startsWith("a")) {
			// Only frames starting with "a" reach here; the first three and last two characters
			// are cut, so a 10-character frame keeps characters 3 to 7, and escaped quotes and
			// escaped slashes are then unescaped before parsing.
			msg = msg.substring(3, msg.length() - 2);
			msg = msg.replace("\\\"", "\"").replace("\\\\/", "/");
			
			JSONObject data = JsonUtils.jsonObjectFromString(msg);
			// Text that does not parse into a JSON object is dropped without reaching the client.
			if(data != null) {
				client.handleMessage(data);
			}
		}
	}

	@Override
	public void onDisconnected(com.neovisionaries.ws.client.WebSocket handler, com.neovisionaries.ws.client.WebSocketFrame from, com.neovisionaries.ws.client.WebSocketFrame to, boolean byServer) {
		Logger.info(SocketClient.TAG, LogCategory.OTHER, "Connection lost.");
		client.handleConnectionLost();
	}
	
}
