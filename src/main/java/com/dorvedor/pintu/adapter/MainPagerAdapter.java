/*
 * Supplies a ViewPager with one ImageView per drawable id, loaded through Glide with fitCenter.
 * Taps are reported through an optional listener.
 */
package com.dorvedor.pintu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Carousel of drawable images. A tap on a page reports its position.
 */
public class MainPagerAdapter extends PagerAdapter {

    private Context mContext;
    private int[] mContents;
    private OnPagerSelectListener mListener;

    public MainPagerAdapter(Context context, int[] contents) {
        this.mContext = context;
        this.mContents = contents;
    }

    public void setListener(OnPagerSelectListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mContents.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the ImageView that instantiateItem returns, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        // mContents holds drawable resource ids, which Glide loads as resources.
        Glide.with(mContext).load(mContents[position]).fitCenter().into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (mListener != null)
                    mListener.onPagerSelected(position);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, so the container holds only the pages
        // the pager keeps.
        container.removeView((View) object);
    }

    public interface OnPagerSelectListener {
        void onPagerSelected(int curPosition);
    }
}
