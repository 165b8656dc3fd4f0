/*
 * Builds a JSON debug report on a background thread and hands the string to a subclass on the main
 * thread. buildReport starts from the account state collected by JsonStateBuilder and logs stored
 * exceptions of production and debug application entries to analytics. It then adds
 * AccountManager, Stat and Config sections. onPostExecute drops empty results, and results that
 * arrive after the fragment has lost its activity. Otherwise deliverReport, implemented by
 * subclasses such as CopyReportTask, receives the activity and the string.
 */
package com.yandex.auth.login;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.yandex.auth.AmConfig;
import com.yandex.auth.analytics.AuthAnalytics;
import com.yandex.auth.analytics.Statistics;
import com.yandex.auth.state.ApplicationInfo;
import com.yandex.auth.state.AuthlibVersionExceptionsHolder;
import com.yandex.auth.state.JsonStateBuilder;
import com.yandex.auth.state.YandexAccountsStateProvider;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

abstract class ReportTask extends AsyncTask<Context, Void, String>
{
	/**
	 * The owning fragment. Its config is read during the build, and its current activity after it.
	 */
	private DebugReportFragment fragment;

	ReportTask(DebugReportFragment owner)
	{
		fragment = owner;
	}

	@Override
	protected String doInBackground(Context... params)
	{
		return buildReport(params);
	}

	@Override
	protected void onPostExecute(String result)
	{
		// Runs on the main thread. A task the fragment cancelled gets onCancelled instead of this,
		// so it delivers nothing.
		if (!TextUtils.isEmpty(result))
		{
			FragmentActivity activity = fragment.getActivity();
			if (activity != null)
			{
				deliverReport(activity, result);
			}
		}
	}

	protected abstract void deliverReport(Context activity, String result);

	private String buildReport(Context... contexts)
	{
		JSONObject json;
		// Only the first context is used. The listeners pass the fragment's activity.
		Context context = contexts[0];
		JsonStateBuilder jsonBuilder = new JsonStateBuilder();
		json = jsonBuilder.buildJsonObject(context, new YandexAccountsStateProvider());

		// Exceptions are logged before any section is added, so they are reported even if building
		// a section fails.
		reportExceptions(jsonBuilder.getProdApplicationInfo(), true/*isProduction*/);
		reportExceptions(jsonBuilder.getDebugApplicationInfo(), false/*isProduction*/);

		// A JSONException skips the remaining fields, but the partly filled object is still
		// serialized and returned.
		try
		{
			JSONObject amInfo = new JSONObject();
			// Runs on the background thread, so the package name and version come from the passed
			// context rather than the fragment's activity.
			amInfo.put("appPackage", context.getPackageName());
			amInfo.put("appVersion", DebugReportFragment.getSelfPackageInfo(context).versionName);
			amInfo.put("libVersion", "4.73");
			amInfo.put("libBuildNumber", "3464");
			amInfo.put("mode", DebugReportFragment.getBuildMode());
			json.put("AccountManager", amInfo);

			JSONObject statInfo = new JSONObject();
			Statistics stat = Statistics.get();
			statInfo.put("deviceId", stat.getAppDeviceId(true));
			statInfo.put("uuid", stat.getAppUuid(true));
			statInfo.put("amBuild", stat.getAmBuild());
			statInfo.put("amVersion", stat.getAmVersion());
			statInfo.put("masterPackage", stat.getMasterAppPackageName());
			statInfo.put("masterVersion", stat.getMasterAppVersion());
			statInfo.put("clientPackage", stat.getClientAppPackageName());
			statInfo.put("clientVersion", stat.getClientAppVersion());
			json.put("Stat", statInfo);

			JSONObject configInfo = new JSONObject();
			// Config values are read from the fragment on this worker thread.
			AmConfig config = fragment.getConfig();
			configInfo.put("uuid", config.configData.mUuid);
			configInfo.put("accountType", config.getAccountType());
			configInfo.put("affinity", config.getAffinity());
			configInfo.put("clientId", config.getClientId());
			configInfo.put("oauthHost", config.configData.mOauthHost);
			configInfo.put("packageName", config.getPackageName());
			configInfo.put("isDebug", config.isDebugApp());
			configInfo.put("regHost", config.getRegistratorHost());
			
			json.put("Config", configInfo);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return jsonBuilder.buildJsonString(json);
	}

	/**
	 * Null lists, holders and exception lists are skipped. Each stored exception is logged once,
	 * under a category that names its source: prod for the first call, debug for the second.
	 */
	private static void reportExceptions(List<ApplicationInfo> applications, boolean isProduction)
	{
		if (applications != null)
		{
			for (ApplicationInfo appInfo : applications)
			{
				AuthlibVersionExceptionsHolder infoExceptionsHolder = appInfo.exceptions;
				if (infoExceptionsHolder != null)
				{
					List<Exception> exceptions = infoExceptionsHolder.getExceptions();
					if (exceptions != null)
					{
						for (Exception exception : exceptions)
						{
							String category = isProduction ? "exception_in_json_prod" : "exception_in_json_debug";
							AuthAnalytics.logInternalException(category, exception);
						}
					}
				}
			}
		}
	}
}
