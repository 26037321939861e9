/*
 * Loading state of an engine. LOADING, SUCCESS and FAIL serve as values; SUCCESS carries the size
 * of the loaded bundle, and its companion stands for "loaded" where no size is known.
 */
package com.garretec.vision.helpers

sealed class LoadingState {
    object LOADING : LoadingState()

    open class SUCCESS(@JvmField val bundleSize: Long) : LoadingState() {
        companion object : SUCCESS(0)
    }

    open class ERROR : LoadingState()

    object FAIL : ERROR()
}
