/*
 * Draws a ring with an arc sweeping clockwise from the top to the current angle, plus a handle at
 * the arc's end when editable. A drag that starts near the ring moves the angle to the finger and
 * reports it. onTimeInitail fires at drag start and when a listener is set, endTimeChanged on each
 * move and on release, and eventCancel when the drag ends.
 */
package com.cytaria.jk.alarm.jkalarmclock.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.cytaria.jk.alarm.R
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.sin

/**
 * 表盘：画一个圆环和一个把手。角度以度计，0 在正上方，顺时针增加，范围 [0, 360)。
 */
class CirclePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnTimerChangeListener {
        fun onTimeInitail(angle: Float)
        fun endTimeChanged(angle: Float)
        fun eventCancel()
    }

    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.parseColor("#80A3B1C6") }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.parseColor("#FF9F1C"); strokeCap = Paint.Cap.ROUND }
    private val btnPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val oval = RectF()
    private var angle = 0f
    private var listener: OnTimerChangeListener? = null
    private var scrollBtn = true
    private var editable = true
    /**
     * Set only by a DOWN near the ring; MOVE and UP events without it are ignored.
     */
    private var dragging = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CirclePicker)
        editable = a.getBoolean(R.styleable.CirclePicker_cp_editable, true)
        a.recycle()
    }

    fun setInitialTime(angle: Float) {
        this.angle = norm(angle)
        invalidate()
    }

    /** 把手能否拖动 */
    fun setScrollBtn(scroll: Boolean) {
        scrollBtn = scroll
    }

    /** 显示把手并允许拖动（引导页在点击屏幕后打开） */
    fun setEditable(edit: Boolean) {
        editable = edit
        invalidate()
    }

    /** 设置后立即以当前角度回调 onTimeInitail */
    fun setOnTimerChangeListener(l: OnTimerChangeListener?) {
        listener = l
        l?.onTimeInitail(angle)
    }

    /**
     * Maps any angle into [0, 360), e.g. -90 becomes 270 and 450 becomes 90.
     */
    private fun norm(a: Float) = ((a % 360f) + 360f) % 360f

    /**
     * Insets the ring by one stroke so the handle fits, e.g. a 320 px side gives stroke 20 and
     * radius 140.
     */
    private fun radius() = min(width, height) / 2f - stroke()

    private fun stroke() = min(width, height) / 16f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val r = radius()
        ringPaint.strokeWidth = stroke()
        arcPaint.strokeWidth = stroke()
        canvas.drawCircle(cx, cy, r, ringPaint)
        oval.set(cx - r, cy - r, cx + r, cy + r)
        // In Canvas angles -90 is the top; a sweep of 0 draws nothing.
        canvas.drawArc(oval, -90f, angle, false, arcPaint)
        if (editable) {
            val rad = Math.toRadians(angle.toDouble())
            // Using sin and minus cos puts 0 at the top, e.g. 90 places the handle at (cx + r,
            // cy).
            val bx = cx + r * sin(rad).toFloat()
            val by = cy - r * cos(rad).toFloat()
            canvas.drawCircle(bx, by, stroke(), arcPaint.apply { style = Paint.Style.FILL })
            // arcPaint is shared, so STROKE is restored, or the next arc would draw filled.
            arcPaint.style = Paint.Style.STROKE
            canvas.drawCircle(bx, by, stroke() * 0.6f, btnPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val l = listener
        if (l == null || !editable || !scrollBtn || !isEnabled) return false
        val dx = event.x - width / 2f
        val dy = event.y - height / 2f
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // 只有按在圆环附近才开始拖动
                val d = hypot(dx, dy)
                // In the 320 px case this accepts touches 80 to 180 px from the centre.
                if (d < radius() - 3 * stroke() || d > radius() + 2 * stroke()) return false
                dragging = true
                // Keeps parent scrolling from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                l.onTimeInitail(angle)
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                if (!dragging) return false
                // atan2(dx, -dy) measures clockwise from straight up, since screen y grows
                // downward; a touch left of centre gives -90, normalised to 270.
                angle = norm(Math.toDegrees(atan2(dx.toDouble(), (-dy).toDouble())).toFloat())
                invalidate()
                l.endTimeChanged(angle)
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    dragging = false
                    l.eventCancel()
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                dragging = false
                l.eventCancel()
            }
        }
        return true
    }
}
