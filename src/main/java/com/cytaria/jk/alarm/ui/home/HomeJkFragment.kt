package com.cytaria.jk.alarm.ui.home

import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.ui.alarm.alarmclock.AlarmClockJkFragment
import com.cytaria.jk.alarm.ui.alarm.alarmclock.NavigationViewJkFragment
import com.cytaria.jk.alarm.ui.alarm.stopwatch.StopwatchJkFragment
import com.cytaria.jk.alarm.ui.alarm.timer.TimerJkFragment
import com.cytaria.jk.alarm.ui.alarm.worldtime.WorldTimeJkFragment
import com.cytaria.jk.alarm.ui.base.BaseJkFragment

/**
 * 首页：侧边菜单 + 闹钟 / 世界时钟 / 秒表 / 计时器
 */
class HomeJkFragment : BaseJkFragment() {

    private val fragments = arrayOfNulls<Fragment>(4)
    private var tabs: List<TextView> = emptyList()
    // Tab to show; kept when setMenuType comes before the view exists.
    private var menuIndex = 0
    private var current = -1

    override fun setJkLayoutResId() = R.layout.fragment_home_jk

    override fun initJkView() {
        val drawer = requireView().findViewById<DrawerLayout>(R.id.drawer_layout)!!
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_nav, NavigationViewJkFragment.newInstance(drawer)).commit()
        fragments[0] = AlarmClockJkFragment.newInstance(drawer)
        tabs = listOf(R.id.tv_tab_alarm, R.id.tv_tab_world, R.id.tv_tab_stopwatch, R.id.tv_tab_timer)
            .map { requireView().findViewById<TextView>(it)!! }
        tabs.forEachIndexed { i, tv -> tv.setOnClickListener { showTab(i) } }
        current = -1
        showTab(menuIndex)
    }

    override fun initJkData() {
    }

    /** "alarm" shows the alarm list, "timer" the timer. */
    fun setMenuType(type: String) {
        menuIndex = if (type == "timer") 3 else 0
        if (isLoaded) showTab(menuIndex)
    }

    private fun showTab(index: Int) {
        menuIndex = index
        if (index == current) return
        val transaction = childFragmentManager.beginTransaction()
        if (current >= 0) fragments[current]?.let { transaction.hide(it) }
        val fragment = fragments[index]
        if (fragment == null) {
            val created = when (index) {
                1 -> WorldTimeJkFragment()
                2 -> StopwatchJkFragment()
                else -> TimerJkFragment()
            }
            fragments[index] = created
            transaction.add(R.id.fl_home_content, created)
        } else if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.fl_home_content, fragment)
        }
        transaction.commit()
        current = index
        tabs.forEachIndexed { i, tv ->
            tv.setTextColor(resources.getColor(if (i == index) R.color.default_tab_selected_color else R.color.default_tab_default_color))
        }
    }
}
