/*
 * Lists template previews from TemplateEvent items and reports each tap by position to an
 * OnTemplateItemClickListener. Each bind hides the VIP badge, loads the preview with Glide while
 * caching every form on disk, and sets a click handler. Unlike LinearTemplateAdapter, no current
 * item is tracked, so every tap is forwarded, repeats included.
 */
package com.dorvedor.pintu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvedor.pintu.R;
import com.dorvedor.pintu.event.TemplateEvent;
import com.dorvedor.pintu.listener.OnTemplateItemClickListener;

import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {


    /**
     * May be null; getItemCount then reports zero items.
     */
    List<TemplateEvent> mEvents;
    Context mContext;

    OnTemplateItemClickListener onItemClickListener = null;

    public TemplateAdapter() {
    }

    public TemplateAdapter(Context context, List<TemplateEvent> events) {
        this.mEvents = events;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mEvents != null ? mEvents.size() : 0;
    }

    @Override
    public void onBindViewHolder(TemplateViewHolder holder, final int position) {

        TemplateEvent event = mEvents.get(position);
        // Reset on each bind so a recycled holder shows no stale badge.
        holder.vipIcon.setVisibility(View.GONE);
        // DiskCacheStrategy.ALL keeps both the source image and the fitted result on disk, so
        // scrolling back reuses them; no low-resolution thumbnail is requested here.
        Glide.with(mContext)
                .load(event.getPreviewImageID())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(holder.templatePreview);
        // Forwards the bound position; a second tap on the same item calls the listener again.
        holder.templatePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onClick(v, position);
                }
            }
        });
    }

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new TemplateViewHolder(LayoutInflater.from(mContext).inflate(R.layout.template_item, parent, false));

    }


    public void setOnItemClickListener(OnTemplateItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public static class TemplateViewHolder extends RecyclerView.ViewHolder {
        ImageView templatePreview;
        ImageView vipIcon;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            templatePreview = (ImageView) itemView.findViewById(R.id.iv_template_preview);
            vipIcon = (ImageView) itemView.findViewById(R.id.vip_indicator);
        }
    }
}
