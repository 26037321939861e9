/*
 * Shows text recognition results as tabs, one for each key of the result map, with the selected
 * key's chunks listed below. onCreate builds a tab tagged with each key, and a tab click calls
 * setActivePage. That method marks the matching tab activated and has loadActivePage rebuild the
 * chunk list. The tabs must exist before the first setActivePage call so their activation state
 * gets applied.
 */
package com.garretec.vision

import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.garretec.engine.text.TextResultData

class TextResultActivity : ResultActivity() {

    private var activePage: String? = null

    private fun setActivePage(page:String?) {
        Log.d(TAG, "setActivePage $page")

        // activePage starts as null, so an empty result (a null first key) returns here and leaves
        // the list empty.
        if (activePage == page) return

        activePage = page
        for (child in viewTabs.children) {
            child.isActivated = (child.tag == activePage)
        }

        loadActivePage()
    }

    private fun loadActivePage() {
        viewItems.removeAllViews()
        // A key missing from the map, or a group with null chunks, leaves the list empty after the
        // clear above.
        result[activePage]?.also { group ->
            group.chunks?.forEach { chunk ->
                val viewItem = layoutInflater.inflate(R.layout.text_result_item_simple, null) as LinearLayout
                (viewItem.getChildAt(0) as TextView).text = chunk.string
                viewItems.addView(viewItem)
            }
        }
    }

    lateinit var result: Map<String, TextResultData>

    private val TAG = "myapp.TextResultAct"

    lateinit var viewItems: LinearLayout
    lateinit var viewTabs: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        if (!init()) return
        setContentView(R.layout.activity_text_result)


        viewTabs = findViewById(R.id.viewTextTabs)
        viewItems = findViewById(R.id.viewTextItems)

        setButtonHandlers()

        result = model.result as Map<String, TextResultData>
        Log.d(TAG, "onCreate ${result}")


        for (key in result.keys) {
            val group = result[key]!!
            val count = group.chunks?.size
            val tab = layoutInflater.inflate(R.layout.text_result_tab, null) as TextView
            // For example, key "default" with three chunks is labelled "chunks (3)".
            val keyText = if(key=="default") "chunks" else key
            tab.text = "$keyText ($count)"
            tab.tag = key
            tab.setOnClickListener {
                setActivePage(key)
            }
            viewTabs.addView(tab)
        }

        setActivePage(result.keys.firstOrNull())
    }
}
