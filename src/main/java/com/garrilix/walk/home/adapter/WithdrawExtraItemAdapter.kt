/*
 * Shows progress beans as rows, each with a title and a status label. setList copies the list in
 * and redraws every row. Binding maps each row's status to a string and a colour by indexing two
 * parallel arrays.
 */
package com.garrilix.walk.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.bean.WithdrawExtraProgressBean
import com.garrilix.walk.R

/** The videos of the extra withdrawal, one row each, with its status: 0 to do, 1 current, 2 done. */
class WithdrawExtraItemAdapter : RecyclerView.Adapter<WithdrawExtraItemAdapter.Holder>() {

    /**
     * A private copy, so later changes to the caller's list do not show until setList runs again.
     */
    private val items = mutableListOf<WithdrawExtraProgressBean>()

    /** Replaces the rows with a copy of [list]. */
    fun setList(list: List<WithdrawExtraProgressBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_withdraw_extra, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.titleTv.text = item.text
        // status indexes STATUS_TEXT and STATUS_COLOR directly, so it must be 0, 1 or 2. For
        // example, status 1 picks the "current" text and its colour.
        holder.statusTv.setText(STATUS_TEXT[item.status])
        holder.statusTv.setTextColor(ContextCompat.getColor(holder.itemView.context, STATUS_COLOR[item.status]))
    }

    override fun getItemCount(): Int = items.size

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes holder creation throw if the item layout lacks this id.
         */
        val titleTv: TextView = view.findViewById<TextView>(R.id.withdraw_extra_item_title)!!
        val statusTv: TextView = view.findViewById<TextView>(R.id.withdraw_extra_item_status)!!
    }

    private companion object {
        val STATUS_TEXT = intArrayOf(
            R.string.withdraw_extra_status_todo, R.string.withdraw_extra_status_current, R.string.withdraw_extra_status_done
        )
        val STATUS_COLOR = intArrayOf(
            R.color.withdraw_extra_status_todo, R.color.withdraw_extra_status_current, R.color.withdraw_extra_status_done
        )
    }
}
