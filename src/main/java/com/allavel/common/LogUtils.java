package com.allavel.common;

/**
 * The logger under its other name: the same static methods as AppLog.
 */
public class LogUtils extends AppLog {}
