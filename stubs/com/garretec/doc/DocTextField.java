/* Stand-in for the recognition SDK: a document's text field: its value and where it was read. */
package com.garretec.doc;

public class DocTextField {
    private final String value;
    private final DocBaseFieldInfo info;

    DocTextField(String value, DocBaseFieldInfo info) {
        this.value = value;
        this.info = info;
    }

    public String GetValue() {
        return value;
    }

    public DocBaseFieldInfo GetBaseFieldInfo() {
        return info;
    }
}
