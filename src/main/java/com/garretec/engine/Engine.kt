/*
 * The engines a RecognitionTarget creates its Session over are the app's loaded engines.
 */
package com.garretec.engine

typealias Engine = com.garretec.vision.helpers.Engine
