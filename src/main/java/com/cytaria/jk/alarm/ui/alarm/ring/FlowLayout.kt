/*
 * Places child views in wrapping rows. onMeasure walks the visible children, adding each one's
 * width plus margins, and starts a new row when the next child would pass the width inside the
 * padding. It then sizes the view to the widest row and the summed row heights. onLayout repeats
 * the same walk with the final bounds to position each child, so the two passes must keep the same
 * wrap rule. The layout-params overrides make every child carry MarginLayoutParams, so the casts
 * in both passes hold.
 */
package com.cytaria.jk.alarm.ui.alarm.ring

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/** Lays its children out left to right, wrapping onto a new line when a row is full. */
class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Row width inside the padding; x here counts from 0, while onLayout counts from
        // paddingLeft.
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var lineHeight = 0
        var usedWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            // Each child is measured against the full width spec with no width used, not against
            // the space left on its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // The x > 0 test keeps a child wider than a whole row on its own row instead of
            // wrapping before it. For example, with maxWidth 300 and widths of 120 each, the third
            // child gives 240 + 120 = 360 > 300, so it starts row two at y = the first row's
            // height.
            if (x > 0 && x + w > maxWidth) {
                x = 0
                y += lineHeight
                lineHeight = 0
            }
            x += w
            usedWidth = maxOf(usedWidth, x)
            lineHeight = maxOf(lineHeight, h)
        }
        // y holds only finished rows, so the last row's height is added. resolveSize gives the
        // spec size under EXACTLY and caps the wanted size under AT_MOST.
        setMeasuredDimension(
            resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(y + lineHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Right edge in the view's own coordinates, so together with x starting at paddingLeft
        // this gives the same usable width onMeasure used.
        val maxWidth = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            if (x > paddingLeft && x + w > maxWidth) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            // The child is placed inside its margin box, which takes up w horizontally.
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.measuredWidth, y + lp.topMargin + child.measuredHeight)
            x += w
            lineHeight = maxOf(lineHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?) = MarginLayoutParams(context, attrs)
    override fun generateDefaultLayoutParams() = MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    override fun generateLayoutParams(p: LayoutParams?) = MarginLayoutParams(p)
    override fun checkLayoutParams(p: LayoutParams?) = p is MarginLayoutParams
}
