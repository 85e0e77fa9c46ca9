// Stand-in for the native renderer's share unit (ShareUnit); see the class comment.
package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native renderer's share unit (ShareUnit): shows the shared content of one
 * user, scaled into a destination area of its rectangle.
 */
public class ShareUnit extends RendererUnit implements IVideoUnit {

    private long userId;
    private boolean viewing;
    private boolean borderVisible;
    private RendererUnitInfo destArea;

    private final Object instType;

    public ShareUnit(RendererUnitInfo info, Object instType) {
        super(info);
        this.instType = instType;
    }

    public void setUser(long userId) {
        this.userId = userId;
        viewing = userId != 0;
    }

    @Override
    public long getUser() {
        return userId;
    }

    @Override
    public void removeUser() {
        userId = 0;
        viewing = false;
    }

    public void stopViewShareContent() {
        viewing = false;
    }

    public boolean isViewingShareContent() {
        return viewing;
    }

    public RendererUnitInfo getRendererInfo() {
        return info;
    }

    public void destAreaChanged(int left, int top, int right, int bottom) {
        destArea = new RendererUnitInfo(left, top, right - left, bottom - top);
    }

    public void setBorderVisible(boolean visible) {
        borderVisible = visible;
    }

    private int backgroundColor;

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }
}
