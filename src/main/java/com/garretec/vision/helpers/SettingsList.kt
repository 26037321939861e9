/*
 * Base of the engines' target lists: the built list sits in data. The loaders read the ID bundle's
 * internal engines in a mode (named by issuer) with the document types each supports there; they
 * leave the settings in that mode.
 */
package com.garretec.vision.helpers

import com.garretec.id.IdSessionSettings
import com.garretec.unified_engine.UniListItem

open class SettingsList {
    @JvmField
    var data: MutableList<UniListItem> = mutableListOf()

    fun loadInternalEngines(settings: IdSessionSettings, mode: String): Map<String, List<String>> {
        settings.SetCurrentMode(mode)
        return (0 until settings.GetInternalEnginesCount()).associate { engine ->
            settings.GetInternalEngineName(engine) to
                (0 until settings.GetSupportedDocumentTypesCount(engine)).map { settings.GetSupportedDocumentType(engine, it) }
        }
    }

    fun loadInternalEngineNames(settings: IdSessionSettings, mode: String): List<String> {
        settings.SetCurrentMode(mode)
        return (0 until settings.GetInternalEnginesCount()).map { settings.GetInternalEngineName(it) }
    }
}

/** Higher priority first, equal priorities by name ignoring case. */
val uniListItemComparator = Comparator<UniListItem> { lhs, rhs ->
    if (lhs.priority == rhs.priority) lhs.name.compareTo(rhs.name, true) else rhs.priority.compareTo(lhs.priority)
}
