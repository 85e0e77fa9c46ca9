/*
 * Holds a snapshot of five recording flags: whether the current user or others are recording,
 * driving mode, and the CMR connecting and paused states. The fields are set only in the
 * constructor and have no setters, so a snapshot does not change after creation.
 */
package com.belrozo.videobox.conference.state;

import androidx.annotation.NonNull;

public final class RecordingState {

	private boolean curUserRecording;
	private boolean othersRecording;
	private boolean inDrivingMode;
	private boolean cmrInConnecting;
	private boolean cmrPaused;

	public RecordingState(boolean isCurUserRecording, boolean isOthersRecording, boolean isInDrivingMode, boolean isCMRInConnecting, boolean isCMRPaused) {
		this.curUserRecording = isCurUserRecording;
		this.othersRecording = isOthersRecording;
		this.inDrivingMode = isInDrivingMode;
		this.cmrInConnecting = isCMRInConnecting;
		this.cmrPaused = isCMRPaused;
	}

	public final boolean isCurUserRecording() {
		return this.curUserRecording;
	}

	public final boolean isOthersRecording() {
		return this.othersRecording;
	}

	public final boolean isInDrivingMode() {
		return inDrivingMode;
	}

	public final boolean isCMRInConnecting() {
		return cmrInConnecting;
	}

	public final boolean isCMRPaused() {
		return cmrPaused;
	}

	@Override
	@NonNull
	public final String toString() {
		// Prints all five flags with their names, in constructor order, under the label
		// ZmRefreshRecordEvent rather than the class name.
		return "ZmRefreshRecordEvent{isCurUserRecording=" + this.curUserRecording + ", isOthersRecording=" + this.othersRecording + ", isInDrivingMode="
				+ this.inDrivingMode + ", isCMRInConnecting=" + this.cmrInConnecting + ", isCMRPaused=" + this.cmrPaused + "}";
	}
}
