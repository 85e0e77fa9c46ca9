// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview, not served): the spinner styles the
// callers name.
package com.jcodecraeer.xrecyclerview;

public class ProgressStyle {
    public static final int BallSpinFadeLoader = 22;
    public static final int BallRotate = 7;
}
