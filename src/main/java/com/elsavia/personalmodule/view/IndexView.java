/*
 * Draws a row of count ImageViews, showing selectedDrawable at currentPosition and
 * unselectedDrawable at every other index. When built from XML attributes, it creates the dots and
 * selects the first at once. When built without attributes, it only loads the default drawables
 * and adds no children, so setSize must run before setCurrentPosition. setSize rebuilds the
 * children, which leaves every dot unselected until setCurrentPosition is called again.
 */
package com.elsavia.personalmodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;

import com.elsavia.personalmodule.R;

/**
 * 轮播指示器
 */
public class IndexView extends LinearLayout {

  public Context context;

  /**
   * Number of dot children; setCurrentPosition expects at least this many ImageView children, as
   * rebuildIndicators creates.
   */
  public int count = 1;

  public int currentPosition = 0;

  public Drawable unselectedDrawable, selectedDrawable;

  /**
   * Gap in pixels before every dot except the first; from XML it is read as a plain integer, not
   * as a dimension.
   */
  public int spacing = 10;

  public IndexView(Context context) {
    super(context);
    this.context = context;
    initAttributes(null);
  }

  public IndexView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initAttributes(attrs);
  }

  public IndexView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    initAttributes(attrs);
  }

  /**
   * Removes the old children before adding, so repeated calls never stack dots. Example: count 3
   * with spacing 10 gives three dots with left margins 0, 10 and 10.
   */
  public void rebuildIndicators() {
    this.removeAllViews();
    for (int i = 0; i < count; i++) {
      ImageView img = new ImageView(context);
      img.setImageDrawable(unselectedDrawable);

      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
      if (i > 0) {
        lp.leftMargin = spacing;
      }
      img.setLayoutParams(lp);
      this.addView(img);
    }
  }

  public final void initAttributes(AttributeSet attrs) {

    // Constructors without attributes stop here and leave no children.
    if (attrs == null) {
      unselectedDrawable = ResourceUtils.getDrawable(context, R.drawable.circle_index_white);
      selectedDrawable = ResourceUtils.getDrawable(context, R.drawable.circle_index_select);

      return;
    }

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndexView);
    //获取自定义属性和默认值
    count = a.getInteger(R.styleable.IndexView_size, 1);
    unselectedDrawable = a.getDrawable(R.styleable.IndexView_noselectedsrc);
    selectedDrawable = a.getDrawable(R.styleable.IndexView_selectedsrc);
    spacing = a.getInteger(R.styleable.IndexView_offset, 10);
    if (unselectedDrawable == null) {
      unselectedDrawable = ContextCompat.getDrawable(context, R.drawable.circle_index_white);
    }
    if (selectedDrawable == null) {
      selectedDrawable = ContextCompat.getDrawable(context, R.drawable.circle_index_select);
    }


    // Recycles the TypedArray after the last read, as the framework requires.
    a.recycle();

    rebuildIndicators();
    setCurrentPosition(0);
  }

  /**
   * A position outside 0 to count-1 leaves every dot unselected, while currentPosition still
   * stores it.
   */
  public void setCurrentPosition(int position) {
    this.currentPosition = position;

    for (int i = 0; i < count; i++) {
      if (position != i) {
        ((ImageView) this.getChildAt(i)).setImageDrawable(unselectedDrawable);
      } else {
        ((ImageView) this.getChildAt(i)).setImageDrawable(selectedDrawable);
      }

    }
    this.invalidate();
  }

  public int getCurrentPosition() {
    return currentPosition;
  }

  /**
   * Only rebuilds the dots; the caller must call setCurrentPosition to show a selected dot again.
   */
  public void setSize(int count) {
    this.count = count;

    this.rebuildIndicators();
  }

}
