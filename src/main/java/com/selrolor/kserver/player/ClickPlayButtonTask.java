/*
 * Runnable that, when run, performs a click on the play button of the server's activity.
 */
package com.selrolor.kserver.player;

final class ClickPlayButtonTask implements Runnable {

    final CommandServer server;

    ClickPlayButtonTask(CommandServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        server.activity.getPlayButton().performClick();
    }
}
