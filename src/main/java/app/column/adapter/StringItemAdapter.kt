/*
 * Shows a list of strings in item_string rows. Tapping a row's delete icon passes that row's
 * string to the listener. The adapter does not remove the entry itself, so that is left to the
 * listener.
 */
package app.column.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.jk.alarm.R

class StringItemAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_string){
    var listener: OnStringClickListener ?= null
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_content,item)
        holder.getView<ImageView>(R.id.img_delete).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (listener != null){
                    listener?.onClick(item)
                }
            }
        })
    }
    interface OnStringClickListener{
        fun onClick(str: String)
    }
}
