package com.selrolor.kserver.net;

/**
 * The remote player's commands: the JSON "m" words CommandServer answers (Push_Video ...
 * Seek_TO) and the COMMAND extras of the player's start intent (PLAY ... Across_Connect).
 */
public enum PlayerCommand {
	Push_Video, Play, Stop, Start, Pause, Get_Duration, Get_Current_Position, Get_Volume, Set_Volume,
	Is_Playing, Is_Finished, Is_Stopped, Seek_TO,
	PLAY, PAUSE, STOP, FORWARD, BACKWARD, VOLUME_UP, VOLUME_DOWN, SOUND, Across_Connect,
	UNKNOWN;

	/** The command spelled exactly so, or UNKNOWN (never null). */
	public static PlayerCommand parse(String name) {
		for (PlayerCommand command : values()) {
			if (command.name().equals(name)) {
				return command;
			}
		}
		return UNKNOWN;
	}
}
