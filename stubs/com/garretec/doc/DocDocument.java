/* Stand-in for the recognition SDK: a recognised document: attributes ("type"), text and image fields by name. */
package com.garretec.doc;

import com.garretec.common.EntryIterator;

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

    public EntryIterator<String> AttributesBegin() {
        return new EntryIterator<>(attributes, false);
    }

    public EntryIterator<String> AttributesEnd() {
        return new EntryIterator<>(attributes, true);
    }

    public DocFieldsIterator<DocTextField> TextFieldsBegin() {
        return new DocFieldsIterator<>(texts, false);
    }

    public DocFieldsIterator<DocTextField> TextFieldsEnd() {
        return new DocFieldsIterator<>(texts, true);
    }

    public DocFieldsIterator<DocImageField> ImageFieldsBegin() {
        return new DocFieldsIterator<>(images, false);
    }

    public DocFieldsIterator<DocImageField> ImageFieldsEnd() {
        return new DocFieldsIterator<>(images, true);
    }

    public static final class DocFieldsIterator<F> extends EntryIterator<F> {
        DocFieldsIterator(Map<String, F> fields, boolean atEnd) {
            super(fields, atEnd);
        }

        public F GetField() {
            return GetValue();
        }
    }
}
