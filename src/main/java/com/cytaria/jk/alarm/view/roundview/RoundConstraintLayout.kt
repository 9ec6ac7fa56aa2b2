/*
 * Adds rounded-corner behaviour to a ConstraintLayout through a RoundViewDelegate built from the
 * XML attributes. Each layout pass recomputes the radius from the final height, and measuring can
 * force a square using the size from the previous pass.
 */
package com.cytaria.jk.alarm.view.roundview

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.lib.common.core.widget.round.RoundViewDelegate
import kotlin.math.min

class RoundConstraintLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    val delegate: RoundViewDelegate = RoundViewDelegate(this, context, attrs)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (delegate.isRadiusHalfHeight()) {
            // This runs after super.onLayout so the height is final. For example, a height of 80
            // gives a radius of 40, which is a pill shape.
            delegate.setRadius(height / 2)
        } else {
            delegate.resetRadius()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (delegate.isWidthHeightEqual()) {
            // Width and height are 0 before the first layout, so the first pass measures normally.
            // Later passes use the smaller side, so 300x200 becomes 200x200.
            if (width > 0 && height > 0) {
                val newSize = min(width, height)
                super.onMeasure(
                        MeasureSpec.makeMeasureSpec(newSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(newSize, MeasureSpec.EXACTLY))
                return
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
