/*
 * Adapts AppAnalyticsTracker calls to a per-key YandexMetrica reporter. The constructor picks the
 * release or debug key from the app's debuggable flag, initializes the library and keeps the
 * reporter, which every other method uses. Session resume and pause always go to the reporter;
 * when debugEnabled is set they may also go to YandexMetrica's activity hooks. Parameters and user
 * info are converted to the library's types before they are sent.
 */
package com.yandex.android.metricawrapper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.yandex.android.appanalytics.AppAnalyticsTracker;
import com.yandex.android.appanalytics.UserInfo;
import com.yandex.metrica.IReporterInternal;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.metrica.p;

import java.util.HashMap;
import java.util.Map;

public class LibraryMetricaAnalyticsTracker implements AppAnalyticsTracker {
    
    /**
     * Set once in the constructor, and setMaxReports and every callback dereference it.
     */
    IReporterInternal reporter = null;
    /**
     * Stays false unless setDebugEnabled(true) is called, and it gates only the activity-level
     * calls.
     */
    private boolean debugEnabled;

    public LibraryMetricaAnalyticsTracker(final Context context, final String releaseApiKey,final String debugApiKey) {
        // A debuggable build uses debugApiKey, and any other build uses releaseApiKey.
        String  apiKey = (!isDebuggable(context))?releaseApiKey:debugApiKey;
         
        // Initialization runs before the reporter for the chosen key is looked up.
        YandexMetricaInternal.initialize(context);
        reporter = YandexMetricaInternal.getReporter(context, apiKey);
    }
    
    void setDebugEnabled(boolean debugEnabled){
    	this.debugEnabled = debugEnabled;
    }
    
    void setMaxReports(int maxReports){
    	// The count is passed unchanged to the reporter, and the factory sets 1.
    	reporter.setMaxReportsCount(maxReports);
    }
    
    private boolean isDebuggable(final Context context) {
        // Tests the FLAG_DEBUGGABLE bit in the application's flags, which the manifest's
        // debuggable attribute sets.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
    
    @Override
    public final void onActivityResumed(final Activity activity) {
        
        // The reporter's session resumes whatever debugEnabled is.
        reporter.onResumeSession();
        if(debugEnabled){
	        // The activity hook runs only when debugEnabled and p.iifa() both hold.
	        if(p.iifa())
	        	YandexMetrica.onResumeActivity(activity);
        }
    }

    @Override
    public final void onActivityPaused(final Activity activity) {
       
        // The reporter's session pauses whatever debugEnabled is.
        reporter.onPauseSession();
        if(debugEnabled){
        	 if(p.iifa())
             	YandexMetrica.onPauseActivity(activity);
        }
    }
    
    
    @Override
    public final void reportEvent(final String eventName) {

        reporter.reportEvent(eventName);
    }

    @Override
    public final void reportEvent(final String eventName, final Map<String, String> paramsMap) {

        // The String map is copied into an Object-valued map, and null becomes an empty map, so
        // the reporter never gets null params.
        final Map<String, Object> yandexParams = copyParams(paramsMap);
        reporter.reportEvent(eventName, yandexParams);
    }

    @Override
    public void setUserInfo(final UserInfo userInfo) {

        // A null UserInfo is converted to null and passed on.
        reporter.setUserInfo(toMetricaUserInfo(userInfo));
    }

    @Override
    public void reportUserInfoEvent(final UserInfo userInfo) {

        reporter.reportUserInfoEvent(toMetricaUserInfo(userInfo));
    }

    /**
     * Copies the params into a new map of the type the reporter expects; a null map gives an empty one.
     */
    private static Map<String, Object> copyParams(final Map<String, String> original) {
        return (original == null) ? new HashMap<String, Object>() : new HashMap<String, Object>(original);
    }

    /**
     * Transform UserInfo from AppAnalytics into AppMetrica's UserInfo.
     *
     * @param userInfo Initial UserInfo object
     * @return Converted AppMetrica's UserInfo object. Null returned if initial UserInfo is null
     */
    private static com.yandex.metrica.UserInfo toMetricaUserInfo(final UserInfo userInfo) {
        com.yandex.metrica.UserInfo metricaUserInfo = null;
        // Only the id, options and type are carried over.
        if (userInfo != null) {
            metricaUserInfo = new com.yandex.metrica.UserInfo();
            metricaUserInfo.setUserId(userInfo.getId());
            metricaUserInfo.setOptions(userInfo.getOptions());
            metricaUserInfo.setType(userInfo.getType());
        }
        return metricaUserInfo;
    }
}
