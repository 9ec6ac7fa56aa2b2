// Stand-in for an outside helper that starts an activity with extras (not served): builds the Intent and starts it.
package u9b1au8836u77e1u7cf4.u8836u9c45u9f15.u8836u9c45u9f15.u9f98u9c45u7c72u7cf4u8c9cu9c45

import android.app.Activity
import android.content.Intent
import java.io.Serializable

object u8836u9c45u9f15 {
    @JvmStatic
    fun 籲蠶鱅矡(activity: Activity, cls: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(activity, cls)
        for ((k, v) in params) {
            when (v) {
                is String -> intent.putExtra(k, v)
                is Int -> intent.putExtra(k, v)
                is Long -> intent.putExtra(k, v)
                is Boolean -> intent.putExtra(k, v)
                is Serializable -> intent.putExtra(k, v)
            }
        }
        activity.startActivity(intent)
    }
}
