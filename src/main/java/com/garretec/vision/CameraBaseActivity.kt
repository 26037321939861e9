/*
 * Base of the camera screens: asks for the camera permission when it is missing and tells the
 * subclass through onPermissionStateChanged once the user has answered.
 */
package com.garretec.vision

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

abstract class CameraBaseActivity : AppCompatActivity() {
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { onPermissionStateChanged() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isPermissionsGranted()) permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    fun isPermissionsGranted(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    protected abstract fun onPermissionStateChanged()
}
