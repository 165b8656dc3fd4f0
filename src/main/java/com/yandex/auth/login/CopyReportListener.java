/*
 * Handles the dialog's copy button. It cancels any running report task, then stores and starts a
 * CopyReportTask with the fragment's activity as context.
 */
package com.yandex.auth.login;

import android.content.DialogInterface;

final class CopyReportListener implements DialogInterface.OnClickListener
{
	private DebugReportFragment fragment;

	CopyReportListener(DebugReportFragment owner)
	{
		fragment = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		fragment.cancelReportTask();
		fragment.reportTask = new CopyReportTask(fragment);
		fragment.reportTask.execute(fragment.getActivity());
	}
}
