/*
 * Pairs a primary and a secondary video scene, either possibly null, and reports whether each is a
 * DriverModeVideoScene; only the secondary has a getter.
 */
package com.belrozo.videobox.conference.state;

import androidx.annotation.Nullable;

import com.belrozo.videobox.view.video.AbsNewVideoScene;
import com.belrozo.videobox.view.video.DriverModeVideoScene;

public final class VideoSlotPair {

	@Nullable
	private final AbsNewVideoScene primaryView;
	@Nullable
	private final AbsNewVideoScene secondaryView;

	public VideoSlotPair(@Nullable AbsNewVideoScene primary, @Nullable AbsNewVideoScene secondary) {
		this.primaryView = primary;
		this.secondaryView = secondary;
	}


	@Nullable
	public final AbsNewVideoScene getSecondaryView() {
		return this.secondaryView;
	}

	/**
	 * A null secondary gives false, as instanceof is false for null.
	 */
	public final boolean isSecondaryVideoUnit() {
		return secondaryView instanceof DriverModeVideoScene;
	}

	public final boolean isPrimaryVideoUnit() {
		return primaryView instanceof DriverModeVideoScene;
	}
}
