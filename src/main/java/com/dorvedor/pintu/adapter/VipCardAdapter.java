/*
 * Shows a fixed set of VIP cards, each a background image loaded with Glide plus a title. Card i
 * pairs vip_type_card[i] with vip_type_title[i], and the number of cards comes from the drawable
 * array.
 */
package com.dorvedor.pintu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvedor.pintu.R;
import com.dorvedor.pintu.listener.OnItemClickListener;

public class VipCardAdapter extends RecyclerView.Adapter<VipCardAdapter.CardViewHolder> {


    /**
     * Parallel to vip_type_title by index; its length sets the item count, so vip_type_title needs
     * at least as many entries or binding throws ArrayIndexOutOfBoundsException. Both hold five
     * now.
     */
    private static final int[] vip_type_card = {R.drawable.bg_vip_card_01, R.drawable.bg_vip_card_02,
            R.drawable.bg_vip_card_03, R.drawable.bg_vip_card_04, R.drawable.bg_vip_card_05};
    /**
     * Each "\n" splits a title over two lines in tv_title.
     */
    private static final String[] vip_type_title = {"简约模板\n(30+)", "美食模板\n(10+)",
            "清新模板\n(10+)", "baby模板\n(10+)", "持续更新...",};

    Context context;

    OnItemClickListener onItemClickListener = null;

    public VipCardAdapter() {
    }

    public VipCardAdapter(Context context) {

        this.context = context;

    }

    @Override
    public int getItemCount() {
        return vip_type_card.length;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, final int position) {
        // Glide loads the drawable asynchronously, while the title is set at once.
        Glide.with(context)
                .load(vip_type_card[position])
                .into(holder.ivBg);
        holder.tvTitle.setText(vip_type_title[position]);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new CardViewHolder(LayoutInflater.from(context).inflate(R.layout.vip_card_item, parent, false));

    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBg;
        TextView tvTitle;

        public CardViewHolder(View itemView) {
            super(itemView);
            ivBg = (ImageView) itemView.findViewById(R.id.iv_bg_card);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
