/*
 * Builds an observable that serves the cached object for a key if one exists, and otherwise
 * fetches from the network and stores each network result in the cache. The cache read runs on an
 * IO thread and is observed on the main thread.
 */
package com.fenlerix.mht2.baserx;

import android.content.Context;

import java.io.Serializable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 方法描述：Cache组装请求：根据cacheKey判断是否有缓存，判断是否仅仅使用缓存
 */
public class RxCache {


    public static <T> Observable<T> load(final Context context, final String cacheKey,
                                         final int expireTime, Observable<T> network,
                                         boolean isOnlyNetWork) {


        /** 从磁盘读取缓存数据 **/
        Observable cache = Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                Object cacheData = ACache.get(context).getAsObject(cacheKey);
                if (cacheData != null) {
                    // Emits without completing. first() below takes this item and unsubscribes, so
                    // the network observable is never subscribed.
                    subscriber.onNext((T) cacheData);
                } else {
                    subscriber.onCompleted();
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


        /** 请求接口数据 **/
        Observable remote = network.map(new Func1<T, T>() {
            @Override
            public T call(T result) {

                /** 将数据保存到磁盘 **/
                ACache.get(context).put(cacheKey, (Serializable) result, expireTime);
                return result;
            }
        });

        // With isOnlyNetWork the cache read is skipped but results are still stored. Otherwise
        // concat subscribes to remote only after cache completes empty.
        return isOnlyNetWork ? remote : Observable.concat(cache, remote).first();
    }
}
