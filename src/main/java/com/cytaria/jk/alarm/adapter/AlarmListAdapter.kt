/*
 * Binds each Alarm to a list row, with a CirclePicker angle and HH:mm text from its minute count,
 * plus colours, day text and a countdown that depend on whether it is enabled. Its check box
 * writes isEnabled back into the item itself. Depending on the days value, it then passes the item
 * to the ToggleAlarmInterface, and in one branch first saves it through AlarmClockUtils.
 */
package com.cytaria.jk.alarm.adapter

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.jkalarmclock.widget.CirclePicker
import com.cytaria.jk.alarm.ui.alarm.alarmclock.bean.Alarm
import com.cytaria.jk.alarm.ui.alarm.alarmclock.interfaces.ToggleAlarmInterface
import com.cytaria.jk.alarm.ui.alarm.util.AlarmClockUtils
import com.cytaria.jk.alarm.ui.alarm.util.Config
import com.cytaria.jk.alarm.ui.alarm.util.TimeUtils

class AlarmListAdapter(val toggleAlarmInterface: ToggleAlarmInterface) :
    BaseQuickAdapter<Alarm, BaseViewHolder>(R.layout.layout_alarm_item) {

    override fun convert(holder: BaseViewHolder, item: Alarm) {
        holder.setText(R.id.tv_title, item.label)

        // Minutes go to seconds and back so that hour and minute wrap: 450 gives 27000 s, hour 7
        // and minute 30, shown as 07:30; 1500 gives hour 25 % 24 = 1 and minute 0.
        val mAlarmTimeInSeconds = item.timeInMinutes * 60
        val mHour = mAlarmTimeInSeconds / 3600 % 24
        val mMinute = mAlarmTimeInSeconds / 60 % 60

        val circlePicker = holder.getView<CirclePicker>(R.id.circle_picker)
        val floatAngle = TimeUtils.getFloatAngle(mHour, mMinute)
        circlePicker.setInitialTime(floatAngle)
        val bedTimeHour = String.format("%02d:%02d", mHour, mMinute)
        holder.setText(R.id.tv_time, "$bedTimeHour")
        if (item.isEnabled) {
            holder.setVisible(R.id.tv_cycle, true)
            holder.setText(R.id.tv_cycle, Config.getAlarmSelectedDaysString(item.getDays()))
            holder.setTextColor(R.id.tv_title, Color.parseColor("#F8F8F8"))
            holder.setTextColor(R.id.tv_time, Color.parseColor("#F8F8F8"))
            holder.setTextColor(R.id.tv_state, Color.parseColor("#D1D1D1"))

            // With days == -1 the state text depends on today's clock: a time at or before the
            // current day minutes shows the already-rang text instead of a countdown.
            if (item.getDays() == -1) {
                if (item.timeInMinutes <= Config.getCurrentDayMinutes()) {
                    holder.setText(R.id.tv_state, "已经响铃")
                } else {
                    holder.setText(R.id.tv_state, "${Config.scheduleNextAlarm(item, false)}后响铃")
                }
            } else {
                holder.setText(R.id.tv_state, "${Config.scheduleNextAlarm(item, false)}后响铃")
            }

        } else {
            holder.setGone(R.id.tv_cycle, true)
            holder.setText(R.id.tv_state, "未开启")
            holder.setTextColor(R.id.tv_title, Color.parseColor("#ADB3BC"))
            holder.setTextColor(R.id.tv_time, Color.parseColor("#ADB3BC"))
            holder.setTextColor(R.id.tv_state, Color.parseColor("#ADB3BC"))
        }

        // The click listener is replaced on every bind, so it always acts on the item currently
        // bound to this row.
        val checkBox = holder.getView<CheckBox>(R.id.check_bok)
        checkBox.isChecked = item.isEnabled
        checkBox.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Every row is rebound here, before isEnabled is read back from the box.
                notifyDataSetChanged()

                item.isEnabled = checkBox.isChecked
                // Positive days values are reported to the interface without saving.
                if (item.getDays() > 0) {
                    toggleAlarmInterface.alarmToggled(item)
                } else if (item.getDays() == -1) {
                    // When the time of day has already passed, days becomes -2 before the alarm is
                    // saved, so later toggles of this item take the -2 branch.
                    if (item.timeInMinutes <= Config.getCurrentDayMinutes()) {
                        item.setDays(-2)
                    }
                    AlarmClockUtils.updateAlarm(item)
                    toggleAlarmInterface.alarmToggled(item)
                } else if (item.getDays() == -2) {
                    toggleAlarmInterface.alarmToggled(item)
                } else {
                    // For any other days value, a check is undone, item included, without
                    // notifying, and only an uncheck is reported.
                    if (checkBox.isChecked) {
                        checkBox.isChecked = false
                        item.isEnabled = false
                    } else {
                        toggleAlarmInterface.alarmToggled(item)
                    }
                }
            }
        })
    }

}
