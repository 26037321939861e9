/*
 * Runs a swipeable tutorial carousel. It marks the first launch as done in the app settings,
 * inflates one view per layout in a chosen list, and hands those views to a ViewPager whose tab
 * strip mirrors the pages. Next moves one page forward and closes the screen on the last page,
 * while a page-change listener relabels it so it reads Start only there. Skip closes the screen
 * from any page.
 */
package com.garretec.vision;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CarouselActivity extends AppCompatActivity {
    List<View> pages = new ArrayList<>();
    PagerTransformer transformer = new PagerTransformer();

    /**
     * Every list has six layouts; the first two pages are shared, and the remaining four depend on
     * the engines in the build.
     */
    int [] pageIDs_code = {R.layout.tutorial_1, R.layout.tutorial_2, R.layout.tutorial_3_code, R.layout.tutorial_4_code, R.layout.tutorial_5_code, R.layout.tutorial_6_code};
    int [] pageIDs_doc  = {R.layout.tutorial_1, R.layout.tutorial_2, R.layout.tutorial_3_doc, R.layout.tutorial_4_doc, R.layout.tutorial_5_doc, R.layout.tutorial_6_doc};
    int [] pageIDs_id   = {R.layout.tutorial_1, R.layout.tutorial_2, R.layout.tutorial_3_id, R.layout.tutorial_4_id, R.layout.tutorial_5_id, R.layout.tutorial_6_id};
    int [] pageIDs_all  = {R.layout.tutorial_1, R.layout.tutorial_2, R.layout.tutorial_3_all, R.layout.tutorial_4_id, R.layout.tutorial_5_id, R.layout.tutorial_6_id};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved before anything is shown, so opening the carousel once counts as done even if the
        // user skips at once.
        App.settings.setAndSave("isFirstLaunch", false, this);

        setContentView(R.layout.activity_pager);

        // Only a build with the code engine and neither the doc nor the id engine gets the code
        // pages; every other combination, including all three flags true, gets pageIDs_all.
        int [] pageIDs = BuildConfig.__codeengine__ && !BuildConfig.__docengine__ && !BuildConfig.__idengine__ ? pageIDs_code : pageIDs_all;

        LayoutInflater inflater = getLayoutInflater();
        for (int id : pageIDs) {
            pages.add(inflater.inflate(id, null));
        }

        Button btnSkip = findViewById(R.id.btn_skip);
        Button btnNext = findViewById(R.id.btn_next);
        ViewPager viewPager = findViewById(R.id.view_pager);
        TabLayout tabLayout = findViewById(R.id.tab_layout);

        viewPager.setPageTransformer(true, transformer);
        viewPager.setAdapter(new CarouselAdapter(pages));
        tabLayout.setupWithViewPager(viewPager);

        btnSkip.setOnClickListener(view -> finish());
        btnNext.setOnClickListener(view -> {
            // With six pages the last index is 5, so a tap on page 5 finishes instead of asking
            // for a page that does not exist.
            if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1)
                finish();
            else
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Uses the same last-index test as the Next button, so the label reads Start
                // exactly when a tap would close the screen.
                if (position == viewPager.getAdapter().getCount() - 1)
                    btnNext.setText(R.string.start);
                else
                    btnNext.setText(R.string.next);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
