package com.selledor.video.update;

import com.selledor.video.bean.ReLoginBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * Process-wide event bus backed by a PublishSubject, so a subscriber only receives events sent
 * after it subscribes.
 */
public class Rxbus {
    private static Rxbus sInstance;
    private PublishSubject<Object> mBus;

    private Rxbus() {
        mBus = PublishSubject.create();
    }

    public static Rxbus getInstance() {
        if (sInstance == null) {
            synchronized (Rxbus.class) {
                if (sInstance == null) {
                    sInstance = new Rxbus();
                }
            }
        }
        return sInstance;
    }

    public PublishSubject<Object> getBus() {
        return mBus;
    }

    /**
     * With no subscriber the event is dropped, not buffered, so anything sent before the first
     * subscription is lost.
     */
    public void send(Object object) {
        if (getInstance().getBus().hasObservers()) {
            getInstance().getBus().onNext(object);
        }
    }

    public static Observable<Object> toObservable() {
        return getInstance().getBus();
    }

    /**
     * Filters the shared stream by class and delivers on the main thread.
     */
    static Observable<BGADownloadProgressEvent> getDownloadEventObservable() {
        return toObservable()
                .ofType(BGADownloadProgressEvent.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<LocaitonEvent> getLocationInfo() {
        return toObservable()
                .ofType(LocaitonEvent.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ReLoginBean> getReLoginInfo() {
        return toObservable()
                .ofType(ReLoginBean.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

}
