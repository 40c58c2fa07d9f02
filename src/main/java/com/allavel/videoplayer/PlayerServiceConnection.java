package com.allavel.videoplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * The link to the remote-control service: once bound, the player registers its messenger
 * (message 12) so the service can send it the phone's commands.
 */
final class PlayerServiceConnection implements ServiceConnection {
	final VideoPlayer4AliActivity activity;

	PlayerServiceConnection(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.remoteMessenger = new Messenger(service);
		activity.isServiceBound = true;
		try {
			Message msg = Message.obtain(null, 12);
			msg.replyTo = activity.serviceMessenger;
			activity.remoteMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.remoteMessenger = null;
		activity.isServiceBound = false;
	}
}
