/*
 * Runnable that replies true when the video view's position is exactly zero and false otherwise,
 * then closes the connection.
 */
package com.selrolor.kserver.player;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;

final class SendStartedTask implements Runnable {

    final Socket socket;

    final PrintWriter writer;

    final BufferedReader reader;

    final CommandServer server;

    SendStartedTask(CommandServer server, PrintWriter writer, BufferedReader reader, Socket socket) {
        this.server = server;
        this.writer = writer;
        this.reader = reader;
        this.socket = socket;
    }

    @Override
    public void run() {
        // Any position above zero, even 1, answers false.
        boolean started = server.videoView.getCurrentPosition() == 0;
        writer.print(started);
        writer.flush();
        CommandServer.closeStreams(writer, reader, socket);
    }
}
