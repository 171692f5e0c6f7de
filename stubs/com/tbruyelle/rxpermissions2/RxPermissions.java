// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), not served by any registry: only the members this app calls.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    // Emits true at once when all are held, else whether the user granted all of them.
    public Observable<Boolean> request(String... permissions) {
        boolean allHeld = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                allHeld = false;
            }
        }
        if (allHeld) return Observable.just(true);
        FragmentManager fm = mActivity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(RxPermissionsFragment.TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, RxPermissionsFragment.TAG).commitNow();
        }
        PublishSubject<Boolean> subject = PublishSubject.create();
        fragment.mSubject = subject;
        fragment.requestPermissions(permissions, RxPermissionsFragment.REQUEST_CODE);
        return subject;
    }
}
