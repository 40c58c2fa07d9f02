/*
 * Runnable that performs a click on the server activity's play button, the same control
 * ClickPlayButtonTask clicks.
 */
package com.selrolor.kserver.player;

final class ClickStopButtonTask implements Runnable {

    final CommandServer server;

    ClickStopButtonTask(CommandServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        server.activity.getPlayButton().performClick();
    }
}
