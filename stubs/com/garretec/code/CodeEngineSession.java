/*
 * Stand-in for the recognition SDK: a code session. A QR document of an enabled kind gives that kind's
 * object; other codes give "barcode" objects ("value", "format") when barcodes are enabled and allowed.
 */
package com.garretec.code;

import com.garretec.common.Codes;
import com.garretec.common.Image;
import com.garretec.common.Polygon;
import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CodeEngineSession {
    private final CodeEngineSessionSettings settings;
    private final CodeEngineVisualizationFeedback feedback;
    private CodeEngineResult current = new CodeEngineResult(Collections.emptyMap());

    CodeEngineSession(CodeEngineSessionSettings settings, CodeEngineVisualizationFeedback feedback) {
        this.settings = settings;
        this.feedback = feedback;
    }

    /** The result is the latest frame's objects once a frame gave any. */
    public CodeEngineResult Process(Image image) {
        Set<BarcodeFormat> allowed = EnumSet.noneOf(BarcodeFormat.class);
        for (String name : settings.GetOption("barcode.allowedSymbologies").split("[,;| ]+")) {
            for (BarcodeFormat format : BarcodeFormat.values()) {
                if (format.name().replace("_", "").equalsIgnoreCase(name.replace("_", ""))) allowed.add(format);
            }
        }
        boolean barcodes = enabled("barcode");
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if (barcodes) formats.addAll(allowed);
        if (!formats.isEmpty() || !barcodes) formats.add(BarcodeFormat.QR_CODE);
        int max = 1;
        try {
            max = Integer.parseInt(settings.GetOption("barcode.maxAllowedCodes").trim());
        } catch (NumberFormatException ignored) {
        }
        boolean tryHarder = !settings.GetOption("barcode.effortLevel").equalsIgnoreCase("low");

        Map<String, CodeObject> objects = new LinkedHashMap<>();
        List<Polygon> objectQuads = new ArrayList<>();
        List<Polygon> roiQuads = new ArrayList<>();
        for (Codes.Found found : Codes.Decode(image, formats, max, tryHarder)) {
            int[] b = found.Bounds();
            roiQuads.add(Polygon.Box(b[0], b[1], b[2], b[3]));
            Map<String, String> lines = Codes.DocumentLines(found.text);
            String kind = lines == null ? null : lines.remove("type");
            CodeObject object = null;
            if (kind != null && !kind.equals("barcode") && enabled(kind)) {
                object = new CodeObject(kind, lines);
            } else if (barcodes && (allowed.isEmpty() || allowed.contains(found.format))) {
                Map<String, String> fields = new LinkedHashMap<>();
                fields.put("value", found.text);
                fields.put("format", found.format.name());
                object = new CodeObject("barcode", fields);
            }
            if (object != null) {
                objects.put(object.GetType() + "_" + objects.size(), object);
                objectQuads.add(found.quad);
            }
        }
        feedback.ObjectQuadsReceived(objectQuads);
        feedback.RoiQuadsReceived(roiQuads);
        if (!objects.isEmpty() || !current.IsTerminal()) current = new CodeEngineResult(objects);
        return current;
    }

    private boolean enabled(String kind) {
        return settings.GetOption(kind.toLowerCase(Locale.ROOT) + ".enabled").equals("true");
    }

    public CodeEngineResult GetCurrentResult() {
        return current;
    }

    public void delete() {
        current = new CodeEngineResult(Collections.emptyMap());
    }
}
