package com.allavel.api.user;

/**
 * The server's answer to a login or a share sign-in: a code (1 ok; the share calls add 2 bound
 * elsewhere, 3 needs the user's details, 4 already bound, -1 bad client) and its message.
 */
public class LoginResult {

	private final int code;
	private final String message;

	public LoginResult(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
