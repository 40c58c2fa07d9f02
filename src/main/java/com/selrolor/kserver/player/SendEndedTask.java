/*
 * Runnable that replies whether playback has ended, writing true or false and then closing the
 * connection.
 */
package com.selrolor.kserver.player;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;

final class SendEndedTask implements Runnable {

    final Socket socket;

    final PrintWriter writer;

    final BufferedReader reader;

    final CommandServer server;

    SendEndedTask(CommandServer server, PrintWriter writer, BufferedReader reader, Socket socket) {
        this.server = server;
        this.writer = writer;
        this.reader = reader;
        this.socket = socket;
    }

    @Override
    public void run() {
        // Ended means position at or past duration, e.g. 600000 of 600000 gives true; both at zero
        // also gives true.
        boolean ended = server.videoView.getCurrentPosition() >= server.videoView
                .getDuration();
        writer.print(ended);
        writer.flush();
        CommandServer.closeStreams(writer, reader, socket);
    }
}
