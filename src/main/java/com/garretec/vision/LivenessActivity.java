/*
 * Shows a camera preview and runs a liveness check through LivenessViewModel, updating the screen
 * from the model's state. onCreate first requires the ID engine to have finished loading;
 * otherwise it opens MainActivity and finishes. It then wires the buttons to the model and
 * observes the model's error, started, instruction and result LiveData. The camera controller is
 * created with no use cases enabled, and image analysis is switched on only while the model
 * reports a started session. Each analysed frame goes to model.onVideoFrame on the model's
 * executor. Camera binding follows the permission state reported through the base-class hook.
 */
package com.garretec.vision;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.core.CameraSelector;
import androidx.camera.view.CameraController;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.ViewModelProvider;

import com.garretec.dic.liveness.LivenessInstruction;
import com.garretec.vision.helpers.Engine;
import com.garretec.vision.helpers.EngineType;
import com.garretec.vision.helpers.Helper;
import com.garretec.vision.helpers.LoadingState;

public class LivenessActivity extends CameraBaseActivity {

    private static final String TAG = "myapp.LivenessActivity";

    /**
     * Chooses the front or back camera for getCameraSelector; starts true, and since it is a plain
     * field it returns to the front camera whenever the activity is recreated.
     */
    Boolean isFrontCamera = true;
    View viewNoPermissions;
    PreviewView preview;
    LifecycleCameraController cameraController;
    View btnStart;
    View btnStop;
    View viewError;
    TextView txtError;
    TextView txtInstruction;
    ImageView imgMask;
    View txtIntro;
    View viewResultTrue;
    View viewResultFalse;

    LivenessViewModel model;

    public static void start(Context context) {
        Intent intent = new Intent(context, LivenessActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any state other than SUCCESS (still loading, or failed) redirects; the return keeps the
        // rest of onCreate from running, so model and the views are never set on that path.
        if (!(Engine.INSTANCE.getLoadingState(EngineType.ID_ENGINE).getValue() instanceof LoadingState.SUCCESS)) {
            Log.e(TAG, "onCreate Data is not ready, so go to Main");
            MainActivity.Companion.startAsRoot(this); // go MainActivity
            finish();
            return;
        }

        Log.d(TAG, "onCreate");

        // Scoped to this activity, so the same model survives configuration changes and its
        // LiveData hand their last value to the newly registered observers below.
        model = new ViewModelProvider(this).get(LivenessViewModel.class);

        setContentView(R.layout.activity_liveness);

        viewNoPermissions = findViewById(R.id.viewNoPermissions);
        preview = findViewById(R.id.preview);
        btnStart = findViewById(R.id.btnStart);
        btnStop = findViewById(R.id.btnStop);
        viewError = findViewById(R.id.viewError);
        txtError = findViewById(R.id.txtError);
        txtInstruction = findViewById(R.id.txtInstruction);
        imgMask = findViewById(R.id.imgMask);
        txtIntro = findViewById(R.id.txtIntro);
        viewResultTrue = findViewById(R.id.viewResultTrue);
        viewResultFalse = findViewById(R.id.viewResultFalse);


        // UI Actions

        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());

        findViewById(R.id.btnSwitchCamera).setOnClickListener(this::onSwitchCamera);

        btnStart.setOnClickListener(view -> model.start());

        btnStop.setOnClickListener(view -> model.stop());


        // VM Action

        model.errorState.observe(this, this::onErrorStateChanged);

        model.startedState.observe(this, this::onStartedStateChanged);

        model.instructionState.observe(this, this::onInstructionStateChanged);

        model.resultState.observe(this, this::onResultStateChanged);


        // Must come after model and preview are set, because it reads model.analyzerExecutor and
        // attaches the controller to preview.
        initCamera();


        // Applies the current permission state once at start; it binds cameraController, so it has
        // to follow initCamera.
        onPermissionStateChanged();
    }

    @Override
    protected void onPermissionStateChanged() {
        Log.d(TAG, "onPermissionsChanged " + isPermissionsGranted());
        if (isPermissionsGranted()) {
            viewNoPermissions.setVisibility(View.GONE);
            startCamera();
        } else {
            viewNoPermissions.setVisibility(View.VISIBLE);
            stopCamera();
        }
    }


    /**
     * Expects a non-null value, since the if unboxes it. Frames reach the analyzer only while
     * IMAGE_ANALYSIS is enabled, so analysis runs just during a started session.
     */
    protected void onStartedStateChanged(Boolean isStarted) {
        Log.d(TAG, "onStartedStateChanged " + isStarted);
        if (isStarted) {
            btnStart.setVisibility(View.GONE);
            btnStop.setVisibility(View.VISIBLE);
            txtIntro.setVisibility(View.GONE);
            cameraController.setEnabledUseCases(CameraController.IMAGE_ANALYSIS);
        } else {
            btnStart.setVisibility(View.VISIBLE);
            btnStop.setVisibility(View.GONE);
            txtIntro.setVisibility(View.VISIBLE);
            // no use cases enabled
            cameraController.setEnabledUseCases(0);
        }
    }


    /**
     * A null instruction clears the text and hides the mask; an instruction without a mask
     * resource shows its text but hides the mask image.
     */
    protected void onInstructionStateChanged(LivenessInstruction instruction) {
        Log.d(TAG, "onInstructionStateChanged " + instruction);
        if (instruction != null) {
            String text = instruction.getText();
            txtInstruction.setText(text);
            Integer maskRes = instruction.getMask();
            if (maskRes != null) {
                imgMask.setImageResource(maskRes);
                imgMask.setVisibility(View.VISIBLE);
            } else {
                imgMask.setVisibility(View.GONE);
            }
        } else {
            txtInstruction.setText(null);
            imgMask.setVisibility(View.GONE);
        }
    }

    /**
     * Three states: true shows only the positive view, false only the negative view, null hides
     * both. INVISIBLE rather than GONE keeps the layout space reserved.
     */
    protected void onResultStateChanged(Boolean isPositive) {
        Log.d(TAG, "onStartedStateChanged " + isPositive);
        viewResultTrue.setVisibility( isPositive != null && isPositive ? View.VISIBLE : View.INVISIBLE);
        viewResultFalse.setVisibility( isPositive == null || isPositive ? View.INVISIBLE : View.VISIBLE);
    }

    private void initCamera() {
        Log.w(TAG, "initCamera");

        // The analyzer lambda runs on model.analyzerExecutor, not on the main thread. No use cases
        // are enabled at first, so no frame is analysed until the model reports a start.
        cameraController = new LifecycleCameraController(getBaseContext());
        cameraController.setEnabledUseCases(0);
        cameraController.setImageAnalysisAnalyzer(model.analyzerExecutor, imageProxy -> {
            model.onVideoFrame(imageProxy);
        });
        cameraController.setCameraSelector(getCameraSelector());
        preview.setController(cameraController);
    }

    private void startCamera() {
        Log.w(TAG, "startCamera");
        // Ties opening and closing the camera to this activity's lifecycle.
        cameraController.bindToLifecycle(this);
    }

    private void stopCamera() {
        Log.w(TAG, "stopCamera");
        cameraController.unbind();
    }

    private CameraSelector getCameraSelector() {
        if (isFrontCamera) {
            return CameraSelector.DEFAULT_FRONT_CAMERA;
        } else {
            return CameraSelector.DEFAULT_BACK_CAMERA;
        }
    }

    private void onSwitchCamera(final View v) {
        // Flips the choice and reapplies it to the existing controller, so the analyzer and
        // preview setup stay in place.
        isFrontCamera = !isFrontCamera;
        cameraController.setCameraSelector(getCameraSelector());
    }


    private void onErrorStateChanged(Exception error) {
        Log.d(TAG, "onErrorStateChanged " + error);
        // A null error hides the panel; otherwise the text comes from Helper.printException.
        if (error != null) {
            txtError.setText(Helper.printException(error));
            viewError.setVisibility(View.VISIBLE);
        } else {
            viewError.setVisibility(View.GONE);
        }
    }

}
