package com.baidu.location.h;

import java.util.HashMap;
import java.util.Map;

/**
 * A form request that {@link h} sends: the fields to post (k_2), the URL it went to (h_2) and the
 * answer's text (j_2, null when it failed). Only the members h uses.
 */
abstract class e {
    String h_2;
    /**
     * Final and made with the object, so a() adds fields to this map and never replaces it.
     */
    final Map<String, Object> k_2 = new HashMap<>();
    String j_2;

    /** Fills k_2 before the request is sent. */
    abstract void a();

    /** Told whether the request got an answer (then in j_2). */
    abstract void a(boolean success);

    /** The compiler's accessor that h calls before sending; nothing more to prepare here. */
    static void access$3800(e request) {
    }
}
