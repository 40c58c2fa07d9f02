package com.allavel.common;

/**
 * The World Cup screen's helper; the screen only keeps a field of it.
 */
public class AppHelper {
}
