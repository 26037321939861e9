/*
 * Stand-in for the recognition SDK (which cannot be had here): the code engine's workflow
 * feedback. The app passes none; the stand-in reports nothing through it.
 */
package com.garretec.code;

public interface CodeEngineWorkflowFeedback {
}
