package com.allavel.common;

/**
 * Listener a screen hands to ksview.MyScrollview.setData; the scroll view only keeps it.
 */
public interface ScrollviewListener {
}
