// Stand-in for the round-view widget library's delegate (not served): reads the rv_* attributes and gives the view a rounded GradientDrawable background.
package app.lib.common.core.widget.round

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.cytaria.jk.alarm.R

class RoundViewDelegate(private val view: View, context: Context, attrs: AttributeSet?) {
    private val background = GradientDrawable()
    private val cornerRadius: Int
    private val radiusHalfHeight: Boolean
    private val widthHeightEqual: Boolean

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundView)
        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius, 0)
        radiusHalfHeight = a.getBoolean(R.styleable.RoundView_rv_isRadiusHalfHeight, false)
        widthHeightEqual = a.getBoolean(R.styleable.RoundView_rv_isWidthHeightEqual, false)
        val hasColor = a.hasValue(R.styleable.RoundView_rv_backgroundColor)
        background.setColor(a.getColor(R.styleable.RoundView_rv_backgroundColor, Color.TRANSPARENT))
        a.recycle()
        background.cornerRadius = cornerRadius.toFloat()
        if (hasColor) view.background = background
    }

    fun isRadiusHalfHeight() = radiusHalfHeight

    fun isWidthHeightEqual() = widthHeightEqual

    fun setRadius(radius: Int) {
        background.cornerRadius = radius.toFloat()
        view.invalidate()
    }

    fun resetRadius() = setRadius(cornerRadius)
}
