/*
 * Themed dialog that shows the given message as its title and sets no content view.
 */
package com.bradavel.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;

public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context, int theme, String message) {
		super(context, theme);
		setTitle(message);
	}
}
