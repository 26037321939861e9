/*
 * Checks that App.settings survives recreating the app. The defaults are read first (isFirstLaunch
 * true, rosTimeout 5). A boolean, an int, a string and a string set are then saved with
 * setAndSave, onCreate is called again, and each value is read back through its string getter.
 */
package com.garretec.utils

import com.garretec.vision.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun savedSettingsAreReadBackAfterTheAppIsCreatedAgain() {
        val app = App.instance
        assertTrue(App.settings.getBoolean("isFirstLaunch"))
        assertEquals("5", App.settings.getIntAsString("rosTimeout"))

        App.settings.setAndSave("isFirstLaunch", false, app)
        App.settings.setAndSave("rosTimeout", 12, app)
        App.settings.setAndSave("roimode", "full", app)
        App.settings.setAndSave("barcode_types", setOf("QR_CODE", "EAN_13"), app)
        app.onCreate()

        assertEquals("false", App.settings.getBooleanAsString("isFirstLaunch"))
        assertEquals("12", App.settings.getIntAsString("rosTimeout"))
        assertEquals("full", App.settings.getString("roimode"))
        // The set reads back joined by '|' with EAN_13 first, which is not the order given to
        // setOf.
        assertEquals("EAN_13|QR_CODE", App.settings.getStringSetAsString("barcode_types"))
    }
}
