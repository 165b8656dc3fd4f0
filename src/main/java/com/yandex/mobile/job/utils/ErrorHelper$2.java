/*
 * Negative-button wrapper for ErrorHelper dialogs: it dismisses the dialog first, then forwards
 * the click to the wrapped listener when that is not null.
 */
package com.yandex.mobile.job.utils;

import android.content.DialogInterface;

final class ErrorHelper$2 implements DialogInterface.OnClickListener {
	
	final DialogInterface.OnClickListener listener;
	
	ErrorHelper$2(DialogInterface.OnClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		
		if (listener != null) {
			listener.onClick(dialog, id);
		}
	}
}
