/*
 * Stand-in for the recognition SDK: how face and video sessions see a frame: a 16x16 grid of mean
 * grey levels. A grid spread less than BLANK shows no face; frames differ by more than CHANGE on average.
 */
package com.garretec.id;

import com.garretec.common.Image;

final class Grey {
    static final int SIZE = 16;
    static final double BLANK = 4.0;
    static final double CHANGE = 12.0;
    /** Frames a face step may take before the session gives up. */
    static final int PATIENCE = 30;

    private Grey() {
    }

    /** The grid of an image; an empty image gives null. */
    static double[] Grid(Image image) {
        int w = image.GetWidth(), h = image.GetHeight();
        if (w == 0 || h == 0) return null;
        int[] pixels = image.GetPixels();
        double[] grid = new double[SIZE * SIZE];
        for (int gy = 0; gy < SIZE; gy++) {
            int y0 = gy * h / SIZE, y1 = Math.max(y0 + 1, (gy + 1) * h / SIZE);
            for (int gx = 0; gx < SIZE; gx++) {
                int x0 = gx * w / SIZE, x1 = Math.max(x0 + 1, (gx + 1) * w / SIZE);
                double sum = 0;
                for (int y = y0; y < y1; y++) {
                    for (int x = x0; x < x1; x++) {
                        int p = pixels[y * w + x];
                        sum += 0.299 * ((p >> 16) & 0xff) + 0.587 * ((p >> 8) & 0xff) + 0.114 * (p & 0xff);
                    }
                }
                grid[gy * SIZE + gx] = sum / ((y1 - y0) * (x1 - x0));
            }
        }
        return grid;
    }

    static boolean IsBlank(double[] grid) {
        return grid == null || Deviation(grid) < BLANK;
    }

    /** Correlation of two grids' levels, 0 when they do not go together, 1 for the same image. */
    static double Similarity(double[] a, double[] b) {
        double ma = Mean(a), mb = Mean(b), ab = 0;
        for (int i = 0; i < a.length; i++) ab += (a[i] - ma) * (b[i] - mb);
        return Math.max(0.0, Math.min(1.0, ab / a.length / (Deviation(a) * Deviation(b))));
    }

    private static double Mean(double[] grid) {
        double sum = 0;
        for (double v : grid) sum += v;
        return sum / grid.length;
    }

    private static double Deviation(double[] grid) {
        double m = Mean(grid), sum = 0;
        for (double v : grid) sum += (v - m) * (v - m);
        return Math.sqrt(sum / grid.length);
    }

    /** Steps (liveness instructions) each completed by a face frame that differs from the previous one. */
    static final class Steps {
        double[] previous;
        int step = 0;
        int framesOnStep = 0;
        boolean blank = false;

        /** Takes a frame; done, when not null, decides whether it completes the step instead. */
        void Add(Image image, Boolean done) {
            framesOnStep++;
            double[] grid = Grid(image);
            blank = IsBlank(grid);
            if (done != null ? done : !blank && previous != null && Differ(previous, grid)) {
                step++;
                framesOnStep = 0;
            }
            previous = blank ? null : grid;
        }

        private static boolean Differ(double[] a, double[] b) {
            double sum = 0;
            for (int i = 0; i < a.length; i++) sum += Math.abs(a[i] - b[i]);
            return sum / a.length > CHANGE;
        }
    }
}
