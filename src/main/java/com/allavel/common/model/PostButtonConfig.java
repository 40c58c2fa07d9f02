package com.allavel.common.model;

/**
 * Config of the post button: whether it shows and its texts.
 */
public class PostButtonConfig {

	/** button text */
	private String postBtnMsg;
	private String msg;
	private boolean show;

	public PostButtonConfig() {
	}

	public void setPostBtnMsg(String postBtnMsg) {
		this.postBtnMsg = postBtnMsg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
