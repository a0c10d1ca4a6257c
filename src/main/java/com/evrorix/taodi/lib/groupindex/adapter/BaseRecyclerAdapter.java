/*
 * Subclasses supply only a layout id and a binding, while this class inflates rows and reports
 * taps. One click listener is attached per created row, and it looks up the row's position at tap
 * time. A recycled row therefore reports the item it currently shows. The adapter reads the
 * caller's list on every count, bind and tap, so edits show after the caller notifies.
 */
package com.evrorix.taodi.lib.groupindex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrorix.taodi.lib.groupindex.adapter.listener.OnItemClickListener;

import java.util.List;

/**
 * A list adapter with one row layout. The list is kept by reference, so callers may refill it and
 * call notifyDataSetChanged. Subclasses give the layout and bind an item to a row.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.RowHolder> {
    protected final Context context;
    protected final List<T> list;
    /**
     * Read at tap time, so it may be set after rows exist.
     */
    private OnItemClickListener<T> listener;

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    /**
     * The layout inflated for each row.
     */
    protected abstract int getLayoutId();

    /**
     * Shows the item in the row view.
     */
    protected abstract void bindItem(View view, T item, int position);

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since the RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        RowHolder holder = new RowHolder(view);
        // Attached once per holder, not on each bind, because the position is looked up when
        // tapped.
        view.setOnClickListener(new RowClickListener(holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        // holder.itemView is the inflated layout root, passed as is to bindItem.
        bindItem(holder.itemView, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds one row view.
     */
    public static class RowHolder extends RecyclerView.ViewHolder {
        public RowHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Passes a row tap to the listener with the row's current item.
     */
    private class RowClickListener implements View.OnClickListener {
        final RowHolder holder;

        RowClickListener(RowHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The size check also covers a list that was shortened before notifyDataSetChanged
            // ran.
            int pos = holder.getBindingAdapterPosition();
            // A row being removed or rebound has no position.
            if (listener == null || pos == RecyclerView.NO_POSITION || pos >= list.size()) {
                return;
            }
            listener.onItemClick(BaseRecyclerAdapter.this, list.get(pos), pos);
        }
    }
}
