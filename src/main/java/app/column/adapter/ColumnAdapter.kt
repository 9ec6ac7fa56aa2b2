/*
 * Binds each ColumnListBean.Data entry to an item_column row; BaseQuickAdapter calls convert once
 * for every row it shows. The rank area on the left depends on state. A playing entry shows a
 * special icon and a highlighted title. When nothing is playing, the first three positions show
 * medal images and later rows show a 1-based number. Each row has two tap targets: tv_ly opens a
 * web page through WebHelper using the item's id, and tv_sm passes the item to the listener set by
 * the host.
 */
package app.column.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.bean.ColumnListBean
import com.cytaria.jk.alarm.ui.web.WebHelper

class ColumnAdapter : BaseQuickAdapter<ColumnListBean.Data, BaseViewHolder>(R.layout.item_column){
    /**
     * Assigned by the host screen; while it is null, taps on tv_sm do nothing.
     */
    var listener: OnColumnClickListener ?= null
    override fun convert(holder: BaseViewHolder, item: ColumnListBean.Data) {
        // Title and subtitle are written only when non-empty; an empty or null value leaves
        // whatever text the view already holds.
        if(!TextUtils.isEmpty(item.title)){
            holder.setText(R.id.tv_title,item?.title)
        }
        if(!TextUtils.isEmpty(item.aword)){
            holder.setText(R.id.ari_title,item?.aword)
        }
        // The playing state takes priority over rank, so a playing entry at position 0 still shows
        // the playing icon and not the top1 medal.
        if (item.isPlaying){
            holder.setGone(R.id.top_number,true)
            holder.setVisible(R.id.img_number,true)
            holder.setImageResource(R.id.img_number,R.mipmap.dang_gequ)
            holder.setTextColor(R.id.tv_title,Color.parseColor("#FF5353"))
        }else{
            holder.setTextColor(R.id.tv_title,Color.parseColor("#FFFFFF"));
            // The adapter position picks the badge: 0, 1 and 2 get the top1 to top3 images, while
            // position 5 falls through to the text "6".
            if (holder.position == 0) {
                holder.setImageResource(R.id.img_number, R.mipmap.top1);
                holder.setGone(R.id.top_number, true);
                holder.setVisible(R.id.img_number, true);
            } else if (holder.position == 1) {
                holder.setImageResource(R.id.img_number, R.mipmap.top2);
                holder.setGone(R.id.top_number, true);
                holder.setVisible(R.id.img_number, true);
            } else if (holder.position == 2) {
                holder.setGone(R.id.top_number, true);
                holder.setImageResource(R.id.img_number, R.mipmap.top3);
                holder.setVisible(R.id.img_number, true);
            } else {
                // The image is cleared before the view is hidden, so a recycled view holder does
                // not keep an old medal or playing icon.
                holder.setImageResource(R.id.img_number, 0);
                holder.setGone(R.id.img_number, true);
                holder.setVisible(R.id.top_number, true);
                holder.setText(R.id.top_number, (holder.position + 1).toString());
            }
        }
        // Listeners are set again on every bind so that each closure captures the item now bound
        // to this row.
        holder.getView<TextView>(R.id.tv_ly).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The item's id is appended as a query value, so every entry opens its own page.
                WebHelper.showNewWeb(context,"https://iring.diyring.cc/friend/YOUR_APP_ID?wno="+item.id,"szcl")
            }
        })
        holder.getView<TextView>(R.id.tv_sm).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (listener != null){
                    listener?.onClick(item)
                }
            }
        })
    }
    interface OnColumnClickListener{
        fun onClick(item: ColumnListBean.Data)
    }
}
