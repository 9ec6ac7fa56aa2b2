// Stand-in (obfuscated name kept) for the immersive status-bar call: hands on to immersionbar 3.2.2.
package u7c72u8836u9c45u77e1.u7c72u8836u9c45u77e1.u8836u9c45u9f15

import android.app.Activity
import com.gyf.immersionbar.ImmersionBar

class u9dd9u9f98_2 private constructor(private val bar: ImmersionBar) {

    fun 颱齇蠶爩貜鬚() {
        bar.init()
    }

    companion object {
        @JvmStatic
        fun 龘蠶鬚矡鱅龘鷙(activity: Activity) = u9dd9u9f98_2(ImmersionBar.with(activity))
    }
}
