/*
 * Shows the about screen. Its buttons go back, open two URLs taken from string resources in
 * whichever app handles ACTION_VIEW, or replay the tutorial carousel, and a text view shows the
 * version name and code.
 */
package com.garretec.vision;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.site).setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(App.string(R.string.about_website_url)))));
        findViewById(R.id.feed).setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(App.string(R.string.about_contacts_url)))));
        findViewById(R.id.replay).setOnClickListener(view -> startActivity(new Intent(this, CarouselActivity.class)));

        // The text is built as two lines, for example "Version: 2.6.1" and then "build: 145701";
        // if anything here throws, the view keeps its laid-out text.
        try {
            String version = String.format("Version: %s", BuildConfig.VERSION_NAME);
            String build = String.format("\nbuild: %s",BuildConfig.VERSION_CODE);
            ((TextView)findViewById(R.id.version)).setText(version+build);
        } catch (Exception e) {
        }
    }
}
