/*
 * Runnable that writes the video view's isPlaying state as true or false to the client, flushes
 * it, and closes writer, reader and socket.
 */
package com.selrolor.kserver.player;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;

final class SendPlayingStateTask implements Runnable {

    final Socket socket;

    final PrintWriter writer;

    final BufferedReader reader;

    final CommandServer server;

    SendPlayingStateTask(CommandServer server, PrintWriter writer, BufferedReader reader, Socket socket) {
        this.server = server;
        this.writer = writer;
        this.reader = reader;
        this.socket = socket;
    }

    @Override
    public void run() {
        writer.print(server.videoView.isPlaying());
        writer.flush();
        CommandServer.closeStreams(writer, reader, socket);
    }
}
