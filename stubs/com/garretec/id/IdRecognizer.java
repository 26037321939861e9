/*
 * Stand-in for the recognition SDK: how an ID frame is read: the first QR document of a recognised type
 * gives its fields; the "photo" is cut left of the code (code-high, 3/4 as wide; else the whole frame).
 */
package com.garretec.id;

import com.garretec.common.Codes;
import com.garretec.common.Image;
import com.garretec.common.Polygon;
import com.google.zxing.BarcodeFormat;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class IdRecognizer {
    private IdRecognizer() {
    }

    /** The frame's document, or null when it holds none; reports the quads to the feedback. */
    static IdResult Recognize(IdSessionSettings settings, Image image, IdFeedback feedback) {
        List<Polygon> detection = Collections.emptyList();
        List<Polygon> segmentation = Collections.emptyList();
        IdResult result = null;
        for (Codes.Found found : Codes.Decode(image, Collections.singleton(BarcodeFormat.QR_CODE), 4, true)) {
            Map.Entry<String, Map<String, String>> read = settings.ReadDocument(found.text);
            if (read == null) continue;
            Map<String, IdTextField> texts = new LinkedHashMap<>();
            read.getValue().forEach((field, value) -> texts.put(field, new IdTextField(value)));
            int[] b = found.Bounds();
            int w = (b[3] - b[1]) * 3 / 4;
            int x0 = Math.max(0, b[0] - w), y0 = Math.max(0, b[1]);
            int x1 = Math.min(image.GetWidth(), b[0]), y1 = Math.min(image.GetHeight(), b[3]);
            if (x1 - x0 < 8 || y1 - y0 < 8) {
                x0 = 0;
                y0 = 0;
                x1 = image.GetWidth();
                y1 = image.GetHeight();
            }
            Map<String, IdImageField> images = new LinkedHashMap<>();
            if (settings.GetOption("common.extractTemplateImages").equals("true")) {
                images.put("photo", new IdImageField(image.CropImage(x0, y0, x1 - x0, y1 - y0)));
            }
            detection = Collections.singletonList(found.quad);
            segmentation = Collections.singletonList(Polygon.Box(x0, y0, x1, y1));
            result = new IdResult(read.getKey(), detection, texts, images, Collections.emptyMap());
            break;
        }
        feedback.DetectionReceived(detection);
        feedback.SegmentationReceived(segmentation);
        return result;
    }
}
