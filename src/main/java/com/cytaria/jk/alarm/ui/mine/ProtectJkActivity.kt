package com.cytaria.jk.alarm.ui.mine

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.ui.base.BaseJkActivity
import com.cytaria.jk.alarm.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_protect_jk.*

/**
 * 权限设置
 */
class ProtectJkActivity : BaseJkActivity() {

    override fun setJkLayoutId() = R.layout.activity_protect_jk

    override fun initJkView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        iv_back.setOnClickListener { finish() }
        tv_title.text = "权限设置"
        bt_open_settings.setOnClickListener {
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
        }
    }

    override fun initJkData() {
        tv_permissions.text = "为保证闹钟准时响铃，请在系统设置中为本应用开启以下权限：\n" +
                "1. 通知：显示闹钟和计时器提醒\n" +
                "2. 闹钟和提醒：准时触发闹钟\n" +
                "3. 自启动与后台运行：应用关闭后闹钟仍能响铃\n" +
                "4. 存储：保存下载的铃声\n" +
                "5. 修改系统设置：将铃声设为系统闹钟铃声"
    }
}
