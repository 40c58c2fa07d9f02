/*
 * Runnable that parses a percentage text and passes it to setVolumeByRatio as a fraction, e.g.
 * "50" becomes 0.5.
 */
package com.selrolor.kserver.player;

final class SetVolumeTask implements Runnable {

    final String valueText;

    final CommandServer server;

    SetVolumeTask(CommandServer server, String valueText) {
        this.server = server;
        this.valueText = valueText;
    }

    @Override
    public void run() {
        float volume;
        try {
            volume = Float.parseFloat(valueText.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return;
        }
        server.activity.setVolumeByRatio(volume / 100);
    }
}
