/*
 * Shows a grid of stickers from an array of drawable resource ids and reports taps by index. Each
 * bind has Glide load the resource id at that position and sets a click handler that hands the
 * index to an OnItemClickListener.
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
import com.dorvedor.pintu.listener.OnItemClickListener;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {


    /**
     * Resource ids, one per item; it must be set before the adapter is attached, since
     * getItemCount reads its length directly.
     */
    int[] mStickers;
    Context mContext;

    OnItemClickListener onItemClickListener = null;

    public StickerAdapter() {
    }

    public StickerAdapter(Context context, int[] stickers) {
        this.mStickers = stickers;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mStickers.length;
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, final int position) {
        // Glide treats the int as a resource id, and thumbnail(0.1f) shows a tenth-size version
        // first.
        Glide.with(mContext)
                .load(mStickers[position])
                .thumbnail(0.1f)
                .into(holder.sticker);
        // Reports the bound index, not the resource id, so the listener needs the same array to
        // know which sticker was chosen.
        holder.sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new StickerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sticker, parent, false));

    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView sticker;

        public StickerViewHolder(View itemView) {
            super(itemView);
            sticker = (ImageView) itemView.findViewById(R.id.iv_sticker);
        }
    }
}
