/*
 * Binds ColumnListBean.Data entries to the same item_column layout as ColumnAdapter but without
 * medal images. When a row is not playing, it always shows its 1-based position as text. A playing
 * row shows the playing icon and a highlighted title. Tapping tv_ly opens a web page built from
 * the item's id. Tapping tv_sm hands the item to OnPlainColumnClickListener.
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

class ColumnPlainAdapter : BaseQuickAdapter<ColumnListBean.Data, BaseViewHolder>(R.layout.item_column){
    /**
     * While this is null, tv_sm taps are ignored.
     */
    var listener: OnPlainColumnClickListener ?= null
    override fun convert(holder: BaseViewHolder, item: ColumnListBean.Data) {
        if(!TextUtils.isEmpty(item.title)){
            holder.setText(R.id.tv_title,item?.title)
        }
        if(!TextUtils.isEmpty(item.aword)){
            holder.setText(R.id.ari_title,item?.aword)
        }
        if (item.isPlaying){
            holder.setGone(R.id.top_number,true)
            holder.setVisible(R.id.img_number,true)
            holder.setImageResource(R.id.img_number,R.mipmap.dang_gequ)
            holder.setTextColor(R.id.tv_title,Color.parseColor("#FF5353"))
        }else{
            holder.setTextColor(R.id.tv_title,Color.parseColor("#FFFFFF"));
            // The image resource is reset to 0 so that a recycled row that was previously playing
            // drops the icon. For example, position 0 then shows the text "1".
            holder.setImageResource(R.id.img_number, 0);
            holder.setGone(R.id.img_number, true);
            holder.setVisible(R.id.top_number, true);
            holder.setText(R.id.top_number, (holder.position + 1).toString());
        }
        holder.getView<TextView>(R.id.tv_ly).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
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
    interface OnPlainColumnClickListener{
        fun onClick(item: ColumnListBean.Data)
    }
}
