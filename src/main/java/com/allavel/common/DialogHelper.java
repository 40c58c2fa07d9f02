package com.allavel.common;

/**
 * The Kanba player's dialog helper; the player only keeps a field of it.
 */
public class DialogHelper {
}
