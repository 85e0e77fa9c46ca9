package us.zoom.sdk;

/**
 * The frame information.
 */
public class FrameInfo {
	/*
	 * frame width in pixels
	 */
	private int width;
	/*
	 * frame height in pixels
	 */
	private int height;
	/**
	 * This class exposes no getters, so all three values are write-only here.
	 */
	private int frame;

	/**
	 * Constructor.
	 */
	public FrameInfo(int width,int height,int frame) {
		this.width=width;
		this.height=height;
		this.frame=frame;
	}
}
