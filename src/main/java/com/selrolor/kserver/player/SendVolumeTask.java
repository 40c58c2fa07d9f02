/*
 * Runnable that reports the music stream volume as a percentage of the activity's maximum volume,
 * then closes the connection.
 */
package com.selrolor.kserver.player;

import android.media.AudioManager;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;

final class SendVolumeTask implements Runnable {

    final Socket socket;

    final PrintWriter writer;

    final BufferedReader reader;

    final CommandServer server;

    SendVolumeTask(CommandServer server, PrintWriter writer, BufferedReader reader, Socket socket) {
        this.server = server;
        this.writer = writer;
        this.reader = reader;
        this.socket = socket;
    }

    @Override
    public void run() {
        int currentVolume = server.activity.getAudioManager().getStreamVolume(
                AudioManager.STREAM_MUSIC);
        int maxVolume = server.activity.getMaxVolume();
        // Float division keeps the fraction: volume 3 of max 12 prints 25.0; a max of zero prints
        // NaN or Infinity.
        float current = currentVolume;
        float max = maxVolume;
        writer.print((current / max) * 100);
        writer.flush();
        CommandServer.closeStreams(writer, reader, socket);
    }
}
