package com.selrolor.kserver.cursor;

import java.util.HashMap;
import java.util.Map;

/** The pointers on screen, one for each phone's websocket session id. */
public class PointerRegistry {

	public static Map<String, PointerImage> images = new HashMap<String, PointerImage>();
}
