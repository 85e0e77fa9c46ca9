/*
 * Callbacks for share rendering: resets, rendered units with a timestamp, size and region changes,
 * and per-user render and receiving updates.
 */
package com.belrozo.videobox.sdk;

import com.belrozo.videobox.confapp.RendererUnitInfo;

import us.zoom.androidlib.util.IListener;

public interface ShareRenderListener extends IListener {

	void onRenderReset();

	void onUnitRendered( RendererUnitInfo rendererUnitInfo, long ts );

	void onSizeChanged( int width, int height );

	void onUserRenderStarted( long userId );

	void onRegionChanged( float x, float y, float width, float height );

	void onShareUserReceivingStatus( long userId );

}
