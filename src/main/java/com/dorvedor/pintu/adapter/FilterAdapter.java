/*
 * Binds a list of filter previews to a RecyclerView. Each row, built from item_filter, shows the
 * item's bitmap and its filter's name. Clicks go to an optional OnItemClickListener, set after
 * construction, through its int-position callback.
 */
package com.dorvedor.pintu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvedor.pintu.R;
import com.dorvedor.pintu.listener.OnItemClickListener;
import com.dorvedor.pintu.model.template.PopupFilterItem;

import java.util.List;

/**
 * Filter thumbnails with their names. A tap reports the position.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private Context mContext;
    /**
     * The caller's list is held, not copied, so changes to it show only after the adapter is
     * notified.
     */
    private List<PopupFilterItem> mItems;
    private OnItemClickListener onItemClickListener = null;

    public FilterAdapter(Context context, List<PopupFilterItem> items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        PopupFilterItem item = mItems.get(position);
        holder.ivFilter.setImageBitmap(item.getBitmap());
        holder.tvName.setText(item.getFilterItem().getName());
        // The listener is looked up at click time, so one set after binding still receives clicks.
        // The position is the one fixed when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new FilterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_filter, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView ivFilter;
        TextView tvName;

        public FilterViewHolder(View itemView) {
            super(itemView);
            ivFilter = (ImageView) itemView.findViewById(R.id.iv_filter);
            tvName = (TextView) itemView.findViewById(R.id.tv_filter_name);
        }
    }
}
