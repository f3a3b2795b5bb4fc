/*
 * Plain RecyclerView holder, plus the callback interfaces adapters use to report row clicks, long
 * clicks and clicks on a child view with the item and its adapter position.
 */
package com.dorromex.baselib.recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(T item, int position);
    }

    public interface OnItemChildClickListener<T> {
        void onItemChildClick(View view, T item, int position);
    }
}
