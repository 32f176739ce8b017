/*
 * Routes posted objects to subscribers by tag through one process-wide instance. Each register
 * call adds a new PublishSubject under its tag in a concurrent map and returns it. post pushes the
 * content into every subject under that tag, and unregister removes one subject or the whole tag.
 * OnEvent subscribes a handler on the Android main thread. A PublishSubject delivers only to
 * observers already subscribed, so register and subscribe must happen before the post.
 */
package com.fenlerix.mht2.baserx;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class RxBus {
    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls still share
     * one bus.
     */
    private static RxBus instance;
    /**
     * Maps each tag to its subjects in registration order; a tag registered several times gets
     * every post on each of them.
     */
    private ConcurrentHashMap<Object, List<Subject>> subjectMapper = new ConcurrentHashMap<Object, List<Subject>>();

    public static synchronized RxBus getInstance() {
        if (null == instance) {
            instance = new RxBus();
        }
        return instance;
    }

    private RxBus() {
    }

    /**
     * Errors are printed rather than rethrown, so a failing stream ends its subscription without
     * crashing. Returns the bus so that calls can be chained.
     */
    public RxBus OnEvent(Observable<?> observable, Action1<Object> onNext){
       observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onNext, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        return RxBus.getInstance();
    }


    /**
     * 注册事件源
     */
    public <T> Observable<T> register(@NonNull Object tag) {
        List<Subject> subjectList = subjectMapper.get(tag);
        if (null == subjectList) {
            subjectList = new ArrayList<>();
            subjectMapper.put(tag, subjectList);
        }
        Subject<T, T> subject;
        subjectList.add(subject = PublishSubject.create());
        LogUtils.logd("register" + tag + "  size:" + subjectList.size());
        return subject;
    }

    /**
     * 注销
     */
    public void unregister(@NonNull Object tag) {
        List<Subject> subjects = subjectMapper.get(tag);
        if (null != subjects) {
            subjectMapper.remove(tag);
        }

    }

    /**
     * 注销
     */
    public RxBus unregister(@NonNull Object tag, @NonNull Observable<?> observable) {
        if (null == observable)
            return RxBus.getInstance();
        List<Subject> subjects = subjectMapper.get(tag);
        if (null != subjects) {
            // Removal matches by equals, which finds the subject because register returned that
            // same object.
            subjects.remove(observable);
            if (isEmpty(subjects)) {
                subjectMapper.remove(tag);
                LogUtils.logd("unregister" + tag + "  size:" + subjects.size());
            }
        }
        return RxBus.getInstance();
    }


    public void post(@NonNull Object content) {
        // Uses the fully qualified class name as the tag, so the matching register call must pass
        // content.getClass().getName().
        post(content.getClass().getName(), content);
    }

    /**
     * 触发
     */
    public void post(@NonNull Object tag, @NonNull Object content) {
        LogUtils.logd("posteventName: " + tag);
        List<Subject> subjectList = subjectMapper.get(tag);
        if (!isEmpty(subjectList)) {
            for (Subject subject : subjectList) {
                subject.onNext(content);
                LogUtils.logd("onEventeventName: " + tag);
            }
        }
    }

    /**
     * 判断一个集合是否empty
     */
    public static boolean isEmpty(Collection<Subject> collection) {
        return null == collection || collection.isEmpty();
    }
}
