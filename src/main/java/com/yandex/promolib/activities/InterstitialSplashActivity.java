package com.yandex.promolib.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

import com.yandex.promolib.BannerDescription;
import com.yandex.promolib.DisplayFailReason;
import com.yandex.promolib.R;
import com.yandex.promolib.YPLAdPromoter;
import com.yandex.promolib.YPLBannerListener;
import com.yandex.promolib.YPLBannerParams;
import com.yandex.promolib.YPLBannerParams$PresentationListener;
import com.yandex.uikit.splash.SplashActivity;

/**
 * Base splash activity that shows a promo banner while the splash delay runs
 * and then starts the activity given by {@link #getTransitionActivityIntent()}.
 */
public abstract class InterstitialSplashActivity extends SplashActivity
		implements YPLBannerListener, YPLBannerParams$PresentationListener {

	private Handler mMainHandler;
	private Runnable mStartNextActivityAction;
	private int mFadeDuration;
	private long mSplashDuration;
	private boolean mIsClicked;

	public static final String KEY_BANNER_WAS_CLICKED = "is_banner_was_clicked";

	/**
	 * Safe to call repeatedly. The field is cleared, so a later call does nothing until a new
	 * action is posted.
	 */
	final void cancelAction() {
		if (mStartNextActivityAction != null) {
			mMainHandler.removeCallbacks(mStartNextActivityAction);
			mStartNextActivityAction = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainHandler = new Handler();
		// Read as an int resource and widened to long milliseconds.
		mSplashDuration = getResources().getInteger(R.integer.splash_screen_duration);
		mFadeDuration = getResources().getInteger(R.integer.splash_anim_duration);
		// Restores the click flag so that a recreated activity does not show the promo again.
		restoreSavedState(savedInstanceState);
	}

	private boolean isPortrait() {
		return Configuration.ORIENTATION_PORTRAIT ==
				getResources().getConfiguration().orientation;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops any pending start, so the next activity is never launched while this one is
		// paused.
		cancelAction();
		if (isPortrait()) {
			YPLAdPromoter.getInstance(this).deactivateContent(this);
		}
		// Restores banner type 3, the same value startActivityWithTransition sets before leaving.
		YPLAdPromoter.getCurrentConfiguration().setRequiredBannerTypes(3);
	}

	/**
	 * If the banner was clicked, goes on to the next activity when returning
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A banner click left the app. On return, go straight on to the next activity instead of
		// waiting out the splash.
		if (mIsClicked) {
			startActivity(getTransitionActivityIntent());
			cancelAction();
			finish();
		}
	}

	/**
	 * Restores the banner click state
	 */
	private void restoreSavedState(Bundle savedInstanceState) {
		if (null != savedInstanceState ) {
			mIsClicked = savedInstanceState.getBoolean(KEY_BANNER_WAS_CLICKED);
		}
	}

	/**
	 * Saves click state, if banner was clicked for correct navigation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(KEY_BANNER_WAS_CLICKED, mIsClicked);
		super.onSaveInstanceState(outState);
	}

	protected void startSplashDelayWithPromo() {
		// After a click, onResume handles navigation, so no new timer or banner is started.
		if (!mIsClicked) {
			startActivityWithDelay(getTransitionActivityIntent());
			if (isPortrait()) {
				// Type 4 matches the only type accepted by isAbleToAnnouncements.
				YPLAdPromoter.getCurrentConfiguration().setRequiredBannerTypes(4);
				YPLAdPromoter.getInstance(this).activateContent(this);
			}
		}
	}

	@NonNull
	protected abstract Intent getTransitionActivityIntent();

	/**
	 * Launches next activity after some duration.
	 * Time is set by calling {@link #setSplashDuration(long)}
	 * or the default from resources is used.
	 *
	 * @param intent Intent to start another activity with
	 */
	private void startActivityWithDelay(@NonNull Intent intent) {
		startActivityWithDelay(intent, mSplashDuration);
	}

	/**
	 * Launches next activity after some duration.
	 *
	 * @param intent Intent to start another activity with
	 * @param delay time in milliseconds
	 */
	private void startActivityWithDelay(@NonNull final Intent intent, long delay) {
		// Replaces any earlier pending start, so at most one is ever queued.
		cancelAction();
		mStartNextActivityAction = new Runnable() {
			@Override
			public void run() {
				// Clears the field so that later cancel calls do not try to remove an action that
				// already ran.
				cancelAction();
				startActivityWithTransition(intent);
				finish();
			}
		};
		mMainHandler.postDelayed(mStartNextActivityAction, delay);
	}

	/**
	 * Cancels the pending start of the next activity while the banner is shown.
	 */
	@Override
	public void onBannerWillDisplay(BannerDescription bannerDescription) {
		// The banner now holds the splash open. Its close callback decides when to move on.
		cancelAction();
	}

	@Override
	public void onBannerDidDisplay(BannerDescription bannerDescription) {
		View bannerView = bannerDescription.getView();
		// Starts the banner fully transparent so it fades in. The fade is skipped if the activity
		// is already finishing.
		bannerView.setAlpha(0);
		if (!isFinishing()) {
			bannerView.animate()
					.alpha(1)
					.setDuration(mFadeDuration)
					.start();
		}
	}

	/**
	 * Fades the banner out; remembers a click, or starts the next activity
	 * for the other close results handled here.
	 */
	@Override
	public void onBannerDidClose(BannerDescription bannerDescription, int resultCode) {
		View bannerView = bannerDescription.getView();
		// Forces the banner visible so the fade-out can be seen.
		bannerView.setVisibility(View.VISIBLE);
		bannerView.animate()
				.alpha(0)
				.setDuration(mFadeDuration)
				.start();

		switch (resultCode) {
			// Only remembers the click here. onResume starts the next activity when the user comes
			// back.
			case 2:
				mIsClicked = true;
				break;
			// Close results 4 and 1 move on right away. Any other result leaves the splash with
			// nothing scheduled.
			case 4:
			case 1:
				startActivityWithTransition(getTransitionActivityIntent());
				finish();
				break;
		}
	}

	@Override
	public void onBannerWillClose(BannerDescription bannerDescription, int i) {

	}

	@Override
	public void onBannerFailedToDisplay(DisplayFailReason displayFailReason) {

	}

	@Override
	public boolean isAbleToAnnouncements(BannerDescription bannerDescription) {
		// Only banners of type 4 are accepted.
		return bannerDescription.getBannerData().getType() == 4;
	}

	@Override
	public YPLBannerParams onPreStartPresentation(BannerDescription bannerDescription) {
		return new YPLBannerParams();
	}

	/**
	 * Sets splash duration time in milliseconds.
	 * If {@code duration} is less than zero this method throws exception.
	 * @param duration time in milliseconds
	 */
	protected void setSplashDuration(long duration) {
		// A zero duration is allowed and starts the next activity on the next handler pass.
		if (duration < 0) {
			throw new IllegalArgumentException("splash time can't be less than zero");
		}
		mSplashDuration = duration;
	}

	@Override
	public void startActivityWithTransition(@NonNull Intent intent) {
		// Set before navigating away, so the next screen does not inherit type 4.
		YPLAdPromoter.getCurrentConfiguration().setRequiredBannerTypes(3);
		super.startActivityWithTransition(intent);
	}
}
