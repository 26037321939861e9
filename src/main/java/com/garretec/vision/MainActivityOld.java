/*
 * Home screen with one button per engine type; each click calls Model.INSTANCE.selectEngine with
 * this activity and that button's EngineType. The back button opens AboutActivity and the settings
 * button delegates to Model.INSTANCE.showSettings. On first launch, as reported by App.settings,
 * CarouselActivity is opened on top of this screen. Each button's bundle-size label is looked up
 * inside the button's own view and hidden.
 */
package com.garretec.vision;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garretec.vision.helpers.EngineType;
import com.garretec.vision.helpers.Helper;
import com.garretec.vision.helpers.LoadingState;

import java.util.List;

// per-engine buttons design

public class MainActivityOld extends AppCompatActivity {

    private static final String TAG = "myapp.MainActivityOld";

    public static void startAsRoot(Context context) {
        // Logs which class asked for the start, then starts this activity as the root of a new task.
        Log.w(TAG, "startAsRoot by " + context.getClass().getName());
        Intent intent = new Intent(context, MainActivityOld.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate BuildConfig.FLAVOR: " + BuildConfig.FLAVOR);

        setContentView(R.layout.activity_main);

        View btnId = findViewById(R.id.idButton);
        // The four engine blocks differ only in view id and EngineType: a click handler plus label
        // setup on the same root view.
        btnId.setOnClickListener(view -> Model.INSTANCE.selectEngine(this, EngineType.ID_ENGINE));
        setEngineLoadingStateListener(btnId, EngineType.ID_ENGINE);

        View btnCode = findViewById(R.id.codeButton);
        btnCode.setOnClickListener(view -> Model.INSTANCE.selectEngine(this, EngineType.CODE_ENGINE));
        setEngineLoadingStateListener(btnCode, EngineType.CODE_ENGINE);

        View btnDoc = findViewById(R.id.docButton);
        btnDoc.setOnClickListener(view -> Model.INSTANCE.selectEngine(this, EngineType.DOC_ENGINE));
        setEngineLoadingStateListener(btnDoc, EngineType.DOC_ENGINE);

        View btnText = findViewById(R.id.textButton);
        btnText.setOnClickListener(view -> Model.INSTANCE.selectEngine(this, EngineType.TEXT_ENGINE));
        setEngineLoadingStateListener(btnText, EngineType.TEXT_ENGINE);

        findViewById(R.id.back).setOnClickListener(view -> {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        });

        ImageButton buttonSettings = findViewById(R.id.settings);
        buttonSettings.setOnClickListener(view -> {
            Model.INSTANCE.showSettings(this);
        });

        View btnLogger = findViewById(R.id.btnShowLogger);
        // The logger button may be missing from the layout, hence the null check; when present it
        // is hidden.
        if (btnLogger != null) {
            btnLogger.setVisibility(View.GONE);
        }

        // The carousel is started on top, so leaving it returns to this screen.
        if (App.settings.getBoolean("isFirstLaunch")) {
            Intent intent = new Intent(this, CarouselActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Shows the view only for a non-empty list; e.g. size 0 gives GONE and size 3 gives VISIBLE.
     */
    private static void showLoggerButtonVisibility(View v, List messages) {
        Log.w(TAG, "logger.messages size: " + messages.size());
        v.setVisibility(messages.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void showLoggerDialog(View v) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The two arguments are passed through to DialogLogger.newInstance as they stand.
        DialogLogger dialogFragment = DialogLogger.newInstance("p1", "p2");

        final FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Adds the fragment into the content root as an ordinary fragment, with a fade, and puts
        // the transaction on the back stack so Back removes it.
        ft
            .add(android.R.id.content, dialogFragment)
            .addToBackStack(null)
            .commit();
    }

    private void setEngineLoadingStateListener(final View root, EngineType engineType) {
        // Each engine button holds its own txtBundleSize, so the lookup is scoped to root rather
        // than to the activity.
        final TextView txtBundleSize = root.findViewById(R.id.txtBundleSize);
        txtBundleSize.setVisibility(View.GONE);
    }

    private static void updateEngineLoadingState(TextView txtBundleSize, LoadingState state) {
        // Independent checks: LOADING shows the loading string, SUCCESS shows bundleSize formatted
        // by Helper.printBundleSize, ERROR shows the error string; any other state leaves the text
        // unchanged.
        if (state instanceof LoadingState.LOADING) txtBundleSize.setText(R.string.loading);
        if (state instanceof LoadingState.SUCCESS) {
            long bundleSize = ((LoadingState.SUCCESS)state).bundleSize;
            txtBundleSize.setText(Helper.printBundleSize(bundleSize));
        }
        if (state instanceof LoadingState.ERROR) txtBundleSize.setText(R.string.error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }
}
