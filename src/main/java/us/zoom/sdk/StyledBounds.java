/*
 * Bounds with drawing style: hidden, not clickable and not filled by default, stroke width 0 and
 * color -16777216.
 */
package us.zoom.sdk;

public class StyledBounds extends Bounds {
    public boolean visible = false;
    public boolean clickable = false;
    public boolean filled = false;
    public int color = -16777216;
    public int strokeWidth = 0;

    public StyledBounds(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
    }
}
