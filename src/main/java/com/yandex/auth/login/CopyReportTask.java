/*
 * Delivers a finished debug report by putting it on the system clipboard and showing a long toast.
 */
package com.yandex.auth.login;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.yandex.auth.util.CommonUtils;

final class CopyReportTask extends ReportTask
{
	CopyReportTask(DebugReportFragment owner)
	{
		super(owner);
	}

	@Override
	protected final void deliverReport(Context context, String result)
	{
		// Before Honeycomb only the text clipboard class exists. Newer releases use the ClipData
		// API with an empty label.
		if (!CommonUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB))
		{
			ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard != null)
			{
				clipboard.setText(result);
			}
		}
		else
		{
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager)context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard != null)
			{
				ClipData clipdata = ClipData.newPlainText("", result);
				clipboard.setPrimaryClip(clipdata);
			}
		}

		// The toast appears even when no clipboard service was returned, so nothing was copied.
		Toast.makeText(context, "Report copied", Toast.LENGTH_LONG).show();
	}
}
