/* Stand-in for the recognition SDK: the code engine's workflow feedback (the app passes none). */
package com.garretec.code;

public interface CodeEngineWorkflowFeedback {
}
