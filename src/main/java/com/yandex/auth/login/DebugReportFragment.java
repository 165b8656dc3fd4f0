/*
 * Shows a service logo or a text title. Tapping either opens a dialog with the build mode,
 * package, app and library versions and the config's mOauthHost value. The dialog's copy and send
 * buttons each start a report task that is kept in reportTask. A new press or onPause cancels the
 * earlier task, so at most one runs. The static helpers are shared with ReportTask, which builds
 * the full report off the main thread.
 */
package com.yandex.auth.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.R;
import com.yandex.auth.accounts.StartupManager;
import com.yandex.auth.base.ProgressFragment;
import com.yandex.auth.external.ServiceIcons;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.FragmentClickListener;

public class DebugReportFragment extends ProgressFragment implements View.OnClickListener
{
	private static final String LOG_TAG = CommonUtils.getClassTag(DebugReportFragment.class);
	private ServiceIcons logoInfo;
	/**
	 * Package-private so the dialog listeners can replace it. It is null until the first button
	 * press.
	 */
	AsyncTask<Context, Void, String> reportTask;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.am_debug_logo, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Assumes the host is an AuthenticatorActivity. externalService may be null.
		logoInfo = ((AuthenticatorActivity)getActivity()).externalService;
		View.OnClickListener listener = new FragmentClickListener(this);
		
		ImageView logoView = (ImageView)getView().findViewById(R.id.am_logo);
		TextView titleView = (TextView)getView().findViewById(R.id.amMailTitleTextView);
		// without a title resource the text title is shown instead of the logo
		if (logoInfo == null || logoInfo.titleRes != 0)
		{
			// With a null logoInfo the layout's default image stays, and the logo is still shown
			// and clickable.
			if (logoInfo != null)
			{
				logoView.setImageResource(logoInfo.titleRes);
			}

			logoView.setOnClickListener(listener);
			logoView.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.GONE);
		}
		else
		{
			// Reached only when a service is set but its titleRes is 0.
			titleView.setOnClickListener(listener);
			logoView.setVisibility(View.GONE);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		cancelReportTask();
	}
	
	@Override
	public void onClick(View v)
	{
		// Library version and build number are fixed strings, matching those that ReportTask
		// writes into its JSON.
		String msg = String.format(
				"%s application%n%s%n%s/%s(%s)%n%s",
				getBuildMode(),
				getActivity().getPackageName(), 
				getSelfPackageInfo(getActivity()).versionName, 
				"4.73", 
				"3464", 
				getConfig().configData.mOauthHost);
		
		Context context = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setPositiveButton("Copy AM report", new CopyReportListener(this));
		builder.setNegativeButton("Send AM report", new SendReportListener(this));
		AlertDialog dialog = builder.show();
		// A stray touch outside the dialog does not dismiss it.
		dialog.setCanceledOnTouchOutside(false);
	}
	
	@NonNull
	static String getBuildMode()
	{
		return StartupManager.isEnabled() ? "Debug" : "Release";
	}

	/**
	 * Returns null, after logging a warning, when the package manager cannot find the running
	 * package.
	 */
	static PackageInfo getSelfPackageInfo(Context context)
	{
		try
		{
			PackageManager pm = context.getPackageManager();
			String packageName = context.getPackageName();
			return pm.getPackageInfo(packageName, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.w(LOG_TAG, "Can't find self package", e);
			return null;
		}
	}

	final void cancelReportTask()
	{
		// Null or already cancelled tasks are skipped. cancel(true) may also interrupt a
		// background build in progress.
		if (reportTask != null && !reportTask.isCancelled())
		{
			reportTask.cancel(true);
		}
	}
}
