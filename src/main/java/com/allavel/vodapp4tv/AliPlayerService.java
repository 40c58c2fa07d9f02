/*
 * A bound service that relays playback commands between an IDCService channel and one client that
 * registers over a Messenger. A client registers by sending what 12 with a replyTo Messenger,
 * which becomes clientMessenger; what 4 and what 102 clear it. Every send method forwards a fixed
 * what code to that client and does nothing when none is registered. playFromJson either hands the
 * JSON to the client or, with no client, starts VideoPlayer4AliActivity and reports the outcome as
 * a string packet through playerHelper. Incoming messages run on the main thread, because the
 * handler is built together with the service.
 */
package com.allavel.vodapp4tv;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.allavel.videoplayer.VideoPlayer4AliActivity;
import com.yunos.tv.idc.service.IDCService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AliPlayerService extends Service {
	private final String logTag="PlayerService"; 
	
	/**
	 * Its binder is returned from onBind, so every bound client talks to IncomingHandler through
	 * it.
	 */
	final Messenger messenger = new Messenger(new IncomingHandler()); 
	
	/**
	 * Created in onCreate, so it is null until the service exists; replies go out on channel 0.
	 */
	IDCService playerHelper;
	
	public final String playerPackage = "com.yunos.tv.moretv.player";

	/** the version the module is published with */
	public final int playerVersion = 1;
	
	/**
	 * The registered client's reply Messenger; null means no client, which turns the send methods
	 * into no-ops and sends playFromJson to the local player.
	 */
	Messenger clientMessenger;
	
	/**
	 * Handed to initIdcService in onCreate, together with a reference to this service.
	 */
	IDCService.ClientCallback playerCallback =  new PlayerClientListener(AliPlayerService.this);
	
	public final void sendInit(){
		try {
			if (clientMessenger != null) {
				// Code 6 carries no payload; a RemoteException from a dead client is only printed,
				// and clientMessenger stays set.
				Message message = Message.obtain(null, 6);
				clientMessenger.send(message);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public final void sendSpeed(float speed){
		try {
			if (clientMessenger != null) {
				Message message = Message.obtain(null, 100);
				// The speed is autoboxed to a Float and carried in obj.
				message.obj = speed;
				clientMessenger.send(message);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * With a client, the JSON goes on unchanged as what 103; without one,
	 * {"title":t,"referer":r,"url":[{"flvurl":a},{"flvurl":b}]} starts the player with urls [a,
	 * b], assetName t and referer r.
	 */
	public final void playFromJson(JSONObject jobj) {
		if (clientMessenger != null) {
			try {
				Message message = Message.obtain(null, 103);
				message.obj = jobj;
				clientMessenger.send(message);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			// no client bound: play the urls with the local player
			try {
				String logoUrl = jobj.getString("title");
				String referer = jobj.getString("referer");
				JSONArray urls = jobj.getJSONArray("url");
				// An empty url array starts nothing and sends no packet.
				if (urls != null && urls.length() > 0) {
					ArrayList<String> urlStr = new ArrayList<String>();
					for (int i = 0; i < urls.length(); i++) {
						urlStr.add(urls.getJSONObject(i).getString("flvurl"));
					}

					Intent intent2player = new Intent();
					intent2player.setClass(this, VideoPlayer4AliActivity.class);
					intent2player.putStringArrayListExtra("urls", urlStr);
					intent2player.putExtra("assetName", logoUrl);
					intent2player.putExtra("referer", referer);
					// Needed because a Service context has no activity task to start into.
					intent2player.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent2player);
					playerHelper.sendStringPacket(0, "发送成功");
				}
			} catch (Exception e) {
				Log.e(logTag, "playFromJson failed", e);
				playerHelper.sendStringPacket(0, "发送失败");
			}
		}

	}
	
	public final void sendStart(){
		try {
			if (clientMessenger != null) {
				// Start, pause, stop, next and previous use codes 7, 8, 9, 10 and 101, all with no
				// payload and the same silent drop when no client is registered.
				Message message = Message.obtain(null, 7);
				clientMessenger.send(message);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public final void sendPause(){
		try {
			if (clientMessenger != null) {
				Message message = Message.obtain(null, 8);
				clientMessenger.send(message);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public final void sendStop(){
		try {
			if (clientMessenger != null) {
				Message message = Message.obtain(null, 9);
				clientMessenger.send(message);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public final void sendNext(){
		try {
			if (clientMessenger != null) {
				Message message = Message.obtain(null, 10);
				clientMessenger.send(message);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public final void sendPrevious(){
		try {
			if (clientMessenger != null) {
				Message message = Message.obtain(null, 101);
				clientMessenger.send(message);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("HandlerLeak")
	final class IncomingHandler extends Handler{
		@Override
		public final void handleMessage(Message msg){
			Log.d(logTag, "----------------------"+msg.what);
			switch (msg.what){
			// These codes are accepted and ignored, so they never reach super.handleMessage.
			case 1:
			case 2:
			case 3:
			case 14:
				break;
			case 4:
				clientMessenger = null;
				break;
			case 5:
				// Relays the text of obj to channel 0, so obj must be non-null.
				if(playerHelper!=null){
					playerHelper.sendStringPacket(0, msg.obj.toString());
				}
				break;
			case 12:
				// Registration: a later what 12 replaces the earlier client.
				clientMessenger = msg.replyTo;
				break;
			case 102:
				// the player that hands the push back is closing: the push opens a new one
				clientMessenger = null;
				// Because clientMessenger was cleared first, playFromJson always takes the
				// local-player branch here; obj must be a JSONObject.
				playFromJson((JSONObject) msg.obj);
				break;	
			default:
				super.handleMessage(msg);
			}
		}
	}

	public AliPlayerService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Made when the service is created, so a bound-only service (the player binds it) has it too.
		playerHelper = new IDCService(this);
		// Registers playerCallback under the player package name and version 1.
		playerHelper.initIdcService(playerCallback, playerPackage, playerVersion);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(logTag, "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
}
