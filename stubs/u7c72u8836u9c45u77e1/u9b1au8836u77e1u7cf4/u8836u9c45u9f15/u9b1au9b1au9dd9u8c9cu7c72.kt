// Stand-in (obfuscated name kept) for the permission library's request builder: hands on to the RxPermissions stand-in.
package u7c72u8836u9c45u77e1.u9b1au8836u77e1u7cf4.u8836u9c45u9f15

import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable

class u9b1au9b1au9dd9u8c9cu7c72(private val activity: FragmentActivity) {
    private var permissions: Array<out String> = emptyArray()

    fun 貜鬚鷙(vararg permissions: String): u9b1au9b1au9dd9u8c9cu7c72 {
        this.permissions = permissions
        return this
    }

    fun 糴籲貜鱅鱅竈蠶(onResult: (u8836u9c45u9f15) -> Unit): Disposable =
        RxPermissions(activity).request(*permissions).subscribe { onResult(it) }
}
