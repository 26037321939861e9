/*
 * Builds the ID engine's menu items from an IdSessionSettings and stores them in the inherited
 * data list. parseIdBundle gathers the autoselection modes, loads the engine groups through
 * inherited loaders and builds a country map from them. It then adds a face entry and sorts that
 * block. Country groups are appended after the sort, so they always come last.
 */
package com.garretec.vision.helpers

import android.util.Log

import com.garretec.id.IdSessionSettings
import com.garretec.unified_engine.UniListItem
import com.garretec.unified_engine.UniTarget
import com.garretec.vision.App
import com.garretec.vision.Model
import com.garretec.vision.R
import com.garretec.vision.targets.id.IdEngineData
import com.garretec.vision.targets.id.IdEngineUi

import java.io.IOException

import org.json.JSONException

class IdSettingsList: SettingsList() {

    @Throws(IOException::class, JSONException::class)
    fun parseIdBundle(settings: IdSessionSettings) {
        val autoselectionModeList = mutableListOf<String>()
        // The native iterator runs until it equals SupportedModesEnd(). Advance() must run on
        // every pass, or the loop never ends.
        val it = settings.SupportedModesBegin()
        while (!it.Equals(settings.SupportedModesEnd())) {
            val mode = it.GetValue()
            if (IdEngineData.isAutoselectionMode(mode)) {
                autoselectionModeList.add(mode)
            }
            it.Advance()
        }

        val countries = loadInternalEngines(settings, "default")
        // Only names are loaded for "singleshot", and they are used solely to build engineMap.
        val countriesWithExpiredOcrModes = loadInternalEngineNames(settings, "singleshot")
        val countriesWithMaskedPhotoSupport = loadInternalEngines( settings, "extended")

        val engineMap = IdEngineData.makeCountryList(countries, countriesWithExpiredOcrModes)

        // Both list builders send errors to logcat and to the app logger. Icons are looked up by
        // name through Model.getItemIcon.
        data = IdEngineUi.createAutoselectionList(App.instance.applicationContext, null, autoselectionModeList, engineMap) { Log.e("myapp.SettingsList", it); App.logger.addLogMessage("IdEngine", it)}.toMutableList().map {
            UniListItem(it.name, Model.getItemIcon(it.icon), null, null, UniTarget(it.mode, it.mask, EngineType.ID_ENGINE), it.priority)
        }.toMutableList()
        // This face entry has priority 100 and mask "*". It is sorted together with the
        // autoselection items.
        data.add(UniListItem(App.string(R.string.faces_label), Model.getItemIcon("comp"), children = null, target = UniTarget("face", "*", EngineType.ID_ENGINE), priority = 100))
        // Higher priority first, equal priorities by name ignoring case
        data.sortWith { lhs, rhs -> if (lhs.priority == rhs.priority) lhs.name.compareTo(rhs.name, true) else rhs.priority.compareTo(lhs.priority) }
        // Each country's children are sorted, and then the countries themselves, both with
        // uniListItemComparator.
        data.addAll(IdEngineUi.createCountryList(App.instance.applicationContext, null, engineMap, { Log.e("myapp.SettingsList", it); App.logger.addLogMessage("IdEngine", it)}, settings.HasSupportedMode("blr.passport.registration"), settings.HasSupportedMode("face_control"), countriesWithMaskedPhotoSupport).map {
            UniListItem(it.name, Model.getItemIcon(it.icon), null, it.children?.map {
                UniListItem(it.name, Model.getItemIcon(it.icon), children = null, target = UniTarget(it.mode, it.mask, EngineType.ID_ENGINE), priority = it.priority)
            }?.sortedWith(uniListItemComparator), null, it.priority)
        }.sortedWith(uniListItemComparator))
    }
    
}
