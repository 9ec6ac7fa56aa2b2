/*
 * Shows a drawable resource in a full-screen dialog. getView builds an ImageView that fills its
 * parent, showDetailPhoto makes it the dialog content, and tapping the image closes the dialog.
 */
package com.cytaria.jk.alarm.util

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

class ShowBigPhoto(val context: Context, val resource:Int) {

    private fun getView(): ImageView{
        val imageView = ImageView(context)
        // With CENTER_CROP the image fills the screen and its edges may be cut off.
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.layoutParams = params
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(resource)
        return imageView
    }
    fun showDetailPhoto(){
        // This theme gives a black background with no title bar and hides the status bar.
        val dialog = Dialog(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val view = getView()
        dialog.setContentView(view)
        dialog.show()
        view.setOnClickListener {
            dialog.dismiss()
        }
    }
}
