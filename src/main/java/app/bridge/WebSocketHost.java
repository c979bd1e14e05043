package app.bridge;

import android.util.Log;

import handshake.Handshake;
import server.SocketServer;
import socket.RemoteDevice;

import java.net.InetSocketAddress;

import strings.StringTable;

public class WebSocketHost extends SocketServer {
	private static final String TAG = StringTable.decode("", "");
	public WebSocketHost(int port) {
		super(new InetSocketAddress(port));
	}
	@Override
	public void onClose(RemoteDevice conn, int code, String reason, boolean remote) {
	}
	@Override
	public void onError(RemoteDevice conn, Exception e) {
		e.printStackTrace();
	}
	@Override
	public void onMessage(RemoteDevice conn,final String message) {
		String result=new WebActionBridge().dispatch(message);
		if(result!=null)
			conn.send(result);
	}
	@Override
	public void onOpen(RemoteDevice conn, Handshake handshake) {
	}
	@Override
	public void onStart() {
		Log.i(TAG, StringTable.decode("", ""));
	}
	public void broadcast(String text) {
		sendToAll(text);
	}
}
