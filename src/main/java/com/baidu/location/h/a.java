package com.baidu.location.h;

/** The settings {@link h} reads: the log tag and the connect and read timeouts in milliseconds. */
final class a {
    /**
     * Kept static and non-final, so the timeouts can be changed at run time without a new
     * instance.
     */
    static String a = "baidu_location_service";
    static int b = 12000;
    static int c = 12000;

    /**
     * Holds only static settings, so it is never instantiated.
     */
    private a() {
    }
}
