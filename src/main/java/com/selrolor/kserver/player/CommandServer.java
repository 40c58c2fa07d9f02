/*
 * Runs a blocking TCP command loop on port 9520 that lets a remote client drive the player
 * activity. Each connection carries one JSON line whose "m" field PlayerCommand.parse turns into a
 * command. The matching task is posted with runOnUiThread, because views may only be changed on
 * that thread. Commands that need no answer get "true" written back and the connection closed at
 * once. Query commands hand the writer, reader and socket to their task to answer. runServer
 * blocks in accept, so it must not run on the UI thread; stopServer closes the listening socket to
 * end it.
 */
package com.selrolor.kserver.player;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONObject;

import com.selrolor.kserver.net.PlayerCommand;

/**
 * 
 * 视频播放指令服务
 * 
 **/
public final class CommandServer {

	/**
	 * Fixed listening port; each runServer call binds it again.
	 */
	private int port = 9520;
	private boolean enabled = false;
	private ServerSocket serverSocket = null;
	/**
	 * Loop flag cleared by stopServer, but a thread blocked in accept only leaves once the closed
	 * socket makes accept throw.
	 */
	private boolean listening = true;

	VideoView videoView;
	VideoPlayerV4Activity activity;

	public CommandServer(VideoPlayerV4Activity activity) {
		this.activity = activity;
		videoView = activity.getVideoView();
	}

	/**
	 * 关闭通讯流
	 * 
	 * @param ps
	 * @param br
	 * @param socket
	 */
	public static void closeStreams(PrintWriter ps, BufferedReader br, Socket socket) {
		// Closes writer, reader and socket in that order; an IOException from one skips the later
		// closes and is only printed. All three arguments must be non-null.
		try {
			ps.close();
			br.close();
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void runServer() {
		String data = null;
		// Declared outside the loop so the per-request catch can still reach the socket of the
		// request that failed.
		Socket socket = null;
		BufferedReader br = null;
		PrintWriter ps = null;
		String m = null;
		JSONObject json = null;
		try {
			// If the port is already bound this throws, the outer catch prints it and the finally
			// block runs.
			serverSocket = new ServerSocket(port);
			listening = true;
			while (listening) try {
				// Requests are served one at a time, so a client that is slow to send its line
				// delays every later connection.
				socket = serverSocket.accept();
				br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				// Only the first line is read, so the whole JSON request must arrive as one
				// newline-terminated line.
				data = br.readLine();
				ps = new PrintWriter(socket.getOutputStream());
				json = new JSONObject(data);
				m = (String) json.get("m");
				// Unknown command strings fall through to the default branch below, which answers
				// "false".
				PlayerCommand command = PlayerCommand.parse(m);
				switch (command) {
				// Needs both "url" and "title"; org.json getString throws when a key is missing,
				// which sends the request to the inner catch with no reply.
				case Push_Video:
					String url = json.getString("url");
					String title = json.getString("title") == null ? "" : json.getString("title");
					if (url != null) {
						activity.runOnUiThread(new VideoLoadTask(this, title, url));
						ps.print("true");
						ps.flush();
						closeStreams(ps, br, socket);
					}
					break;
				case Play:
					activity.runOnUiThread(new ClickPlayButtonTask(this));
					ps.print("true");
					ps.flush();
					closeStreams(ps, br, socket);
					break;
				case Stop:
					activity.runOnUiThread(new FinishPlaybackTask(this));
					ps.print("true");
					ps.flush();
					closeStreams(ps, br, socket);
					break;
				case Start:
					activity.runOnUiThread(new ClickStopButtonTask(this));
					ps.print("true");
					ps.flush();
					closeStreams(ps, br, socket);
					break;
				case Pause:
					activity.runOnUiThread(new ClickStopButtonTask(this));
					ps.print("true");
					ps.flush();
					closeStreams(ps, br, socket);
					break;
				// Query commands pass the open streams to their task, which writes the answer
				// later on the UI thread; this loop does not close them.
				case Get_Duration:
					activity.runOnUiThread(new SendDurationTask(this, ps, br, socket));
					break;
				case Get_Current_Position:
					activity.runOnUiThread(new SendPositionTask(this, ps, br, socket));
					break;
				case Get_Volume:
					activity.runOnUiThread(new SendVolumeTask(this, ps, br, socket));
					break;
				// The volume travels to the task as the raw string from the request.
				case Set_Volume:
					String volume = json.getString("volume");
					activity.runOnUiThread(new SetVolumeTask(this, volume));
					ps.print("true");
					ps.flush();
					closeStreams(ps, br, socket);
					break;
				case Is_Playing:
					activity.runOnUiThread(new SendPlayingStateTask(this, ps, br, socket));
					break;
				case Is_Finished:
					activity.runOnUiThread(new SendEndedTask(this, ps, br, socket));
					break;
				case Is_Stopped:
					activity.runOnUiThread(new SendStartedTask(this, ps, br, socket));
					break;
				// The progress value is passed on as a string, together with the streams the task
				// answers on.
				case Seek_TO:
					String progress = json.getString("progress");
					activity.runOnUiThread(new SeekTask2(this, progress, ps, br, socket));
					break;
				// Any command with no case here gets "false" and its connection closed.
				default:
					ps.print("false");
					ps.flush();
					closeStreams(ps, br, socket);
				}
			} catch (Exception e) {
				// a bad request (not JSON, no "m", a missing key) ends only its own connection
				e.printStackTrace();
				// After stopServer closes the listening socket, accept throws; this check turns
				// that into a loop exit instead of another accept.
				if (serverSocket == null || serverSocket.isClosed()) {
					break;
				}
				try {
					socket.close();
				} catch (IOException closed) {
					closed.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs however the method ends, closing the listening socket if one is still open.
			stopServer();
		}
	}

	/**
	 * Does nothing once serverSocket is null; if close throws, serverSocket and listening keep
	 * their values.
	 */
	public final void stopServer() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
				serverSocket = null;
				listening = false;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
