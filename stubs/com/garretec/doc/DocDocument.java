/*
 * Stand-in for the recognition SDK (which cannot be had here): one recognised document: attributes
 * ("type" = its document type), text fields and image fields by field name.
 */
package com.garretec.doc;

import com.garretec.common.StringsMapIterator;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocDocument {
    private final Map<String, String> attributes = new LinkedHashMap<>();
    final Map<String, DocTextField> texts = new LinkedHashMap<>();
    final Map<String, DocImageField> images = new LinkedHashMap<>();

    DocDocument(String type) {
        attributes.put("type", type);
    }

    public boolean HasAttribute(String name) {
        return attributes.containsKey(name);
    }

    /** An absent attribute throws IllegalArgumentException. */
    public String GetAttribute(String name) {
        if (!attributes.containsKey(name)) throw new IllegalArgumentException("no attribute " + name);
        return attributes.get(name);
    }

    public StringsMapIterator AttributesBegin() {
        return new StringsMapIterator(attributes, false);
    }

    public StringsMapIterator AttributesEnd() {
        return new StringsMapIterator(attributes, true);
    }

    public DocTextFieldsIterator TextFieldsBegin() {
        return new DocTextFieldsIterator(texts, false);
    }

    public DocTextFieldsIterator TextFieldsEnd() {
        return new DocTextFieldsIterator(texts, true);
    }

    public DocImageFieldsIterator ImageFieldsBegin() {
        return new DocImageFieldsIterator(images, false);
    }

    public DocImageFieldsIterator ImageFieldsEnd() {
        return new DocImageFieldsIterator(images, true);
    }
}
