/*
 * Orders laps by descending id, so the lap with the highest id sorts first and equal ids compare
 * as zero.
 */
package com.cytaria.jk.alarm.ui.alarm.stopwatch

import com.cytaria.jk.alarm.ui.alarm.stopwatch.bean.Lap

import java.util.Comparator

class LapComparator : Comparator<Lap> {
    override fun compare(l0: Lap, l1: Lap): Int {
        return if (l1.id == l0.id) {
            0
        } else if (l1.id > l0.id) {
            1
        } else {
            -1
        }
    }
}
