package com.allavel.cloud.user;

/**
 * A cloud user bound to this device, with the end of its VIP time.
 */
public class VipUser {

	/** the user code */
	private String userName;
	/** end of VIP membership, ms since 1970 */
	private Long vipEndTime;
	/** the account's user id */
	private int userId;

	public VipUser() {
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVipEndTime(Long vipEndTime) {
		this.vipEndTime = vipEndTime;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public Long getVipEndTime() {
		return vipEndTime;
	}
}
