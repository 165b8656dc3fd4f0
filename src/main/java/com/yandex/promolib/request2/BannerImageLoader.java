/*
 * Loads a banner bitmap on an AsyncTask worker thread and then hands it to the banner controller
 * on the UI thread. The image key is taken from the controller's banner action when the task is
 * constructed. doInBackground loads it through NoticeImageStore, and onPostExecute stores the
 * bitmap and calls announce().
 */
package com.yandex.promolib.request2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.yandex.promolib.YPLBannerController;
import com.yandex.promolib.util.NoticeImageStore;
import com.yandex.promolib.util.StringUtils2;

public class BannerImageLoader extends AsyncTask {
    private static final String TAG = BannerImageLoader.class.getSimpleName();

    private final String        bannerUrl;
    private final Context       context;
    private YPLBannerController bannerController;

    public BannerImageLoader(Context ctx, YPLBannerController controller) {
        bannerUrl           = controller.getBannerData().getAction();
        context             =  ctx;
        bannerController    =  controller;
    }

    protected Bitmap loadBitmap(Void... params) {
        // An empty or null action skips loading, so the controller still gets applyBitmap with a
        // null bitmap and is still announced.
        return StringUtils2.isNullOrEmpty(bannerUrl) ? null : NoticeImageStore.loadSharedBitmap(bannerUrl, context);
    }

    protected void applyBitmap(Bitmap arg) {
        bannerController.setBannerBitmap(arg);
        bannerController.announce();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs on the AsyncTask worker thread; the returned bitmap, or null, is what onPostExecute
        // receives.
        return loadBitmap();
    }

    @Override
    protected void onPostExecute(Object o) {
        applyBitmap((Bitmap) o);
    }

}
