/*
 * Shows caption text in one TextView placed in this FrameLayout, limited to two lines by default.
 * Text is either replaced with setText or built up with appendText, and the other setters pass
 * styling straight to the TextView.
 */
package com.elsavia.meetingsdk.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class ScrollCaptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    lateinit var textView: TextView
    lateinit var stringBuilder: StringBuilder

    init {
        initView(context, attrs, defStyleAttr)
    }

    /**
     * Both lateinit fields are assigned here and nothing else sets them, so the init block's call
     * must finish before any setter runs.
     */
    fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        textView = TextView(context)
        stringBuilder = StringBuilder()
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        textView.layoutParams = params
        textView.maxLines = 2
        textView.gravity = Gravity.BOTTOM
        addView(textView)
    }

    fun setText(char:CharSequence){
        textView.text=char
    }
    fun setTextSize(size:Float){
        textView.textSize=size
    }

    fun setMaxLines(maxLines:Int){
        textView.maxLines=maxLines
    }

    fun setLineSpacing2(add:Float,mult:Float){
        textView.setLineSpacing(add,mult)
    }
    fun setTextColor(color:String){
        // Color.parseColor accepts forms such as "#FF0000" and throws IllegalArgumentException for
        // an unknown string.
        textView.setTextColor(Color.parseColor(color))
    }

    /**
     * The builder is never cleared, and setText does not touch it, so the next append shows all
     * text appended before.
     */
    fun appendText(str:String){
        stringBuilder.append(str)
        textView.text=stringBuilder
    }
}
