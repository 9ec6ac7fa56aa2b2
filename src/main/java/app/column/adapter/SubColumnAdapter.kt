/*
 * Binds sub-column entries to item_sub_column rows. tv_item gets the name, and tv_line repeats the
 * name only for the selected entry and is cleared for the others. Rows with an empty or null name
 * get no text update.
 */
package app.column.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.bean.ColumnSutBean

class SubColumnAdapter : BaseQuickAdapter<ColumnSutBean.Data.Col, BaseViewHolder>(R.layout.item_sub_column){
    override fun convert(holder: BaseViewHolder, item: ColumnSutBean.Data.Col) {
        if(!TextUtils.isEmpty(item?.name)){
            holder.setText(R.id.tv_item,item.name)
            if (item.isSelected){
                holder.setText(R.id.tv_line,item.name)
            }else{
                holder.setText(R.id.tv_line,"")
            }
        }
    }
}
