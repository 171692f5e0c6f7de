/*
 * Shows a fixed palette of text colours as swatches and keeps one highlighted as the current
 * choice. Colours come from the hex strings in colors; each bind paints its swatch and marks the
 * holder selected when its index equals curSelection. A tap on another swatch moves curSelection,
 * asks the RecyclerView to rebind the old and new positions so the highlight moves, and then
 * passes the hex string to an OnItemColorClickListener.
 */
package com.dorvedor.pintu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvedor.pintu.R;
import com.dorvedor.pintu.bean.ColorBean;
import com.dorvedor.pintu.listener.OnItemColorClickListener;

import java.util.ArrayList;
import java.util.List;

public class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.ColorViewHolder> {

    /**
     * Each entry must be a "#RRGGBB" string that Color.parseColor accepts, or binding throws
     * IllegalArgumentException; the array length is the item count.
     */
    String[] colors = {"#000000", "#565656", "#FFFFFF", "#FEBEC8", "#F88E8F", "#FEC56B", "#F7A655", "#8FC1CF", "#5C95B1"};
    List<ColorBean> colorBeans = new ArrayList<>();

    /**
     * Index into colors of the highlighted swatch; it starts at the first entry.
     */
    private int curSelection = 0;

    Context context;

    OnItemColorClickListener onItemClickListener = null;

    public TextColorAdapter() {
    }

    public TextColorAdapter(Context context) {

        this.context = context;
        initData();
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    /**
     * Builds one ColorBean per colour in the same order as colors; only the context constructor
     * calls it, so the no-argument constructor leaves colorBeans empty.
     */
    void initData() {

        for (int i = 0; i < colors.length; i++) {
            ColorBean colorBean = new ColorBean(colors[i]);
            colorBeans.add(colorBean);
        }
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, final int position) {

        holder.view.setBackgroundColor(Color.parseColor(colors[position]));
        // Both branches set the state because holders are recycled; without the else a reused
        // holder could keep an old highlight.
        if (position == curSelection) {
            holder.itemLayout.setSelected(true);
        } else {
            holder.itemLayout.setSelected(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                                                /*如果点击当前设置背景的不进行任何操作。*/
                if (curSelection == position) return;

                // The selection moves only when a listener is set, so with none the highlight
                // stays put. Example: with curSelection 0, a tap on item 3 saves 0, sets
                // curSelection to 3, rebinds items 0 and 3, and sends "#FEBEC8".
                if (null != onItemClickListener) {
                    //在前一个高亮的地方取消高亮显示。
                    int preSelection = curSelection;
                    curSelection = position;
                    notifyItemChanged(preSelection);
                    notifyItemChanged(curSelection);

                    onItemClickListener.onItemColorClick(colors[position]);
                }
            }
        });
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text_color, parent, false));

    }


    public void setOnItemClickListener(OnItemColorClickListener listener) {
        this.onItemClickListener = listener;
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        View view;
        FrameLayout itemLayout;


        public ColorViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.v_color);
            itemLayout = (FrameLayout) itemView.findViewById(R.id.item_layout);
        }
    }
}
