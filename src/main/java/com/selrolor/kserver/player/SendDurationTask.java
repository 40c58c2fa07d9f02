/*
 * Runnable that answers a duration query: it writes the video view's duration as decimal text,
 * flushes it, then closes writer, reader and socket through CommandServer.closeStreams.
 */
package com.selrolor.kserver.player;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;

final class SendDurationTask implements Runnable {

    final Socket socket;

    final PrintWriter writer;

    final BufferedReader reader;

    final CommandServer server;

    SendDurationTask(CommandServer server, PrintWriter writer, BufferedReader reader, Socket socket) {
        this.server = server;
        this.writer = writer;
        this.reader = reader;
        this.socket = socket;
    }

    @Override
    public void run() {
        int duration = server.videoView.getDuration();
        writer.print(duration);
        writer.flush();
        CommandServer.closeStreams(writer, reader, socket);
    }
}
