/*
 * Singleton that shows one custom, centered toast at a time using the application context. Each
 * call cancels the previous toast, inflates a fresh TextView from the toast layout and builds a
 * new Toast. cancelToast nulls both cached references.
 */
package com.symelix.yylove.common;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.symelix.yylove.R;
import com.symelix.yylove.utils.StringUtils;

public class ToastUtil {
	
	private TextView toastView;
	
	private Toast toast;
	
	private ToastUtil() {
		
	}
	private static ToastUtil instance = new ToastUtil();
	
	public static ToastUtil getInstance() {
		return instance;
	}
	
	public void showMessage(final String str) {
		
		showMessageWithDuration(str, Toast.LENGTH_SHORT);
		
	}
	public void showMessageRes(final int resId) {
		showMessageWithDuration(LoveApplication.getInstance().getString(resId), Toast.LENGTH_SHORT);
	}
	public void showMessageWithDuration(final String message, final int lengthType) {
		
		// Messages that StringUtils treats as empty are dropped, and any toast already showing
		// stays up.
		if (StringUtils.isEmpty(message)) {
			return;
		}
		
		cancelToast();
		
		LayoutInflater inflater = LayoutInflater.from(LoveApplication.getInstance());
		toastView = (TextView) inflater.inflate(R.layout.layout_toast_message, null);
		toastView.setText(message);
		
		// Always true here, because cancelToast above has just nulled toast, so a new Toast is
		// built on every call.
		if (toast == null) {
			toast = new Toast(LoveApplication.getInstance());
		}
		toast.setGravity(Gravity.CENTER, 0, 10);
		if (lengthType == Toast.LENGTH_SHORT) {
			toast.setDuration(Toast.LENGTH_SHORT);
		} else {
			toast.setDuration(lengthType);
		}
		
		toast.setView(toastView);

		toast.show();
	
	}
	
	public void cancelToast() {
		
		if (toast != null) {
			toast.cancel();
		}
		toast = null;
		toastView = null;
	}
	
}
