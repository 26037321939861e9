/* Stand-in for the recognition SDK: an ID image field, cut from the frame. */
package com.garretec.id;

import com.garretec.common.Image;

public class IdImageField {
    private final Image image;

    IdImageField(Image image) {
        this.image = image;
    }

    public Image GetValue() {
        return image;
    }

    public boolean IsAccepted() {
        return true;
    }
}
