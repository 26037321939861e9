/*
 * Stand-in for the recognition SDK: codes decoded with ZXing from an Image's pixels, with their
 * quadrangles. A "document" is a QR code of `type=<document type>` and `<field>=<value>` lines.
 */
package com.garretec.common;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.google.zxing.qrcode.detector.FinderPattern;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Codes {
    private Codes() {
    }

    /** One decoded code. */
    public static final class Found {
        public final String text;
        public final BarcodeFormat format;
        public final Polygon quad;

        Found(String text, BarcodeFormat format, Polygon quad) {
            this.text = text;
            this.format = format;
            this.quad = quad;
        }

        /** Left, top, right and bottom of the quadrangle. */
        public int[] Bounds() {
            double l = Double.MAX_VALUE, t = Double.MAX_VALUE, r = -Double.MAX_VALUE, b = -Double.MAX_VALUE;
            for (int i = 0; i < quad.GetPointsCount(); i++) {
                Point p = quad.GetPoint(i);
                l = Math.min(l, p.x);
                t = Math.min(t, p.y);
                r = Math.max(r, p.x);
                b = Math.max(b, p.y);
            }
            return new int[]{(int) Math.floor(l), (int) Math.floor(t), (int) Math.ceil(r), (int) Math.ceil(b)};
        }
    }

    /** Up to max codes of the given formats (all when empty); none gives an empty list. */
    public static List<Found> Decode(Image image, Collection<BarcodeFormat> formats, int max, boolean tryHarder) {
        if (image.GetWidth() == 0 || image.GetHeight() == 0) return Collections.emptyList();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (!formats.isEmpty()) hints.put(DecodeHintType.POSSIBLE_FORMATS, new ArrayList<>(formats));
        if (tryHarder) hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.GetWidth(), image.GetHeight(), image.GetPixels())));
        Reader reader = new CorneredReader();
        List<Result> results;
        try {
            results = max <= 1 ? Collections.singletonList(reader.decode(bitmap, hints))
                    : Arrays.asList(new GenericMultipleBarcodeReader(reader).decodeMultiple(bitmap, hints));
        } catch (NotFoundException | ChecksumException | FormatException e) {
            results = Collections.emptyList();
        }
        List<Found> found = new ArrayList<>();
        for (Result r : results) {
            if (found.size() >= Math.max(1, max)) break;
            ResultPoint[] c = r.getResultPoints();
            found.add(new Found(r.getText(), r.getBarcodeFormat(), new Polygon(
                    new Point(c[0].getX(), c[0].getY()), new Point(c[1].getX(), c[1].getY()),
                    new Point(c[2].getX(), c[2].getY()), new Point(c[3].getX(), c[3].getY()))));
        }
        return found;
    }

    /** The `key=value` lines of a document code, in order, or null when it has no `type=` line. */
    public static Map<String, String> DocumentLines(String text) {
        Map<String, String> lines = new LinkedHashMap<>();
        for (String line : text.split("\r?\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) lines.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
        return lines.containsKey("type") ? lines : null;
    }

    /** Decodes with ZXing and replaces the result points by the code's four corners. */
    private static final class CorneredReader implements Reader {
        private final MultiFormatReader reader = new MultiFormatReader();

        @Override
        public Result decode(BinaryBitmap image) throws NotFoundException {
            return decode(image, null);
        }

        @Override
        public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {
            Result r = reader.decode(image, hints);
            Result out = new Result(r.getText(), r.getRawBytes(), corners(r.getResultPoints()), r.getBarcodeFormat());
            out.putAllMetadata(r.getResultMetadata());
            return out;
        }

        @Override
        public void reset() {
            reader.reset();
        }
    }

    private static ResultPoint[] corners(ResultPoint[] p) {
        if (p.length >= 3 && p[0] instanceof FinderPattern && p[1] instanceof FinderPattern && p[2] instanceof FinderPattern) {
            // QR: the finder centres lie 3.5 modules inside the corners.
            ResultPoint bl = p[0], tl = p[1], tr = p[2];
            float d = 3.5f * (((FinderPattern) bl).getEstimatedModuleSize()
                    + ((FinderPattern) tl).getEstimatedModuleSize() + ((FinderPattern) tr).getEstimatedModuleSize()) / 3f;
            float ul = ResultPoint.distance(tl, tr), vl = ResultPoint.distance(tl, bl);
            float ux = (tr.getX() - tl.getX()) / ul * d, uy = (tr.getY() - tl.getY()) / ul * d;
            float vx = (bl.getX() - tl.getX()) / vl * d, vy = (bl.getY() - tl.getY()) / vl * d;
            return new ResultPoint[]{
                    new ResultPoint(tl.getX() - ux - vx, tl.getY() - uy - vy),
                    new ResultPoint(tr.getX() + ux - vx, tr.getY() + uy - vy),
                    new ResultPoint(tr.getX() + bl.getX() - tl.getX() + ux + vx, tr.getY() + bl.getY() - tl.getY() + uy + vy),
                    new ResultPoint(bl.getX() - ux + vx, bl.getY() - uy + vy)};
        }
        // Others: the box around the points, at least a fifth of its width high.
        float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
        for (ResultPoint q : p) {
            if (q == null) continue;
            l = Math.min(l, q.getX());
            t = Math.min(t, q.getY());
            r = Math.max(r, q.getX());
            b = Math.max(b, q.getY());
        }
        float grow = Math.max(0f, (r - l) / 5f - (b - t)) / 2f;
        t -= grow;
        b += grow;
        return new ResultPoint[]{new ResultPoint(l, t), new ResultPoint(r, t), new ResultPoint(r, b), new ResultPoint(l, b)};
    }
}
