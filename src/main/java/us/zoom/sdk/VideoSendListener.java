package us.zoom.sdk;

import java.util.List;

/**
 * Video send out callback interface.
 */
public interface VideoSendListener {
	/*
	 * Tell app layer that Video send process is start.
	 * and send first frame to hint that the resolution request.
	 */
	void onStartSend();
	/**
	 * No contract is given for this callback. Because every method is abstract, implementers must
	 * still provide it along with the other four.
	 */
	void onSendReady();
	/*
	 * Tell app layer that video send process is stop.
	 * and clear resolution and framenum.
	 */
	void	onStopSend();
	/*
	 * Tell app layer the frame that could send out.
	 * 
	 * The parameter FrameInfo is the original info request, but in different aspect-mode
	 * 
	 * The parameter List<FrameInfo> is the optional info request.
	 */
	void	onFramesReady(List<FrameInfo> requests, FrameInfo originRequest);
	
	/*
	 * Tell app layer the frame that could send out.
	 * Same as onFramesReady().
	 * Also provide the marker data (to deliver userdata with the frame).
	 */
	void	onFrameReady(VideoDataMarker marker, List<FrameInfo> requests, FrameInfo originRequest);
}
