/*
 * Positive-button wrapper for ErrorHelper dialogs: it dismisses the dialog, then forwards the
 * click to the wrapped listener if there is one.
 */
package com.yandex.mobile.job.utils;

import android.content.DialogInterface;

final class ErrorHelper$1 implements  DialogInterface.OnClickListener {
	
	final DialogInterface.OnClickListener listener;
	
	ErrorHelper$1(DialogInterface.OnClickListener listener) {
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
