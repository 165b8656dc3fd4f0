/*
 * Counts the jobs that match the user's saved search, collapsing bursts of requests into one fetch
 * and publishing only settled results. emitCount marks an update as running and pushes into a
 * publish subject; after one quiet second a fetch starts and pendingCount rises. Each result
 * lowers pendingCount and is saved to preferences. Only a result that arrives when no fetch is
 * left in flight clears updating and reaches the behavior subject behind countObservable, which
 * starts from the saved count.
 */
package com.yandex.mobile.job.service;

import com.yandex.mobile.job.model.SystemPref_;
import com.yandex.mobile.job.utils.RxHelper;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

@EBean(scope = EBean.Scope.Singleton)
public class FilterCountService {

    @Pref
    SystemPref_ prefs;
    /**
     * Fetches started but not yet finished; the value emitCount sends is never read downstream,
     * only the signal matters.
     */
    int pendingCount = 0;
    boolean updating = false;

    private BehaviorSubject<Integer> countSubject;
    private PublishSubject<Integer> updateSubject;


    public synchronized Observable<Integer> countObservable() {
        return getCountSubject();
    }

    public synchronized Observable<Integer> updateObservable() {
        return getUpdateSubject();
    }

    public boolean isUpdating() {
        return updating;
    }

    public void emitCount() {
        updating = true;
        getUpdateSubject().onNext(pendingCount);
    }

    private Subject<Integer, Integer> getUpdateSubject() {
        if (updateSubject == null) {
            updateSubject = PublishSubject.create();
            // Example: emitCount at 0 s, 0.4 s and 0.8 s yields one fetch at 1.8 s; a call made
            // after that fetch starts triggers a second fetch alongside it through flatMap.
            updateSubject.debounce(1L, TimeUnit.SECONDS)
                    .flatMap(new Func1<Integer, Observable<Integer>>() {
                        @Override
                        public Observable<Integer> call(Integer integer) {
                            pendingCount++;
                            return fetchCount();
                        }
                    })
                    .filter(new Func1<Integer, Boolean>() {
                        @Override
                        public Boolean call(Integer integer) {
                            pendingCount--;
                            prefs.filteredJobsCount().put(integer);
                            // pass the count on only once no request is in flight
                            if (pendingCount == 0) {
                                updating = false;
                                return true;
                            }
                            return false;
                        }
                    })
                    .subscribe((Observer) getCountSubject());
        }
        return updateSubject;
    }

    final Observable<Integer> fetchCount() {
        JobServicesBuilder builder = JobServicesBuilder.create();
        // The count is requested for the search stored in preferences when the fetch starts.
        return RxHelper.fromSpiceRequest(builder.countSearchResults(prefs.userSearch().get())
                .<Integer>getRequest())
                .onErrorResumeNext(new Func1<Throwable, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Throwable throwable) {
                        // A failed count falls back to the saved count, so it still leaves the
                        // in-flight tally and can end the update like any other result.
                        return Observable.just(prefs.filteredJobsCount().get());
                    }
                });
    }

    private Subject<Integer, Integer> getCountSubject() {
        if (countSubject == null) {
            // Seeded with the saved count, so a new subscriber gets a value at once.
            countSubject = BehaviorSubject.create(prefs.filteredJobsCount().get());
        }
        return countSubject;
    }

}
