/*
 * Page transformer for the tutorial carousel: a page fades out as it moves away from the centre.
 */
package com.garretec.vision;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class PagerTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(@NonNull View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
