/*
 * Displays one template: inflates the layout its TemplateBean names and fills the layout's photo
 * slots with the bean's images. onViewCreated calls setData, which walks the view tree on a new
 * thread, collecting each photo widget's inner ImageView into mImageViewList; back on the main
 * thread, initChildViews has Glide load the path at the same index into each view. initOthers is a
 * subclass hook that runs without waiting for that walk, so it cannot rely on mImageViewList being
 * filled.
 */
package com.dorvedor.pintu.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dorvedor.pintu.bean.TemplateBean;
import com.dorvedor.pintu.utils.AndroidQUtils;
import com.dorvedor.pintu.widget.AutoPhotoView;
import com.dorvedor.pintu.widget.CircleFilterImageView;
import com.dorvedor.pintu.widget.ModelPhotoView;
import com.dorvedor.pintu.widget.MyTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TypeBaseFragment extends Fragment {
    private static final String TAG = "TypeBaseFragment";
    protected TemplateBean mTemplateBean;
    protected View baseView;

    /**
     * Photo views in depth-first layout order; index i gets the i-th path of the bean's image
     * list.
     */
    protected List<ImageView> mImageViewList = new ArrayList<>();

    public TypeBaseFragment() {
    }

    /**
     * The fragment must be created this way, or be given the same "template" argument, because
     * onCreateView needs the bean to pick the layout.
     */
    public static TypeBaseFragment newInstance(TemplateBean template) {

        TypeBaseFragment typeBaseFragment = new TypeBaseFragment();
        Bundle args = new Bundle();
        args.putParcelable("template", template);
        typeBaseFragment.setArguments(args);
        return typeBaseFragment;
    }

    /**
     * Visits children depth-first, descending into any ViewGroup that has children, and clears the
     * selected state of every descendant, groups included.
     */
    private void search(ViewGroup g, int count) {
        for (int i = 0; i < count; i += 1) {
            View child = g.getChildAt(i);
            if (child instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) child;
                int c = group.getChildCount();
                if (c > 0) {
                    search(group, c);
                }
            }
            child.setSelected(false);
        }
    }

    /**
     * The root passed in keeps its own selected state; an empty root is left as is.
     */
    public void clearAllChildSelect(ViewGroup baseView) {
        int count = baseView.getChildCount();
        if (count <= 0) return;
        search(baseView, count);

    }

    protected void initChildViews() {

        int length = mImageViewList.size();
        if (length == 0) return;

        FragmentActivity context = getActivity();
        // getActivity() is null once the fragment is detached, so loading stops there.
        if (context == null) return;
        try {
            // Assumes the bean's image list has at least as many paths as there are views; if not,
            // the index error is caught and the remaining views stay empty while earlier loads
            // continue.
            for (int i = 0; i < length; i++) {
                String mImagePath = mTemplateBean.getImageList().get(i);
                final ImageView imageView = mImageViewList.get(i);
                // Glide decodes off the main thread and calls onResourceReady on it; the final
                // imageView lets each callback fill its own slot.
                Glide.with(context)
                        .load(AndroidQUtils.getMediaUriFromPath(context, mImagePath))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                imageView.setImageBitmap(resource);
                            }
                        });
            }
        } catch (OutOfMemoryError e) {
            Toast.makeText(context, "内存消耗过多,请重试...", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }


    }

    protected void initOthers(View v) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("mx", "attach");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mTemplateBean = args.getParcelable("template");
        }

        // Inflated with a null parent, so the root's layout_ attributes are not applied against a
        // container.
        baseView = inflater.inflate(mTemplateBean.getLayoutID(), null);
        Log.i("******", "mtemplatebean.getlayoutid : " + mTemplateBean.getLayoutID());
        return baseView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("mx", "destroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied so that a recreated view is parsed from index 0; otherwise new views would be
        // appended after stale ones and get the wrong image paths.
        mImageViewList.clear();
        Log.e("mx", "destroy view");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("mx", "detach");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setData();
        initOthers(baseView);
    }

    /**
     * 解析模板View
     */
    protected void parseChildView(ViewGroup view, int count) {
        // Example: a LinearLayout holding ModelPhotoView A and a FrameLayout with AutoPhotoView B,
        // followed by CircleFilterImageView C, yields [A, B, C], so paths 0, 1 and 2 go to them in
        // that order.
        for (int i = 0; i < count; i++) {
            View child = view.getChildAt(i);
            // Because of the else-if order, a view matching a photo widget is collected whole and
            // never descended into; MyTextView and ViewGroups other than the three layouts are
            // skipped along with their children.
            if (child instanceof CircleFilterImageView) {
                CircleFilterImageView c = (CircleFilterImageView) child;
                mImageViewList.add(c.mCircleImageView);
            } else if (child instanceof MyTextView) {
            } else if (child instanceof ModelPhotoView) {
                ModelPhotoView c = (ModelPhotoView) child;
                mImageViewList.add(c.mPhotoView);
            } else if (child instanceof AutoPhotoView) {
                AutoPhotoView autoPhotoView = (AutoPhotoView) child;
                mImageViewList.add(autoPhotoView.mPhotoView);
            } else if (child instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) child;
                int c = layout.getChildCount();
                if (c > 0) {
                    parseChildView(layout, c);
                }
            } else if (child instanceof FrameLayout) {
                FrameLayout f = (FrameLayout) child;
                int c = f.getChildCount();
                if (c > 0) {
                    parseChildView(f, c);
                }
            } else if (child instanceof RelativeLayout) {
                RelativeLayout f = (RelativeLayout) child;
                int c = f.getChildCount();
                if (c > 0) {
                    parseChildView(f, c);
                }
            }
        }
    }

    public void setData() {
        if (mTemplateBean == null) return;
        if (baseView == null) return;
        // The walk runs on a new thread and reports 1 on success or 0 on an exception; only 1
        // triggers loading, back on the main thread.
        Observable
                .create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        try {
                            ViewGroup parent = (ViewGroup) baseView;
                            int count = parent.getChildCount();
                            // A root with no children emits nothing, so initChildViews is never
                            // called.
                            if (count <= 0) return;
                            parseChildView(parent, count);
                            e.onNext(1);
                        } catch (Exception o) {
                            e.onNext(0);

                        }
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (integer == 1) {
                            initChildViews();
                        }
                    }
                });


    }


}
