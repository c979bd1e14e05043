/*
 * Runs a WebSocket server on the given port. Each incoming text message goes to a new
 * RequestHandler, and any non-null reply is sent back only to the connection that sent the
 * message.
 */
package app.bridge;

import android.util.Log;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;

import strings.StringTable;

public class WebSocketHost extends WebSocketServer {
	private static final String TAG = StringTable.decode("", "");
	public WebSocketHost(int port) {
		super(new InetSocketAddress(port));
	}
	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
	}
	@Override
	public void onError(WebSocket conn, Exception e) {
		e.printStackTrace();
	}
	@Override
	public void onMessage(WebSocket conn,final String message) {
		String result=new RequestHandler().handle(message);
		if(result!=null)
			conn.send(result);
	}
	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
	}
	@Override
	public void onStart() {
		Log.i(TAG, StringTable.decode("", ""));
	}
	/**
	 * Public entry point that sends text to every open connection through the library's broadcast.
	 */
	public void broadcast(String text) {
		super.broadcast(text);
	}
}
