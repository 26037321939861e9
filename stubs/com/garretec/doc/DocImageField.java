/* Stand-in for the recognition SDK: a document's image field: the image cut from the frame and where. */
package com.garretec.doc;

import com.garretec.common.Image;

public class DocImageField {
    private final Image image;
    private final DocBaseFieldInfo info;

    DocImageField(Image image, DocBaseFieldInfo info) {
        this.image = image;
        this.info = info;
    }

    public Image GetImage() {
        return image;
    }

    public DocBaseFieldInfo GetBaseFieldInfo() {
        return info;
    }
}
