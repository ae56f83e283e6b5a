/*
 * Renders a form of parameter fields in four layouts keyed by the SpConstant item types: text
 * input, single select, multi select, and a "chosen" summary row. User changes go out only through
 * OnItemClickListener: typed text goes to inputBackText, and option taps go to onItemClickListener
 * with the outer row's layoutPosition and the option index. The adapter does not write to item
 * data itself. A BASIC_CHOSE row shows "已选择" when any option of its item has stStatus set, and it
 * finds that item by subtracting headerLayoutCount from the position.
 */
package com.example.tanwanmaoproject.adapter

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.MyBasicParametersBean
import com.tencent.qcloud.tuicore.util.SpConstant

class BasicParametersAdapter(
    val onItemClickListener: OnItemClickListener,
) : BaseMultiItemQuickAdapter<MyBasicParametersBean, BaseViewHolder>() {

    init {
        addItemType(SpConstant.BASIC_INPUT, R.layout.item_basicparameters_input)
        addItemType(SpConstant.BASIC_SELECT, R.layout.item_basicparameters_select)
        addItemType(SpConstant.BASIC_MULTISELECT, R.layout.item_basicparameters_multiselec)
        addItemType(SpConstant.BASIC_CHOSE, R.layout.item_basicparameters_chose)
    }

    override fun convert(holder: BaseViewHolder, item: MyBasicParametersBean) {
        holder.setText(R.id.tvCnName, item.cnName)
        holder.setGone(R.id.tvRequire, item.require)
        when (holder.itemViewType) {
            SpConstant.BASIC_INPUT -> {
                val edCnName = holder.getView<EditText>(R.id.edCnName)
                // Any inputType other than "string" or "number" leaves the EditText's previous
                // input type, which on a recycled view may belong to another row.
                if (item.inputType == "string") {
                    edCnName.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
                } else if (item.inputType == "number") {
                    edCnName.inputType = InputType.TYPE_CLASS_NUMBER
                }
                edCnName.hint = item.placeHolder

                (edCnName.getTag(R.id.edCnName) as? TextWatcher)?.let { edCnName.removeTextChangedListener(it) }
                // 创建一个TextWatcher
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        // 用户输入了新的文本
                        onItemClickListener.inputBackText(holder.layoutPosition, edCnName.text.toString())
                    }
                }
                edCnName.addTextChangedListener(watcher)
                edCnName.setTag(R.id.edCnName, watcher)

                // This runs after the watcher is attached, so restoring saved text also calls
                // inputBackText. An empty edContext clears the field.
                if (item.edContext.isNotEmpty()) {
                    edCnName.setText(item.edContext)
                } else {
                    edCnName.setText("")
                }
            }
            SpConstant.BASIC_SELECT -> {
                // A fresh inner adapter and a three-column grid are created on every bind, so the
                // options shown always come from this item.
                val mAdapter = BasicParametersSelectMultiselectAdapter()
                val myAccountSourceRecyclerView: RecyclerView = holder.getView(R.id.myAccountSourceRecyclerView)
                myAccountSourceRecyclerView.layoutManager = GridLayoutManager(context, 3)
                myAccountSourceRecyclerView.adapter = mAdapter

                // 添加数据
                mAdapter.setList(item.options)
                mAdapter.setOnItemClickListener { _, _, position ->
                    onItemClickListener.onItemClickListener(holder.layoutPosition, position)
                }
            }
            // Wiring identical to the BASIC_SELECT branch: both report the same pair of row
            // position and option index.
            SpConstant.BASIC_MULTISELECT -> {
                val mAdapter = BasicParametersSelectMultiselectAdapter()
                val myAccountSourceRecyclerView: RecyclerView = holder.getView(R.id.myAccountSourceRecyclerView)
                myAccountSourceRecyclerView.layoutManager = GridLayoutManager(context, 3)
                myAccountSourceRecyclerView.adapter = mAdapter

                // 添加数据
                mAdapter.setList(item.options)
                mAdapter.setOnItemClickListener { _, _, position ->
                    onItemClickListener.onItemClickListener(holder.layoutPosition, position)
                }
            }
            SpConstant.BASIC_CHOSE -> {
                // The text is cleared when nothing is selected, so the hint set below becomes
                // visible.
                Log.e("当前状态", "convert: holder.layoutPosition = ${holder.layoutPosition}")
                if (backStatus(holder.layoutPosition)) {
                    holder.setText(R.id.tvGameAreaClothing, "已选择")
                } else {
                    holder.setText(R.id.tvGameAreaClothing, "")
                }
                holder.getView<TextView>(R.id.tvGameAreaClothing).hint = "请选择${item.cnName}"
            }
        }
    }

    /**
     * Converts an adapter position to a data index by subtracting header rows; for example, one
     * header and layoutPosition 3 read item 2. Any exception, such as an out-of-range index, gives
     * false, as does an item with no option whose stStatus is set.
     */
    private fun backStatus(position: Int): Boolean {
        try {
            val itemCurrent = getItem(position - headerLayoutCount)
            for (option in itemCurrent.options) {
                if (option.stStatus) {
                    return true
                }
            }
        } catch (e: Exception) {
            return false
        }
        return false
    }

    /**
     * Callbacks that carry layoutPosition values, which include header rows; the second argument
     * of onItemClickListener is the index inside the item's options.
     */
    interface OnItemClickListener {
        fun inputBackText(position: Int, edContext: String)
        fun onItemClickListener(position: Int, childPosition: Int)
    }
}
