package com.allavel.userinfo2;

/**
 * Subclasses supply a name through getProviderName; the static providerName is shared by every
 * subclass.
 */
public abstract class ShareProvider {

	public static String providerName = null;

	public ShareProvider() {

	}

	public abstract String getProviderName();
}
