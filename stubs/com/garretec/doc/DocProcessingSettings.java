/* Stand-in for the recognition SDK: settings of one ProcessImage call ("page_number": the page's frame id). */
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
