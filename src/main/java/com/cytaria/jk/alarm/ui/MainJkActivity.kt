package com.cytaria.jk.alarm.ui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.ui.base.BaseJkActivity
import com.cytaria.jk.alarm.ui.home.HomeJkFragment
import com.cytaria.jk.alarm.util.ObjectUtils
import com.cytaria.jk.alarm.util.ToastUtils
import download.download.core.DownloadListener
import kotlinx.android.synthetic.main.activity_main_jk.*

class MainJkActivity : BaseJkActivity(){
    var homeFragment: HomeJkFragment? = null
    var lastIntent: Intent? = null
    var firstTime: Long = 0

    override fun setJkLayoutId()= R.layout.activity_main_jk

    override fun initJkData() {

    }

    override fun initJkView(savedInstanceState: Bundle?) {
        // Kept across calls so the tab handler shows the existing fragment instead of adding a
        // second copy.
        // A recreated activity takes back the fragment that the fragment manager restored.
        if (homeFragment == null) {
            homeFragment= supportFragmentManager.findFragmentById(R.id.fragment_layout) as HomeJkFragment? ?: HomeJkFragment()
        }
        setDefaultFragment()

        ll_two.setOnClickListener {
            //如果第一个标签已选中，则不执行后续方法
            if (ll_one.isSelected) {
                return@setOnClickListener
            } else {
                val fm = supportFragmentManager
                val transaction = fm.beginTransaction()
                //先隐藏掉fragment
                hideFragment(transaction)
                //将其他tab设置为默认图标
                updateDefault()
                val instance = DownloadListener.getInstance(this@MainJkActivity)
                instance.showNotification(false)
                instance.start()
                if (homeFragment == null) {
                    //如果还没实例化就实例化一个
                    homeFragment = HomeJkFragment()
                    transaction.add(R.id.fragment_layout, homeFragment!!)
                } else {
                    //如果已经实例化过，就直接显示出来
                    transaction.show(homeFragment!!)
                }
                tv_two.setTextColor(resources.getColor(R.color.default_tab_selected_color))
                iv_two.setImageResource(R.drawable.icon_default_tab_home_selected)
                ll_two.isSelected = true
                transaction.commit()
            }
        }
        ll_three.setOnClickListener {
            if (ll_two.isSelected) {
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //处理穿屏数据
        dealResponse(intent)

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        //处理穿屏数据
        dealResponse(intent)
    }

    /**
     * 处理穿屏数据
     */
    private fun dealResponse(intent: Intent?){
        // onNewIntent may deliver a null intent.
        if (intent == null) {
            return
        }
        reqFirstConfig(intent)
        val intentStr = intent.getStringExtra("intent")
        if (ObjectUtils.isNotEmpty(intentStr)) {
            // Both known values pass the same string to the home fragment; other values are
            // ignored, but the extra is still cleared below.
            when(intentStr) {
                "alarm" -> {
                    setMenuType("alarm")
                }
                "timer" -> {
                    setMenuType("timer")
                }
                else -> {

                }
            }
            if (lastIntent!=null) {
                startActivity(lastIntent)
            }
            // Clears the extra on getIntent(), the activity's stored intent, so a later read of it
            // does not route again.
            getIntent().removeExtra("intent")
        }
    }

    private fun reqFirstConfig(intent: Intent?) {
        if (intent?.getIntExtra("fromTag", 0) != null) {
            intent?.getIntExtra("fromTag", 0)
        }
    }


    private fun hideFragment(transaction: FragmentTransaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
    }


    private fun setDefaultFragment() {
        val instance = DownloadListener.getInstance(this)
        instance.showNotification(false)
        instance.start()
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // homeFragment is assigned in initJkView right before this call, so the non-null assertion
        // holds here. A restored fragment is already added.
        if (!homeFragment!!.isAdded) transaction.add(R.id.fragment_layout, homeFragment!!)
        transaction.commit()
        tv_two.setTextColor(resources.getColor(R.color.default_tab_selected_color))
        iv_two.setImageResource(R.drawable.icon_default_tab_home_selected)
        ll_two.isSelected = true
    }

    // Resets all three tabs to the unselected look before the chosen tab is marked selected.
    private fun updateDefault() {
        ll_one.isSelected = false
        ll_two.isSelected = false
        ll_three.isSelected = false
        tv_one.setTextColor(resources.getColor(R.color.default_tab_default_color))
        tv_two.setTextColor(resources.getColor(R.color.default_tab_default_color))
        tv_three.setTextColor(resources.getColor(R.color.default_tab_default_color))
        iv_one.setImageResource(R.drawable.icon_default_one)
        iv_two.setImageResource(R.drawable.icon_default_tab_home_unselected)
        iv_three.setImageResource(R.drawable.icon_default_three)
    }


    /**
     * 切换首页显示的页面（"alarm"、"timer"）
     */
    fun setMenuType(type: String) {
        // Does nothing while the fragment has not been created.
        if (homeFragment != null) {
            homeFragment!!.setMenuType(type)
        }
    }


    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // firstTime starts at 0, so the first press always shows the toast. A second press within
        // 2000 ms exits; presses at 0 and 1500 ms finish, while at 0 and 2500 ms the second only
        // re-arms the window.
        if (secondTime - firstTime > 2000) {
            ToastUtils.showShort("再按一次退出程序")
            firstTime = secondTime
        } else {
            finish()
        }
    }


}
