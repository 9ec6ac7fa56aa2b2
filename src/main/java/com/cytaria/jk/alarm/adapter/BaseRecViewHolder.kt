/*
 * A plain open RecyclerView.ViewHolder that subclasses can extend.
 */
package com.cytaria.jk.alarm.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseRecViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
