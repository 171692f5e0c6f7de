/*
 * Loads every image in external MediaStore storage and groups the images by folder for a picker
 * view. start() tells the view it is loading and runs the query on an RxJava io thread. Either the
 * folder list or the error message then comes back on the main thread. loadDirectories builds one
 * Directory per bucket in first-seen order. The same Photo object sits in both its bucket and the
 * combined folder.
 */
package com.dorvedor.pintu.presenter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dorvedor.pintu.model.photo.Directory;
import com.dorvedor.pintu.model.photo.Photo;
import com.dorvedor.pintu.view.IPickView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads the device's images off the main thread and hands them to the view grouped by folder,
 * with an "all photos" folder first. The view must be a Context (the activity).
 */
public class PickPresenter {

    private IPickView view;

    public PickPresenter(IPickView view) {
        this.view = view;
    }

    public void start() {
        view.loading();
        // A view that is not a Context fails here, before the query is scheduled.
        final Context context = (Context) view;
        Observable.create(new ObservableOnSubscribe<List<Directory>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Directory>> e) throws Exception {
                // Emits the whole list once. An exception from the query reaches the error
                // consumer instead.
                e.onNext(loadDirectories(context));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Directory>>() {
                    @Override
                    public void accept(List<Directory> directories) throws Exception {
                        view.showData(directories);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.error(throwable.getMessage());
                    }
                });
    }

    private List<Directory> loadDirectories(Context context) {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        Directory allPhotos = new Directory();
        allPhotos.setBucketName("所有图片");
        Map<String, Directory> buckets = new LinkedHashMap<>();
        // A null cursor leaves only the empty combined folder in the result.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column indexes follow the projection order: 0 is the id, 1 the file path, 2
                    // the bucket id and 3 the bucket name.
                    Photo photo = new Photo(cursor.getInt(0), cursor.getString(1));
                    String bucketId = cursor.getString(2);
                    Directory directory = buckets.get(bucketId);
                    if (directory == null) {
                        directory = new Directory();
                        directory.setBucketId(bucketId);
                        directory.setBucketName(cursor.getString(3));
                        buckets.put(bucketId, directory);
                    }
                    directory.getPhotos().add(photo);
                    allPhotos.getPhotos().add(photo);
                }
            } finally {
                // finally closes the cursor even when reading a row throws.
                cursor.close();
            }
        }
        List<Directory> directories = new ArrayList<>();
        directories.add(allPhotos);
        directories.addAll(buckets.values());
        for (Directory directory : directories) {
            // An empty folder keeps the cover Directory starts with. The count is set for every
            // folder, for example 0 for an empty combined folder.
            if (directory.getPhotos().size() > 0)
                directory.setCover(directory.getPhotos().get(0).getPath());
            directory.setImageCount(directory.getPhotos().size());
        }
        return directories;
    }
}
