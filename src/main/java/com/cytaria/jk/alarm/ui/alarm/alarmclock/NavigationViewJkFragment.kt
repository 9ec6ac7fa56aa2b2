/*
 * Builds a side menu of eight labelled icon entries in a vertical RecyclerView and sends each tap
 * to a screen, a dialog or a web page by its position. The drawer is held in a companion field, so
 * it is shared by every instance and is replaced by each newInstance call. initJkView creates the
 * adapter that initJkData fills. If initJkData ran first, its null-safe adapter calls would do
 * nothing and the menu would stay empty.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.adapter.MenuAdapter
import com.cytaria.jk.alarm.dialog.EarphoneModeDialog
import com.cytaria.jk.alarm.ui.alarm.alarmclock.bean.Menu
import com.cytaria.jk.alarm.ui.alarm.ring.CoolRingActivity
import com.cytaria.jk.alarm.ui.base.BaseJkFragment
import com.cytaria.jk.alarm.ui.mine.AboutUsJkActivity
import com.cytaria.jk.alarm.ui.mine.AlarmStyleJkActivity
import com.cytaria.jk.alarm.ui.mine.FeedbackJkActivity
import com.cytaria.jk.alarm.ui.mine.ProtectJkActivity
import com.cytaria.jk.alarm.ui.web.WebHelper
import org.jetbrains.anko.startActivity

class NavigationViewJkFragment() : BaseJkFragment() {

    /**
     * Stays null until initJkView runs, so every use goes through a null-safe call.
     */
    var menuAdapter: MenuAdapter? = null

    companion object {
        // Drawer hosting this menu, closed before opening some screens
        var drawer_layout: DrawerLayout? = null
        /**
         * Writes the given drawer into the shared companion field rather than into the new
         * instance.
         */
        fun newInstance(mdrawer_layout: DrawerLayout) =
            NavigationViewJkFragment().apply {
                drawer_layout = mdrawer_layout
            }
    }

    override fun setJkLayoutResId() = R.layout.fragment_navigation_view_jk
    override fun initJkData() {
        // The order of these entries sets the positions that the click handler matches. For
        // example, "耳机勿扰" is index 2, which opens the earphone dialog. Inserting or moving an
        // entry means changing the when branches to match.
        val menuDatas = ArrayList<Menu>()
        menuDatas.add(Menu("闹钟主题", R.mipmap.icon_menu_skin))
        menuDatas.add(Menu("权限设置", R.mipmap.icon_menu_permi))
        menuDatas.add(Menu("耳机勿扰", R.mipmap.icon_menu_erji))
        menuDatas.add(Menu("炫酷铃声", R.mipmap.icon_menu_shua))
        menuDatas.add(Menu("意见反馈", R.mipmap.icon_menu_suggest))
        menuDatas.add(Menu("隐私政策", R.mipmap.icon_menu_pri))
        menuDatas.add(Menu("用户协议", R.mipmap.icon_menu_use))
        menuDatas.add(Menu("关于我们", R.mipmap.icon_menu_me))
        menuAdapter?.setNewInstance(menuDatas)
        menuAdapter?.setOnItemClickListener { adapter, view, position ->
            when (position) {
                // Only positions 0 and 1 close the drawer before starting their activity. The
                // other entries open on top of the open drawer.
                0 -> {
                    drawer_layout?.closeDrawers()
                    requireActivity().startActivity<AlarmStyleJkActivity>()
                }
                1 ->{
                    drawer_layout?.closeDrawers()
                    requireActivity().startActivity<ProtectJkActivity>()
                }
                2 -> {
                    // activity!! throws if the fragment is no longer attached when the tap
                    // arrives.
                    EarphoneModeDialog(activity!!).show()
                }
                3 ->  {
                    requireActivity().startActivity<CoolRingActivity>()
                }
                4 ->{
                    requireActivity().startActivity<FeedbackJkActivity>()
                }

                5 -> {
                    // If the fragment has no context, the tap is skipped and no page opens.
                    context?.let {
                        WebHelper.showWeb(
                            it,
                            "privacy_agreement",
                            "隐私政策",
                            0
                        )
                    }
                }

                6 -> {
                    context?.let {
                        WebHelper.showWeb(
                            it,
                            "user_agreement",
                            "用户协议",
                            0
                        )
                    }
                }

                7 ->{
                    requireActivity().startActivity<AboutUsJkActivity>()
                }


            }
        }
    }


    override fun initJkView() {

        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.rcv_menu)
        mRecyclerView.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
        // Created here and only attached to the list on the next line, so initJkData must come
        // after this method.
        menuAdapter = MenuAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_menu).adapter = menuAdapter
    }
}
