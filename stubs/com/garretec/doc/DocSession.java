/*
 * Stand-in for the recognition SDK (which cannot be had here): a document session. Each processed
 * page is searched for QR codes whose lines are `type=<document type>` and `<field>=<value>`;
 * a code of a recognised type (enabled and supported in the current mode) gives that document
 * with the type's fields it holds, an image field "page_<n>" (the whole page, n = frame id + 1)
 * and its quadrangle in the graphical structure under the page's frame id. A multipage type
 * gathers its fields over the pages of the session; any other type is replaced by its new page.
 */
package com.garretec.doc;

import com.garretec.common.Codes;
import com.garretec.common.Image;
import com.garretec.common.Point;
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

    public void ProcessImage(Image image, DocProcessingSettings processingSettings) {
        String page = processingSettings.options.get("page_number");
        int frameId = page != null ? Integer.parseInt(page) : frames;
        frames++;
        int w = image.GetWidth(), h = image.GetHeight();
        Polygon whole = new Polygon(new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h));
        List<DocBasicObject> objects = new ArrayList<>();
        for (Codes.Found found : Codes.Decode(image, Collections.singleton(BarcodeFormat.QR_CODE), 4, true)) {
            Map<String, String> lines = Codes.DocumentLines(found.text);
            if (lines == null || !settings.IsRecognized(lines.get("type"))) continue;
            String type = lines.get("type");
            DocDocument document = documents.get(type);
            if (document == null || !settings.GetDocumentInfo(type).GetDocumentMultipageInfo()) {
                document = new DocDocument(type);
                documents.put(type, document);
            }
            for (String field : settings.DocumentFields(type).keySet()) {
                if (lines.containsKey(field)) {
                    document.texts.put(field, new DocTextField(lines.get(field), new DocBaseFieldInfo(frameId, found.quad)));
                }
            }
            document.images.put("page_" + (frameId + 1), new DocImageField(image.CropImage(0, 0, w, h), new DocBaseFieldInfo(frameId, whole)));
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
