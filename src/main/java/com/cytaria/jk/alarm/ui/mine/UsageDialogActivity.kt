/*
 * Shows a frame animation in a window pinned to the bottom of the screen at full width and content
 * height, and stops the animation when the activity is destroyed.
 */
package com.cytaria.jk.alarm.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.cytaria.jk.alarm.R

class UsageDialogActivity : AppCompatActivity() {
    @JvmField
    var drawable:AnimationDrawable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_anim)
        window.setGravity(Gravity.BOTTOM)
        val layout = window?.attributes.apply {
            this?.width = WindowManager.LayoutParams.MATCH_PARENT
            this?.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        window.attributes = layout
        val iv_usage_anim = findViewById<ImageView>(R.id.iv_usage_anim)
        // The cast expects the image view's drawable to be an AnimationDrawable; the reference is
        // kept so onDestroy can stop it.
        drawable = iv_usage_anim.drawable as AnimationDrawable
        drawable?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (drawable?.isRunning == true)  drawable?.stop()
    }
}
