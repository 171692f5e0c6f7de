/*
 * Shows a list of template previews and reports taps on them to an OnTemplateItemClickListener by
 * position. The caller supplies a Context and a list of TemplateEvent. Each bind hides the VIP
 * badge, loads the event's preview image with Glide and attaches a click handler. The handler
 * remembers the last forwarded position in curPosition and drops repeat taps on that same item, so
 * the listener only hears about a change of item.
 */
package com.dorvedor.pintu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvedor.pintu.R;
import com.dorvedor.pintu.event.TemplateEvent;
import com.dorvedor.pintu.listener.OnTemplateItemClickListener;

import java.util.List;

public class LinearTemplateAdapter extends RecyclerView.Adapter<LinearTemplateAdapter.TemplateViewHolder> {


    /**
     * Backing list, which may be null; getItemCount then reports zero. Replacing it through
     * setmEvents does not itself notify the RecyclerView.
     */
    List<TemplateEvent> mEvents;
    Context mContext;

    /**
     * Starts at -1, no item, so a first tap on any item, item 0 included, is forwarded.
     */
    int curPosition = -1;

    OnTemplateItemClickListener onItemClickListener = null;
    private int imgSize = 0;

    public LinearTemplateAdapter() {
    }

    public LinearTemplateAdapter(Context context, List<TemplateEvent> events) {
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
        // Hidden on every bind so a recycled holder never keeps a badge from an earlier item.
        holder.vipIcon.setVisibility(View.GONE);
        // thumbnail(0.1f) has Glide show a tenth-size image while the full preview loads, and
        // fitCenter keeps the whole preview visible inside the view.
        Glide.with(mContext)
                .load(event.getPreviewImageID())
                .fitCenter()
                .thumbnail(0.1f)
                .into(holder.templatePreview);
        // position is captured at bind time, so a tap reports the index the item had when it was
        // last bound. Example: a tap on item 2 sets curPosition to 2 and forwards; another tap on
        // 2 returns early; a tap on 5 then forwards again.
        holder.templatePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                             /*如果点击当前设置背景的不进行任何操作。*/
                if (curPosition == position) return;
                curPosition = position;

                if (null != onItemClickListener) {
                    onItemClickListener.onClick(v, position);
                }
            }
        });
    }

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with attachToRoot false so the parent's layout params apply while RecyclerView
        // does the attaching itself.
        return new TemplateViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_template, parent, false));

    }


    public void setOnItemClickListener(OnTemplateItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    public void setmEvents(List<TemplateEvent> mEvents) {
        this.mEvents = mEvents;
    }

    public static class TemplateViewHolder extends RecyclerView.ViewHolder {
        ImageView templatePreview;
        ImageView vipIcon;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            templatePreview = (ImageView) itemView.findViewById(R.id.iv_template_item);
            vipIcon = (ImageView) itemView.findViewById(R.id.iv_vip_indicator);
        }
    }
}
