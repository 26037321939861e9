/*
 * Lets the user put two face images side by side, each from the camera or the gallery, and shows
 * the similarity result computed by CompareViewModel. Buttons and the gallery launcher pass input
 * to the view model, and the activity reacts only through LiveData observers for error, busy,
 * result, the two bitmaps and the slot the camera is filling. The camera controller is built once,
 * then attached to one preview and bound, or unbound, as cameraState and permission change. A face
 * bitmap can be handed in through the static externalFace before start.
 */
package com.garretec.vision;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.core.resolutionselector.ResolutionStrategy;
import androidx.camera.view.CameraController;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.garretec.id.IdFaceSimilarityResult;
import com.garretec.id.IdFaceStatus;
import com.garretec.vision.helpers.Engine;
import com.garretec.vision.helpers.EngineType;
import com.garretec.vision.helpers.Helper;
import com.garretec.vision.helpers.LoadingState;

public class CompareActivity extends CameraBaseActivity {
	private static final String TAG = "myapp.CompareActivity";

	/**
	 * Static so start can pass a bitmap to the next instance; it stays set after onCreate reads
	 * it, so each later onCreate adds it again.
	 */
	public static Bitmap externalFace;

	TextView txtScore, txtStatus;
	ImageView imgOne, imgTwo;
	PreviewView previewOne, previewTwo;
	View viewBusy, barCameraControls, barNoPermissions, barResult;

	ActivityResultLauncher<String> mGetContent;
	CompareViewModel model;
	LifecycleCameraController cameraController;

	private final int maxWidth = 2000;

	static public void start(Context context, Bitmap externalFace) {
		CompareActivity.externalFace = externalFace;
		context.startActivity(new Intent(context, CompareActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The comparison needs the ID engine. If its state is anything but SUCCESS, the app
		// restarts at the main screen and this one closes before any view or view model exists.
		if (!(Engine.INSTANCE.getLoadingState(EngineType.ID_ENGINE).getValue() instanceof LoadingState.SUCCESS)) {
			Log.e(TAG, "onCreate Data is not ready, so go to Main");
			MainActivity.Companion.startAsRoot(this);
			finish();
			return;
		}

		// Scoped to this activity, so the bitmaps, result and camera flag outlive a configuration
		// change.
		model = new ViewModelProvider(this).get(CompareViewModel.class);

		if (externalFace != null) {
			model.addBitmap(externalFace);
		}

		setContentView(R.layout.activity_compare);

		txtScore = findViewById(R.id.txtScore);
		txtStatus = findViewById(R.id.txtStatus);
		imgOne = findViewById(R.id.face1);
		imgTwo = findViewById(R.id.face2);

		previewOne = findViewById(R.id.previewOne);
		previewTwo = findViewById(R.id.previewTwo);

		viewBusy = findViewById(R.id.viewBusyState);
		barCameraControls = findViewById(R.id.barCameraControls);
		barNoPermissions = findViewById(R.id.barNoPermissions);
		barResult = findViewById(R.id.barResult);

		// Registered in onCreate because launchers must exist before the activity starts; the
		// picked uri goes straight to the view model, and it is null when the user cancels.
		mGetContent = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> model.onGalleryImageSelected(getApplicationContext(), uri));

		findViewById(R.id.back).setOnClickListener(view -> onBackPressed());

		findViewById(R.id.btnPhoto).setOnClickListener(this::requestPhotoImage);
		findViewById(R.id.btnGallery).setOnClickListener(this::requestGalleryImage);
		findViewById(R.id.btnGallery2).setOnClickListener(this::requestGalleryImage);

		findViewById(R.id.btnSwitchCamera).setOnClickListener(this::onSwitchCamera);

		// Tapping a face clears that slot in the view model.
		imgOne.setOnClickListener(view -> model.removeBitmap(CompareViewModel.ImageIndex.IMAGE_ONE));
		imgTwo.setOnClickListener(view -> model.removeBitmap(CompareViewModel.ImageIndex.IMAGE_TWO));

		// Built before the observers, because the cameraState observer may call startCamera or
		// stopCamera as soon as the activity starts.
		initCamera();

		// observers
		model.getErrorState().observe(this, this::onErrorStateChanged);
		model.getBusyState().observe(this, this::onBusyStateChanged);
		model.resultState.observe(this, this::onResultStateChanged);
		model.bitmapOneState.observe(this, res -> onImageBitmapChanged(imgOne, res));
		model.bitmapTwoState.observe(this, res -> onImageBitmapChanged(imgTwo, res));
		model.cameraState.observe(this, this::onCameraStateChanged);
	}

	@Override
	protected void onPermissionStateChanged() {
		// Re-applies the current slot, so a permission grant or denial updates the previews even
		// though cameraState did not change.
		onCameraStateChanged(model.cameraState.getValue());
	}

	/**
	 * A non-null slot means the camera should fill that image, and null means no slot is waiting.
	 * Without permission both previews are hidden and the notice is shown, but the controller is
	 * not unbound here.
	 */
	private void onCameraStateChanged(CompareViewModel.ImageIndex index) {
		Log.w(TAG, "onCameraStateChanged " + index + "    permission: " + isPermissionsGranted());
		if (isPermissionsGranted()) {
			barNoPermissions.setVisibility(View.GONE);
			if (index != null) {
				startCamera(index);
			} else {
				stopCamera();
			}
		} else {
			previewOne.setVisibility(View.GONE);
			previewTwo.setVisibility(View.GONE);
			barNoPermissions.setVisibility(View.VISIBLE);
		}
	}

	private void initCamera() {
		Log.w(TAG, "initCamera");
		cameraController = new LifecycleCameraController(getBaseContext());
		// Only still capture is enabled, because photos come from takePicture.
		cameraController.setEnabledUseCases(CameraController.IMAGE_CAPTURE);

		cameraController.setCameraSelector(getCameraSelector());

		// Captured photos use the largest available size, which is preferred over a higher capture
		// rate.
		ResolutionSelector resolutionSelector =
			new ResolutionSelector.Builder()
				.setAllowedResolutionMode(ResolutionSelector.PREFER_HIGHER_RESOLUTION_OVER_CAPTURE_RATE)
				.setResolutionStrategy(ResolutionStrategy.HIGHEST_AVAILABLE_STRATEGY)
				.build();
		cameraController.setImageCaptureResolutionSelector(resolutionSelector);
	}

	private void startCamera(CompareViewModel.ImageIndex index) {
		Log.w(TAG, "startCamera " + index);
		// Only one preview holds the controller at a time: the other is detached first, then the
		// chosen one is attached and shown.
		switch (index) {
			case IMAGE_ONE:
				hidePreview(previewTwo);
				showPreview(previewOne);
				break;
			case IMAGE_TWO:
				hidePreview(previewOne);
				showPreview(previewTwo);
				break;
		}
		cameraController.bindToLifecycle(this);
		barCameraControls.setVisibility(View.VISIBLE);
	}

	private void stopCamera() {
		Log.w(TAG, "stopCamera");
		hidePreview(previewOne);
		hidePreview(previewTwo);
		cameraController.unbind();
		barCameraControls.setVisibility(View.GONE);
	}

	private void showPreview(PreviewView view) {
		view.setController(cameraController);
		view.setVisibility(View.VISIBLE);
	}

	private void hidePreview(PreviewView view) {
		// Detaching as well as hiding leaves only the visible preview tied to the camera.
		view.setController(null);
		view.setVisibility(View.GONE);
	}

	private CameraSelector getCameraSelector() {
		// The flag lives in the view model, so the chosen lens survives recreation.
		if (model.isFrontCamera) {
			return CameraSelector.DEFAULT_FRONT_CAMERA;
		} else {
			return CameraSelector.DEFAULT_BACK_CAMERA;
		}
	}

	private void onSwitchCamera(View v) {
		model.isFrontCamera = !model.isFrontCamera;
		// Applied at once, so a bound camera switches lenses live.
		cameraController.setCameraSelector(getCameraSelector());
	}

	private void onErrorStateChanged(Exception e) {
		Log.d(TAG, "onErrorStateChanged " + e);
		if (e != null) {
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
			builder.setTitle(R.string.error)
				.setIcon(R.drawable.ic_error)
				.setMessage(Helper.printException(e))
				.setPositiveButton(android.R.string.ok, null)
				.setOnDismissListener(dialog -> model.clearError());
			builder.show();
		}
	}

	private void onBusyStateChanged(Boolean isBusy) {
		viewBusy.setVisibility(isBusy ? View.VISIBLE : View.GONE);
	}

	private void onResultStateChanged(IdFaceSimilarityResult res) {
		Log.d(TAG, "onResultStateChanged " + res);
		if (res == null) {
			barResult.setVisibility(View.GONE);
		} else {
			// The estimate is scaled by 100 and truncated, so 0.876 becomes "Similarity: 87 %";
			// the "%%" prints the percent sign.
			txtScore.setText(String.format("Similarity: %d %%", (int) (res.GetSimilarityEstimation() * 100.0)));
			txtStatus.setText(statusToText(res.GetStatus()));
			barResult.setVisibility(View.VISIBLE);
		}
	}

	private void onImageBitmapChanged(ImageView view, Bitmap bitmap) {
		Log.d(TAG, "onImageBitmapChanged ");
		view.setImageBitmap(bitmap);
	}

	private void requestPhotoImage(View view) {
		Log.d(TAG, "startPhotoTaking (image capturing)");
		// The callback runs on the main thread. On success a shutter sound plays and the
		// ImageProxy goes to the view model without being closed here; a capture error is only
		// logged.
		cameraController.takePicture(ContextCompat.getMainExecutor(this), new ImageCapture.OnImageCapturedCallback() {
			@Override
			public void onCaptureSuccess(@NonNull ImageProxy image) {
				super.onCaptureSuccess(image);
				Log.d(TAG, "onCaptureSuccess");
				Helper.cameraSound(CompareActivity.this);
				model.onPhotoTaken(image);
			}

			@Override
			public void onError(@NonNull ImageCaptureException imageCaptureError) {
				super.onError(imageCaptureError);
				Log.e(TAG, "onCaptureError " + imageCaptureError);
			}
		});
	}

	private void requestGalleryImage(View view) {
		// Any image MIME type is accepted.
		mGetContent.launch("image/*");
	}

	/**
	 * Matches on the enum's toString text; any status not listed, such as an unknown name, shows
	 * "NotUsed".
	 */
	private String statusToText(IdFaceStatus status) {
		String text = status.toString();
		switch (text) {
			case "IdFaceStatus_Success":
				return "Success";
			case "IdFaceStatus_FaceNotFound":
				return "FaceNotFound";
			case "IdFaceStatus_NoAccumulatedResult":
				return "NoAccumulatedResult";
			case "IdFaceStatus_A_FaceNotFound":
				return "Photo 1 - FaceNotFound";
			case "IdFaceStatus_B_FaceNotFound":
				return "Photo 2 - FaceNotFound";
		}
		return "NotUsed";
	}
}
