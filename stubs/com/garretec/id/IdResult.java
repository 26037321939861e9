/*
 * Stand-in for the recognition SDK: an ID session's result: document type ("" when none; terminal
 * otherwise), text and image fields, forensic checks ("video_authentication") and template quadrangles.
 */
package com.garretec.id;

import com.garretec.common.EntryIterator;
import com.garretec.common.Polygon;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IdResult {
    private final String type;
    private final Map<String, IdTextField> texts;
    private final Map<String, IdImageField> images;
    private final Map<String, IdCheckField> checks;
    private final List<Polygon> quads;

    IdResult(String type, List<Polygon> quads, Map<String, IdTextField> texts, Map<String, IdImageField> images, Map<String, IdCheckField> checks) {
        this.type = type;
        this.quads = quads;
        this.texts = texts;
        this.images = images;
        this.checks = checks;
    }

    static IdResult Empty() {
        return new IdResult("", Collections.emptyList(), Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
    }

    /** This result with one more forensic check. */
    IdResult WithCheck(String key, IdCheckStatus status) {
        Map<String, IdCheckField> more = new LinkedHashMap<>(checks);
        more.put(key, new IdCheckField(status));
        return new IdResult(type, quads, texts, images, more);
    }

    public boolean GetIsTerminal() {
        return !type.isEmpty();
    }

    public String GetDocumentType() {
        return type;
    }

    public int GetTemplateQuadsCount() {
        return quads.size();
    }

    public Polygon GetTemplateQuad(int index) {
        return quads.get(index);
    }

    public IdTextFieldsMapIterator TextFieldsBegin() {
        return new IdTextFieldsMapIterator(texts, false);
    }

    public IdTextFieldsMapIterator TextFieldsEnd() {
        return new IdTextFieldsMapIterator(texts, true);
    }

    public IdImageFieldsMapIterator ImageFieldsBegin() {
        return new IdImageFieldsMapIterator(images, false);
    }

    public IdImageFieldsMapIterator ImageFieldsEnd() {
        return new IdImageFieldsMapIterator(images, true);
    }

    public EntryIterator<IdCheckField> ForensicCheckFieldsBegin() {
        return new EntryIterator<>(checks, false);
    }

    public EntryIterator<IdCheckField> ForensicCheckFieldsEnd() {
        return new EntryIterator<>(checks, true);
    }

    public IdTextFieldsMapIterator ForensicTextFieldsBegin() {
        return new IdTextFieldsMapIterator(Collections.emptyMap(), false);
    }

    public IdTextFieldsMapIterator ForensicTextFieldsEnd() {
        return new IdTextFieldsMapIterator(Collections.emptyMap(), true);
    }

    public IdImageFieldsMapIterator ForensicImageFieldsBegin() {
        return new IdImageFieldsMapIterator(Collections.emptyMap(), false);
    }

    public IdImageFieldsMapIterator ForensicImageFieldsEnd() {
        return new IdImageFieldsMapIterator(Collections.emptyMap(), true);
    }

    /** A forensic check's outcome. */
    public static final class IdCheckField {
        private final IdCheckStatus status;

        IdCheckField(IdCheckStatus status) {
            this.status = status;
        }

        public IdCheckStatus GetValue() {
            return status;
        }
    }
}
