/*
 * Receives remote-control packets from the IDC service's clients and turns them into calls on
 * AliPlayerService. Each packet is decoded as a string packet and parsed as JSON, and its
 * controlCode selects one service method. Unknown codes are ignored without a reply. Any exception
 * in decoding, parsing or dispatch is logged, and a message is sent back through
 * service.playerHelper.
 */
package com.allavel.vodapp4tv;

import android.util.Log;

import com.yunos.tv.idc.service.IDCService;
import com.yunos.tv.idc.service.IDCStringPacket;

import org.json.JSONObject;

/**
 * Client callbacks for AliPlayerService. onClientCreate logs and sends the phones a start message;
 * onClientDestroy only logs.
 */
final class PlayerClientListener implements IDCService.ClientCallback {
    PlayerClientListener (AliPlayerService service) {
        this.service = service;
    }

    final AliPlayerService service;

	@Override
	public final void onClientCreate(int cid) {
        Log.i("PlayerService", "onClientCreate");
        service.playerHelper.sendStringPacket(0, "播放器服务启动成功");
	}

	@Override
	public final void onClientData(int cid, byte[] data) {
        Log.i("PlayerService", "onClientData");
        Log.i("PlayerService", "cid=" + cid);
        IDCStringPacket pac = new IDCStringPacket();
		try {
			pac.decode(data);
	        String packetData = pac.getStrConent();
	        // A packet with no string content is skipped silently, with no reply.
	        if (packetData != null) {
	        	// The data must be JSON with a "controlCode" string. A missing key throws, which
	        	// sends the phones the server-error message.
	        	JSONObject videoJson = new JSONObject(packetData);
				String controlCode = videoJson.getString("controlCode");

	        	// videoStart passes the whole JSON object to playFromJson, so any further keys are
	        	// read there.
	        	if (controlCode.equals("videoStart")) { //视频启动
	        		service.playFromJson(videoJson);
	        	} else if (controlCode.equals("videoInit")) {
	        		service.sendInit();
	        	} else if (controlCode.equals("videoPlay")) { //视频开始播放
	        		service.sendStart();
	        	} else if (controlCode.equals("videoPause")) {
	        		service.sendPause();
	        	} else if (controlCode.equals("videoStop")) {
	        		service.sendStop();
	        	} else if (controlCode.equals("volumeUp")) {
	        		// volumeUp and volumeDown pass +0.1 and -0.1 to sendSpeed, and sound passes
	        		// -1.0 through the same method.
	        		service.sendSpeed(0.1f);
	        	} else if (controlCode.equals("volumeDown")) {
	        		service.sendSpeed(-0.1f);
	        	} else if (controlCode.equals("sound")) {
	        		service.sendSpeed(-1.0f);
	        	} else if (controlCode.equals("forward")) { //快进
	        		service.sendNext();
	        	} else if (controlCode.equals("backward")) { //快退
	        		service.sendPrevious();
	        	}
	        }
		} catch (Exception e) {
			e.printStackTrace();
            service.playerHelper.sendStringPacket(0, "服务器异常，稍后再试！");
		}
        // Runs whether dispatch succeeded or failed, logging whatever content the packet decoded
        // to.
        Log.i("PlayerService", "onClientData:" + pac.getStrConent());
	}

	@Override
	public final void onClientDestroy(int cid) {
        Log.i("PlayerService", "onClientDestroy");
	}
};
