/*
 * Stand-in for the recognition SDK (which cannot be had here): how an ID frame is read. The
 * document is a QR code whose lines are `type=<document type>` and `<field>=<value>`; the first
 * code of a recognised type (enabled and supported in the current mode) gives that type and the
 * type's fields it holds. The "photo" is cut from the frame left of the code: as high as the code
 * and three quarters as wide, clipped to the frame (the whole frame when less than 8 pixels of it
 * remain).
 */
package com.garretec.id;

import com.garretec.common.Codes;
import com.garretec.common.Image;
import com.garretec.common.Point;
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
            Map<String, String> lines = Codes.DocumentLines(found.text);
            if (lines == null || !settings.IsRecognized(lines.get("type"))) continue;
            String type = lines.get("type");
            Map<String, IdTextField> texts = new LinkedHashMap<>();
            for (String field : settings.DocumentFields(type).keySet()) {
                if (lines.containsKey(field)) texts.put(field, new IdTextField(lines.get(field)));
            }
            int[] b = found.Bounds();
            int h = b[3] - b[1], w = h * 3 / 4;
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
            segmentation = Collections.singletonList(new Polygon(new Point(x0, y0), new Point(x1, y0), new Point(x1, y1), new Point(x0, y1)));
            result = new IdResult(type, detection, texts, images, Collections.emptyMap());
            break;
        }
        if (feedback != null) {
            feedback.DetectionReceived(detection);
            feedback.SegmentationReceived(segmentation);
        }
        return result;
    }
}
