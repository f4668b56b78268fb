/*
 * Stand-in for Jolyglot's io.victoralbertos.jolyglot.GsonSpeaker (not served by any registry):
 * the JSON writer RxCache's stand-in persists replies with; Gson does the work.
 */
package io.victoralbertos.jolyglot;

import com.google.gson.Gson;

public class GsonSpeaker {
    private final Gson gson;

    public GsonSpeaker() {
        this.gson = new Gson();
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
