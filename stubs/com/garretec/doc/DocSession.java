/*
 * Stand-in for the recognition SDK: a document session. Each page's QR documents give their text
 * fields, an image field "page_<frame id + 1>" and their quadrangles; multipage types gather pages.
 */
package com.garretec.doc;

import com.garretec.common.Codes;
import com.garretec.common.Image;
import com.garretec.common.Polygon;
import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DocSession {
    private final DocSessionSettings settings;
    private final Map<String, DocDocument> documents = new LinkedHashMap<>();
    private final List<DocObjectsCollection> collections = new ArrayList<>();
    private int frames = 0;

    DocSession(DocSessionSettings settings) {
        this.settings = settings;
    }

    public DocProcessingSettings CreateProcessingSettings() {
        return new DocProcessingSettings();
    }

    /** Frames are numbered 0, 1, 2... in processing order unless "page_number" is set. */
    public void ProcessImage(Image image, DocProcessingSettings processingSettings) {
        String page = processingSettings.options.get("page_number");
        int frameId = page != null ? Integer.parseInt(page) : frames;
        frames++;
        int w = image.GetWidth(), h = image.GetHeight();
        List<DocBasicObject> objects = new ArrayList<>();
        for (Codes.Found found : Codes.Decode(image, Collections.singleton(BarcodeFormat.QR_CODE), 4, true)) {
            Map.Entry<String, Map<String, String>> read = settings.ReadDocument(found.text);
            if (read == null) continue;
            String type = read.getKey();
            DocDocument document = documents.get(type);
            if (document == null || !settings.GetDocumentInfo(type).GetDocumentMultipageInfo()) {
                document = new DocDocument(type);
                documents.put(type, document);
            }
            for (Map.Entry<String, String> field : read.getValue().entrySet()) {
                document.texts.put(field.getKey(), new DocTextField(field.getValue(), new DocBaseFieldInfo(frameId, found.quad)));
            }
            document.images.put("page_" + (frameId + 1), new DocImageField(image.CropImage(0, 0, w, h), new DocBaseFieldInfo(frameId, Polygon.Box(0, 0, w, h))));
            objects.add(new DocBasicObject(found.quad));
        }
        if (!objects.isEmpty()) collections.add(new DocObjectsCollection(frameId, objects));
    }

    public DocResult GetCurrentResult() {
        return new DocResult(new ArrayList<>(documents.values()), new DocGraphicalStructure(new ArrayList<>(collections)));
    }

    public void delete() {
        documents.clear();
        collections.clear();
    }
}
