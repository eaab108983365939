/*
 * Adapter base for lists that use one item layout. Subclasses fill each inflated row in convert,
 * setData swaps the backing list, and a single listener receives taps on whole rows.
 */
package com.garrilix.walk.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** One-layout adapter: each item is inflated from layoutId and bound in convert. */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(CommonViewHolder holder, View view, int position);
    }

    private final LayoutInflater inflater;
    private final int layoutId;
    /**
     * Null until setData runs; getItemCount then reports 0, so onBindViewHolder is never reached.
     */
    private List<T> data;
    private OnItemClickListener onItemClickListener;

    public CommonRecyclerAdapter(Context context, int layoutId) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    public abstract void convert(CommonViewHolder holder, T item, int viewType);

    /** Shows the given list itself (not a copy), so changes to its items show on the next notify. */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CommonViewHolder holder = new CommonViewHolder(inflater.inflate(layoutId, parent, false));
        // The position is read when the row is tapped, not when the holder is created, because
        // holders are reused for other rows.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            // NO_POSITION means the holder no longer maps to an item, so such taps are dropped.
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(holder, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        // getItemViewType is not overridden here, so subclasses get the default type unless they
        // override it.
        convert(holder, data.get(position), getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
