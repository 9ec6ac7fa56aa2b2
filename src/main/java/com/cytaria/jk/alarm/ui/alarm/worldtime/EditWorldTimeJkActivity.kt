/*
 * Shows one world-time city: its name, its zone's current time as text and as a CirclePicker
 * angle, and its date. actionStart stores the city in the shared mCityBean and in the Intent,
 * initJkView rereads it from the Intent, and initJkData fills the views from it. The delete row is
 * hidden for the current-time entry; otherwise delete runs DeleteCityEvent, then
 * DeleteConfirmListener, which removes the city and returns RESULT_OK.
 */
package com.cytaria.jk.alarm.ui.alarm.worldtime

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.jkalarmclock.widget.CirclePicker
import com.cytaria.jk.alarm.ui.alarm.util.TimeUtils
import com.cytaria.jk.alarm.ui.alarm.worldtime.model.CityItem
import com.cytaria.jk.alarm.ui.base.BaseJkActivity
import com.cytaria.jk.alarm.util.RxUtils
import com.cytaria.jk.alarm.util.StatusBarUtil

class EditWorldTimeJkActivity : BaseJkActivity() {

    companion object {
        /**
         * The city passed to actionStart, also put in the Intent so a recreated screen takes it
         * back. DeleteConfirmListener also reads it. It holds the last city opened, or null when
         * none is given.
         */
        var mCityBean : CityItem? = null;
        /**
         * Sets mCityBean before starting, so it is filled even before the new screen reads its
         * Intent; requestCode comes back to the caller's onActivityResult.
         */
        fun  actionStart(activity: Activity, requestCode: Int, cityItem: CityItem? = null){
            mCityBean = cityItem
            val intent =   Intent(activity, EditWorldTimeJkActivity::class.java).putExtra("city", cityItem)
            activity.startActivityForResult(intent,requestCode);
        }
    }
    override fun setJkLayoutId(): Int {
        return R.layout.activity_edit_world_time_jk
    }
    
    override fun initJkView(savedInstanceState: Bundle?) {
        mCityBean = intent.getSerializableExtra("city") as CityItem?

        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, false)

        findViewById<TextView>(R.id.tv_title).text = "编辑世界时间"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.bt_city_list).setOnClickListener {
            finish()
        }
        // String?.equals is null-safe here: a null city or nickname compares false, so the delete
        // row stays visible.
        if (mCityBean?.nickName.equals("当前时间")){
            findViewById<LinearLayout>(R.id.ll_delete_city).visibility = View.GONE;
        }
        RxUtils.doubleClick(findViewById<TextView>(R.id.bt_delete_city), DeleteCityEvent(this))


    }

    override fun initJkData() {
        findViewById<TextView>(R.id.tv_name).text = mCityBean?.nickName
        // A result such as "08:30" gives timeSplit ["08", "30"], so hour 8 and minute 30 feed the
        // angle and the two labels.
        val timeSplit = TimeUtils.getZonesTime(mCityBean?.zoneName!!).split(":")
        findViewById<CirclePicker>(R.id.timer).setInitialTime(TimeUtils.getFloatAngle(timeSplit[0].toInt(),timeSplit[1].toInt()))
        if (timeSplit.size == 2){
            findViewById<TextView>(R.id.tv_hour).text = timeSplit[0]
            findViewById<TextView>(R.id.tv_minute).text = timeSplit[1]
        }
        // The date labels are set only when the formatted string splits on "-" into exactly two
        // parts; otherwise they keep their layout text.
        val date = TimeUtils.getFormattedDate(mCityBean?.zoneName!!).split("-");
        if (date.size == 2){
            findViewById<TextView>(R.id.tv_date).text = date[0]
            findViewById<TextView>(R.id.tv_real_time).text = date[1]
        }
    }


}
