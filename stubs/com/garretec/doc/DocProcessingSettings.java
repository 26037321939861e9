/*
 * Stand-in for the recognition SDK (which cannot be had here): settings of one ProcessImage call.
 * "page_number" gives the frame id of the page (by default frames are numbered 0, 1, 2... in
 * processing order).
 */
package com.garretec.doc;

import java.util.HashMap;
import java.util.Map;

public class DocProcessingSettings {
    final Map<String, String> options = new HashMap<>();

    DocProcessingSettings() {
    }

    public void SetOption(String key, String value) {
        options.put(key, value);
    }
}
