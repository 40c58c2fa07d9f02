package com.allavel.common.epg;

import java.util.Comparator;

/**
 * Orders channel ids ascending (a null id first), for the channel map of getKsChannelList.
 */
public final class KeyOrderComparator implements Comparator<Long> {

	public KeyOrderComparator() {
	}

	@Override
	public int compare(Long a, Long b) {
		if (a == null) {
			return b == null ? 0 : -1;
		}
		if (b == null) {
			return 1;
		}
		return a.compareTo(b);
	}
}
