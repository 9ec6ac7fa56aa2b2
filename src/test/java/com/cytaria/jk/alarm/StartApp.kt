/*
 * Finds the activity answering MAIN/LAUNCHER in the app's package and takes it through
 * Robolectric's full start, with StandInServer started before launch. It then collects a roots
 * list: the activity's decor view, plus the latest dialog's if it is still showing. The same list
 * is walked twice: once to print the text of each visible TextView, and once to draw a 720x1280
 * PNG, with each dialog painted over a dimmed activity.
 */
package com.cytaria.jk.alarm

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer
import java.io.File
import java.time.Duration

/**
 * The app's start under Robolectric (its host here), not part of the test run:
 * `mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 * Starts the stand-in server, launches the MAIN/LAUNCHER activity, lets the main looper run,
 * prints the texts on screen and saves target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        println("stand-in server: ${StandInServer.start()}")
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // first() throws NoSuchElementException if no activity in the package answers this intent.
        val info = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        launch.setClassName(info.packageName, info.name)
        // setup() drives create, start, postCreate, resume and making the window visible, in that
        // order.
        val activity = Robolectric.buildActivity(Class.forName(info.name) as Class<android.app.Activity>, launch).setup().get()
        // Moves the paused main looper's clock forward 500 ms and runs every task due by then,
        // including delayed posts shorter than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val roots = mutableListOf(activity.window.decorView)
        // Only the most recent dialog is taken, and only while it is showing, so roots holds at
        // most two views.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { roots.add(it.window!!.decorView) }
        println("screen: ${activity.javaClass.simpleName}")
        roots.forEach { printTexts(it) }
        val w = 720
        val h = 1280
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        roots.forEachIndexed { i, root ->
            if (i > 0) canvas.drawColor(Color.argb(120, 0, 0, 0))
            // Dialogs get 90% of the width: 720 * 9 / 10 = 648.
            val rw = if (i == 0) w else w * 9 / 10
            // The activity is forced to exactly 720x1280, while a dialog may take up to 1280 in
            // height and keeps its own measured height.
            root.measure(View.MeasureSpec.makeMeasureSpec(rw, View.MeasureSpec.EXACTLY),
                if (i == 0) View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
                else View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST))
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
            canvas.save()
            // Centres each root horizontally. The vertical centring is multiplied by i, so the
            // activity (i = 0) stays at the top and a dialog is centred. For example, a 648x400
            // dialog lands at (36, 440). coerceAtLeast stops a tall dialog from starting above the
            // top.
            canvas.translate(((w - root.measuredWidth) / 2).toFloat(), ((h - root.measuredHeight) / 2).toFloat().coerceAtLeast(0f) * i)
            root.draw(canvas)
            canvas.restore()
        }
        // The relative path resolves against the working directory, which is the module directory
        // under Maven.
        val out = File("target/start.png")
        out.parentFile!!.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: ${out.absolutePath}")
    }

    /**
     * Walks the tree depth first. An invisible or gone view is skipped together with its whole
     * subtree, blank texts are left out, and line breaks are flattened so each text prints on one
     * line.
     */
    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text.toString().replace("\n", " "))
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
