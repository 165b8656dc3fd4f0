/*
 * Loads the bundled district and metro JSON assets into the region table once, guarded by the
 * integrityOk preference. check defers the preference read until subscription and either runs the
 * import or emits a single null at once. importData runs both imports on the io scheduler, zips
 * their results and sets the flag only after both succeed. If either fails, the error reaches the
 * subscriber and the flag stays false, so the next check imports again.
 */
package com.yandex.mobile.job.service;

import android.content.Context;

import com.yandex.mobile.job.model.CountryParser;
import com.yandex.mobile.job.model.MetroParser;
import com.yandex.mobile.job.model.Region;
import com.yandex.mobile.job.model.SystemPref_;
import com.yandex.mobile.job.provider.RawSQLiteDBHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Callable;

import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.DatabaseCompartment;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

@EBean
public class IntegrityChecker {

	@Pref
	SystemPref_ prefs;

	@Bean
	RawSQLiteDBHolder dbHolder;

	@RootContext
	Context context;

	/**
	 * defer makes each subscription read the preference anew instead of deciding once, when the
	 * observable is created.
	 */
	public Observable<Void> check() {
		return Observable
			.defer(
				new Func0<Observable<Void>>() {
					@Override
					public Observable<Void> call() {
						return runIfNeeded();
					}

					public Observable<Void> runIfNeeded() {
						if (!prefs.integrityOk().get()) {
							return importData();
						} else {
							return Observable.just((Void) null);
						}
					}
				}
			);
	}

	/**
	 * zip emits only when both imports have emitted, so markOk never runs after a partial import.
	 */
	Observable<Void> importData() {
		return Observable
			.zip(importDistricts(), importMetro(), new Func2<Void, Void, Void>() {
				@Override
				public Void call(Void aVoid, Void aVoid2) {
					return null;
				}
			})
			.subscribeOn(Schedulers.io())
			.doOnNext(
				new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						markOk(aVoid);
					}

					public void markOk(Void aVoid) {
						prefs.integrityOk().put(true);
					}
				}
			);
	}

	/**
	 * Deletes existing rows of the type of the first parsed region, then inserts all parsed
	 * regions. An empty parsed list makes get(0) throw, which fails the observable. This method is
	 * public because startup calls it alone when only the metro data has to be refreshed.
	 */
	public Observable<Void> importMetro() {
		return Observable
			.fromCallable(new Callable<Void>() {
				@Override
				public Void call() throws IOException {
					return importMetro();
				}

				public Void importMetro() throws IOException {
					final InputStream stream = context.getAssets().open("metro-list.json");
					final List<Region> districts = new MetroParser().parse(stream);

					final DatabaseCompartment compartment = CupboardFactory.cupboard().withDatabase(dbHolder.getWritableDb());
					compartment.delete(Region.class, "type = ?", districts.get(0).type.toString()); // delete old entries of this type
					compartment.put(districts); // bulk insert
					return null;
				}
			});
	}

	/**
	 * Unlike importMetro, this inserts the parsed regions without deleting any rows first.
	 */
	Observable<Void> importDistricts() {
		return Observable
			.fromCallable(new Callable<Void>() {
				@Override
				public Void call() throws IOException {
					return importDistricts();
				}

				public Void importDistricts() throws IOException {
					final InputStream stream = context.getAssets().open("districts.json");
					final List<Region> regions = new CountryParser().parse(stream);

					final DatabaseCompartment compartment = CupboardFactory.cupboard().withDatabase(dbHolder.getWritableDb());
					compartment.put(regions);
					return null;
				}
			});
	}

}
