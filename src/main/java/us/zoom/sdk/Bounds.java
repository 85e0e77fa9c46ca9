/*
 * Mutable rectangle given by its four edge coordinates, which toString prints in left, top, right,
 * bottom order.
 */
package us.zoom.sdk;

public class Bounds {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Bounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        // Example: new Bounds(1, 2, 30, 40) prints as [1, 2, 30, 40]; the constructor does not
        // check that right exceeds left.
        return String.format("[%d, %d, %d, %d]", this.left, this.top, this.right, this.bottom);
    }
}
