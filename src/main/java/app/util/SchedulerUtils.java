/*
 * Posts a Runnable once, without delay, to the RxJava Android main-thread scheduler or to the
 * shared I/O pool.
 */
package app.util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 管理Android的线程调度器
 */
public class SchedulerUtils {

    public static Disposable scheduleOnMainThread(Runnable runnable) {
        // Disposing the returned handle before the task starts cancels it.
        return AndroidSchedulers.mainThread().scheduleDirect(runnable);
    }

    public static Disposable scheduleOnIoThread(Runnable runnable) {
        return Schedulers.io().scheduleDirect(runnable);
    }

}
