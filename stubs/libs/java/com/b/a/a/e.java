package com.b.a.a;

/**
 * Stand-in for the obfuscated async HTTP client's answer handler (see a): a() on failure,
 * a(String body) on success, both on the main thread.
 */
public class e {

	public void a() {
	}

	public void a(String body) {
	}
}
