package com.calvatix.helper.util.traffic.mode;

/**
 * Types of the three option rows of the traffic monitor screen: the floating window mode, its
 * position and its style. The values are the option numbers the service takes.
 */
public final class TrafficMode {

    public static final int DEFAULT = 0;

    public static final int ONE = 1;

    public static final int TWO = 2;
}
