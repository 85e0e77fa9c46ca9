// Stand-in for the native renderer units' shared state (RendererUnit); see the class comment.
package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native renderer's unit state shared by VideoUnit, ShareUnit, GLButton and
 * GLImage: the rectangle, its scene and name, visibility, and whether it runs.
 */
public abstract class RendererUnit implements IRendererUnit {

    protected RendererUnitInfo info;
    /** The video scene that owns the unit (a UI object the renderer only hands back). */
    protected Object scene;
    protected String unitName;
    protected boolean visible = true;
    protected boolean created;
    protected boolean paused;
    protected int glWidth;
    protected int glHeight;

    protected RendererUnit(RendererUnitInfo info) {
        this.info = info;
    }

    public void onCreate() {
        created = true;
    }

    @Override
    public void onDestroy() {
        created = false;
    }

    @Override
    public void onGLViewSizeChanged(int width, int height) {
        glWidth = width;
        glHeight = height;
    }

    @Override
    public void updateUnitInfo(RendererUnitInfo info) {
        this.info = info;
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    public void setVideoScene(Object scene) {
        this.scene = scene;
    }

    public void setUnitName(String name) {
        unitName = name;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getLeft() {
        return info.left;
    }

    public int getTop() {
        return info.top;
    }

    public int getWidth() {
        return info.width;
    }

    public int getHeight() {
        return info.height;
    }

    public int getRight() {
        return info.left + info.width;
    }

    public int getBottom() {
        return info.top + info.height;
    }

    public boolean contains(float x, float y) {
        return visible && x >= info.left && x < getRight() && y >= info.top && y < getBottom();
    }
}
