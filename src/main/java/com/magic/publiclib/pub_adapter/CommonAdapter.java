/*
 * Binds a list to a RecyclerView using one row layout. onCreateViewHolder inflates each row and
 * wires its click and long-click handlers once per holder, and onBindViewHolder passes each item
 * to the subclass's convert(). The adapter holds the caller's own list reference, which getDatas()
 * and setList() expose and replace.
 */
package com.magic.publiclib.pub_adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter for a list of T shown with one row layout; subclasses fill a row in
 * convert(). Clicks and long clicks on a row go to the OnItemClickListener with the row's adapter
 * position and item.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    protected final Context mContext;
    private final int mLayoutId;
    private List<T> mDatas;
    private OnItemClickListener<T> mOnItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(View view, CommonViewHolder holder, @Nullable T item, int position);

        boolean onItemLongClick(View view, CommonViewHolder holder, @Nullable T item, int position);
    }

    public CommonAdapter(Context context, List<T> datas, @LayoutRes int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    public abstract void convert(CommonViewHolder holder, T item);

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        final CommonViewHolder holder = new CommonViewHolder(itemView);
        // The position is read when the click happens, not when the holder is created, because a
        // holder is reused for different rows; NO_POSITION, for a row being removed or not yet
        // laid out, is skipped.
        itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, holder, getItem(position), position);
            }
        });
        itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            // Returns false when there is no listener or no position, so the long press is not
            // consumed.
            return mOnItemClickListener != null && position != RecyclerView.NO_POSITION
                    && mOnItemClickListener.onItemLongClick(v, holder, getItem(position), position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        // Unlike getItemCount, this assumes a non-null list; with a null list the count is 0, so
        // no position is ever bound.
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    private T getItem(int position) {
        // An out-of-range position gives null instead of throwing, which is why the listener's
        // item is marked Nullable.
        return mDatas != null && position < mDatas.size() ? mDatas.get(position) : null;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /** Replaces the whole list and redraws. */
    public void setList(List<T> datas) {
        // The caller's list is kept as it is, so later changes to that list appear only after a
        // notify call.
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }
}
