/*
 * Runnable for a remote seek: it parses the position text, seeks the video view, writes true or
 * false back on the socket and closes the connection.
 */
package com.selrolor.kserver.player;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;

final class SeekTask2 implements Runnable {

    final String position;

    final Socket socket;

    final PrintWriter writer;

    final BufferedReader reader;

    final CommandServer server;

    SeekTask2(CommandServer server, String position, PrintWriter writer, BufferedReader reader, Socket socket) {
        this.server = server;
        this.position = position;
        this.writer = writer;
        this.reader = reader;
        this.socket = socket;
    }

    @Override
    public void run() {
        boolean sought;
        try {
            // Whitespace is trimmed, so " 5000 " seeks to 5000; null or non-numeric text answers
            // false without seeking.
            server.videoView.seekTo(Integer.parseInt(position.trim()));
            sought = true;
        } catch (NumberFormatException | NullPointerException e) {
            sought = false;
        }
        // The reply is written without a line ending and flushed before the streams close.
        writer.print(sought ? "true" : "false");
        writer.flush();
        CommandServer.closeStreams(writer, reader, socket);
    }
}
