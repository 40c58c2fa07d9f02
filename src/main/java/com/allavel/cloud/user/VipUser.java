package com.allavel.cloud.user;

/**
 * A cloud user bound to this device, with the end of its VIP time.
 */
public class VipUser {

	/** the user code */
	private String userName;
	/** end of VIP membership, ms since 1970 */
	private Long vipEndTime;

	public VipUser() {
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVipEndTime(Long vipEndTime) {
		this.vipEndTime = vipEndTime;
	}

	public String getUserName() {
		return userName;
	}

	public Long getVipEndTime() {
		return vipEndTime;
	}
}
