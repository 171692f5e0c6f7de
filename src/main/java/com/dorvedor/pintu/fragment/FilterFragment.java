/*
 * Shows a horizontal row of filter previews and applies the tapped filter to a photo shown
 * elsewhere. The target view and source bitmap come from a sticky FilterEvent on the EventBus,
 * registered in onAttach and unregistered in onDetach; until one arrives, taps do nothing. init()
 * fills the row and starts ImageRenderTask, which renders each filter onto a small model image off
 * the main thread and swaps the results into the row. A tap runs ImageFilterRenderTask on the
 * source bitmap and sets the result on the target view; release() cancels both tasks when the
 * fragment is destroyed.
 */
package com.dorvedor.pintu.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvedor.pintu.R;
import com.dorvedor.pintu.adapter.FilterAdapter;
import com.dorvedor.pintu.event.FilterEvent;
import com.dorvedor.pintu.listener.SimpleOnItemClickListener;
import com.dorvedor.pintu.model.template.FilterItem;
import com.dorvedor.pintu.model.template.PopupFilterItem;
import com.dorvedor.pintu.utils.FilterUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.senab.photoview.PhotoView;

public class FilterFragment extends Fragment {

    /**
     * Backs the adapter with one entry per filter, in the order FilterUtils.getFilterLists()
     * returns, so a tapped position is also an index into that filter list.
     */
    List<PopupFilterItem> listFilterItems = new ArrayList<>();
    ImageView mImageView;
    RecyclerView filterRecyclerView;
    private FilterAdapter adapter;
    private ImageFilterRenderTask mImageFilterRenderTask;
    /**
     * Source for every filter run; set from the FilterEvent and never filtered itself.
     */
    private Bitmap originBitmap;
    private ImageRenderTask mImageRenderTask;
    /**
     * Small sample image that the previews in the row are rendered from; owned here and recycled
     * in release().
     */
    private Bitmap modelBitmap;

    public static FilterFragment newInstance() {
        return new FilterFragment();
    }

    /**
     * Does nothing until a FilterEvent has supplied both the view and the bitmap. The filter is
     * always applied to originBitmap, never to an earlier result, so filters replace each other
     * instead of stacking. Each call cancels the task before it, so an older filter can never land
     * after a newer one, and release() cancels the newest.
     */
    public void appliFilter(GPUImageFilter filter) {
        if (mImageView == null || originBitmap == null) return;
        if (mImageFilterRenderTask != null) mImageFilterRenderTask.cancel(true);
        mImageFilterRenderTask = new ImageFilterRenderTask(originBitmap, filter);
        mImageFilterRenderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void init(View view) {
        filterRecyclerView = (RecyclerView) view.findViewById(R.id.filter_horizontal_recycler_view);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        filterRecyclerView.setHasFixedSize(true);
        List<FilterItem> filterLists = FilterUtils.getFilterLists();
        // inSampleSize 2 keeps every second pixel in each direction, so the decoded preview source
        // uses about a quarter of the memory of a full decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 2;
        modelBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_filter_model, options);
        // Fills the row with one entry per filter, each paired with the unfiltered model image, so
        // positions are valid before the rendered previews arrive.
        for (FilterItem item : filterLists) {
            listFilterItems.add(new PopupFilterItem(item, modelBitmap));
        }
        adapter = new FilterAdapter(getActivity(), listFilterItems);
        filterRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new
                                               SimpleOnItemClickListener() {
                                                   @Override
                                                   public void onItemClick(View view, int position) {
                                                       super.onItemClick(view, position);
                                                       GPUImageFilter filter = listFilterItems.get(position).getFilterItem().getFilter();
                                                       appliFilter(filter);
                                                   }
                                               });
        // Started after the adapter and click listener are in place, because its onPostExecute
        // replaces listFilterItems and notifies the adapter.
        mImageRenderTask = new ImageRenderTask(filterLists, getActivity());
        mImageRenderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering a sticky subscriber delivers the last posted FilterEvent right away, so a
        // photo chosen before this fragment attached is still received.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter, container, false);
    }

    @Override
    public void onDestroy() {
        // Errors from release() are swallowed so super.onDestroy() is always reached, which
        // Fragment requires.
        try {
            release();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPhotoViewTabed(FilterEvent event) {
        // Both fields are replaced on each event; a null view or bitmap here makes later taps do
        // nothing.
        if (event == null) return;
        mImageView = event.getPhotoView();
        originBitmap = event.getBitmap();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    /**
     * Tasks are cancelled before the bitmaps are recycled. originBitmap is the same object the
     * event carried, so it is left to its owner (the photo cell and Glide); only modelBitmap is
     * recycled.
     */
    void release() {
        if (mImageFilterRenderTask != null && !mImageFilterRenderTask.isCancelled()) {
            mImageFilterRenderTask.cancel(true);
        }
        if (mImageRenderTask != null && !mImageRenderTask.isCancelled()) {
            mImageRenderTask.cancel(true);
        }
        if (modelBitmap != null && !modelBitmap.isRecycled()) {
            modelBitmap.recycle();
        }
    }

    private class ImageFilterRenderTask extends AsyncTask<Void, Void, Bitmap> {

        private Bitmap bitmap;
        private GPUImageFilter filter;
        private GPUImage gpuImage;

        public ImageFilterRenderTask(Bitmap bitmap, GPUImageFilter filter) {
            this.bitmap = bitmap;
            this.filter = filter;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // With no filter, the original bitmap is shown as it is.
            if (filter == null) return bitmap;
            gpuImage.setFilter(filter);
            Bitmap filtered = null;
            // On OutOfMemoryError or any other exception the original bitmap is returned, so the
            // view falls back to the unfiltered photo instead of failing.
            try {
                filtered = gpuImage.getBitmapWithFilterApplied(bitmap);
            } catch (OutOfMemoryError e) {
                filtered = bitmap;
            } catch (Exception e) {
                filtered = bitmap;
            }
            return filtered;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // AsyncTask skips onPostExecute for a cancelled task, which is how appliFilter keeps
            // an older result from overwriting a newer one.
            if (mImageView == null) return;
            if (bitmap != null) {
                mImageView.setImageBitmap(bitmap);
                // PhotoView keeps its own zoom matrix, so the attacher is told to recompute it for
                // the new bitmap.
                if (mImageView instanceof PhotoView) {
                    PhotoView photoView = (PhotoView) mImageView;
                    if (photoView.getAttacher() != null) {
                        photoView.getAttacher().update();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Built on the main thread before doInBackground runs; each task gets its own
            // GPUImage.
            gpuImage = new GPUImage(getActivity());

        }
    }


    private class ImageRenderTask extends AsyncTask<Void, Void, List<PopupFilterItem>> {

        private Context mContext;
        private List<FilterItem> filterList;
        private GPUImage gpuImage;

        public ImageRenderTask(List<FilterItem> filterList, Context mContext) {
            this.filterList = filterList;
            this.mContext = mContext;
        }

        @Override
        protected List<PopupFilterItem> doInBackground(Void... voids) {
            // Renders every filter onto modelBitmap in list order with one GPUImage, so the result
            // lines up index for index with listFilterItems.
            List<PopupFilterItem> list = new ArrayList<>();
            int count = filterList.size();
            for (int i = 0; i < count; i++) {
                FilterItem filterItem = filterList.get(i);
                gpuImage.setFilter(filterItem.getFilter());
                Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(modelBitmap);
                PopupFilterItem item = new PopupFilterItem();
                item.setBitmap(bitmap);
                item.setFilterItem(filterList.get(i));
                list.add(item);
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<PopupFilterItem> popupFilterItems) {
            // Replaces the placeholder entries in the same list object the adapter was given, then
            // asks it to redraw.
            listFilterItems.clear();
            listFilterItems.addAll(popupFilterItems);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {
            gpuImage = new GPUImage(mContext);

        }
    }


}
