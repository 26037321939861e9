/* Stand-in for the recognition SDK: an image the engines process (a copy of a Bitmap's ARGB pixels). */
package com.garretec.common;

import android.graphics.Bitmap;

public class Image {
    private int[] pixels;
    private int width;
    private int height;

    public Image(Bitmap bitmap) {
        this(new int[bitmap.getWidth() * bitmap.getHeight()], bitmap.getWidth(), bitmap.getHeight());
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    private Image(int[] argb, int width, int height) {
        this.pixels = argb;
        this.width = width;
        this.height = height;
    }

    public int GetWidth() {
        return width;
    }

    public int GetHeight() {
        return height;
    }

    /** ARGB pixels, row by row. */
    public int[] GetPixels() {
        return pixels;
    }

    public Bitmap GetBitmap() {
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** The part of this image inside the given rectangle, clipped to the image. */
    public Image CropImage(int x, int y, int w, int h) {
        int x0 = Math.max(0, x), y0 = Math.max(0, y);
        int cw = Math.max(0, Math.min(width, x + w) - x0), ch = Math.max(0, Math.min(height, y + h) - y0);
        int[] out = new int[cw * ch];
        for (int row = 0; row < ch; row++) {
            System.arraycopy(pixels, (y0 + row) * width + x0, out, row * cw, cw);
        }
        return new Image(out, cw, ch);
    }

    public void Clear() {
        pixels = new int[0];
        width = 0;
        height = 0;
    }
}
