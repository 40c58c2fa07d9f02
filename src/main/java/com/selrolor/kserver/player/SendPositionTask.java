/*
 * Runnable that writes the video view's current position as decimal text to the client, flushes
 * it, and closes the connection through CommandServer.closeStreams.
 */
package com.selrolor.kserver.player;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;

final class SendPositionTask implements Runnable {

    final Socket socket;

    final PrintWriter writer;

    final BufferedReader reader;

    final CommandServer server;

    SendPositionTask(CommandServer server, PrintWriter writer, BufferedReader reader, Socket socket) {
        this.server = server;
        this.writer = writer;
        this.reader = reader;
        this.socket = socket;
    }

    @Override
    public void run() {
        int position = server.videoView.getCurrentPosition();
        writer.print(position);
        writer.flush();
        CommandServer.closeStreams(writer, reader, socket);
    }
}
