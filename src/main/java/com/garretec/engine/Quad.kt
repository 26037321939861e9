/*
 * A quadrangle found in a frame (usually four points, in image coordinates), and one of its points.
 */
package com.garretec.engine

import com.garretec.common.Polygon

data class Quad(val points: List<QuadPoint>)

data class QuadPoint(val x: Float, val y: Float)

/** The SDK's polygon as a Quad of its points. */
fun Polygon.toQuad() = Quad((0 until GetPointsCount()).map { GetPoint(it).let { p -> QuadPoint(p.x.toFloat(), p.y.toFloat()) } })
