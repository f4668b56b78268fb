package com.selledor.video;

/**
 * A convenience class to access generated constants within the library.
 */
public class BR {
    /**
     * Data binding ids. An id of 0 notifies every bound property at once.
     */
    public static final int _all = 0;

    public static final int user = 1;
}
