package com.allavel.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A live channel with its programme list.
 */
public class KsChannel {

	private int channelId;
	private String channelName;
	private long programId;
	/** 1-based position in the channel list */
	private int index;
	private List<KsProgram> programs = new ArrayList<KsProgram>();

	public KsChannel() {
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setProgramId(long programId) {
		this.programId = programId;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public List<KsProgram> getPrograms() {
		return programs;
	}

	public String getChannelName() {
		return channelName;
	}
}
