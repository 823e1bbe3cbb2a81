/*
 * Wraps an AlertDialog made with AlertDialog.Builder: either a caller's content view placed at the
 * bottom or centre, or a titled message dialog with negative and positive buttons that report
 * clicks to a DialogButtonListener and then dismiss. Each constructor creates the dialog from the
 * builder's state at that moment, so the cancel, dismiss and width settings act on that instance.
 * Titles pass through loadThemeText, which turns a string resource into an HTML format string that
 * carries the app's button colour. show() displays the dialog and is also where button colours and
 * any width are applied, because the buttons exist only once it is shown.
 */
package com.symelix.yylove.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.symelix.yylove.R;
import com.symelix.yylove.callback.SerializableMarker;
import com.symelix.yylove.utils.ColorUtils;
import com.symelix.yylove.utils.ScreenUtils;
import com.symelix.yylove.utils.StringUtils;

/**
 * 
 * Material风格对话框
 */
public class CommonDialog implements SerializableMarker {

	private Context context;
	private AlertDialog.Builder builder;
	private View contentView;
	private float widthRatio;
	private int fixedWidth;
	/**
	 * Read in show() to choose grey rather than the primary colour for the negative button's text.
	 */
	private boolean grayNegativeButton;
	/**
	 * Format string filled with the title text by String.format before Html.fromHtml parses it.
	 */
	private String themeText;
	// 弹出dialog的class
	Dialog dialog;

	public CommonDialog(Context context, View contentView, int position) {
		this.context = context;
		this.contentView = contentView;
		builder = new AlertDialog.Builder(context);
		builder.setView(contentView);
		dialog = builder.create();
		// Only this constructor applies a position; the text constructors are centred in
		// addButtons or keep the default placement.
		applyPosition(position);
	}

	public CommonDialog(Context context, int themeTextId, String text, int negativeTextId, int positiveTextId,
			DialogButtonListener listener) {
		this.context = context;

		builder = new AlertDialog.Builder(context);
		loadThemeText();
		// A themeTextId of 0 leaves the dialog without a title, and an empty text leaves it
		// without a message.
		if (themeTextId != 0) {
			builder.setTitle(Html.fromHtml(String.format(themeText, context.getString(themeTextId))));
		}
		if (StringUtils.isNotEmpty(text)) {
			builder.setMessage(text);
		}
		// Creates the dialog here; there is no neutral button because its id is passed as 0.
		addButtons(negativeTextId, positiveTextId, 0, listener);
	}

	/**
	 * @param themeTextId
	 *            主题字
	 * @param titleTextId
	 *            头部文字
	 * @param negativeTextId
	 *            取消按钮文字(只关闭对话框)
	 * @param positiveTextId
	 *            肯定按钮文字
	 * @param listener
	 *            监听器
	 */
	public CommonDialog(Context context, int themeTextId, int titleTextId, int negativeTextId, int positiveTextId,
			DialogButtonListener listener) {
		// titleTextId is turned into a string before delegating, so it must name an existing
		// string resource.
		this(context, themeTextId, context.getString(titleTextId), negativeTextId, positiveTextId, listener);
	}

	public CommonDialog(Context context, String message) {
		this.context = context;
		builder = new AlertDialog.Builder(context);
		loadThemeText();
		// The message becomes the title rather than the body, and no buttons are added.
		builder.setTitle(Html.fromHtml(String.format(themeText, message)));
		dialog = builder.create();
	}

	public CommonDialog(Context context) {
		this.context = context;
		builder = new AlertDialog.Builder(context);
		loadThemeText();
		dialog = builder.create();
	}

	/**
	 * 获取Builder类
	 */
	public AlertDialog.Builder getBuilder() {
		// The dialog has already been created from this builder, so later changes made through it
		// do not alter that dialog.
		return builder;
	}

	/**
	 * 设置Material风格Dialog显示位置及动画
	 * 
	 * @param position
	 *            Dialog位置 1:底部, 2:中央
	 */
	public void applyPosition(int position) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lay = window.getAttributes();

		// A position other than 1 or 2 leaves gravity and width as they were and only writes the
		// same attributes back.
		switch (position) {
		case 2:
			window.setWindowAnimations(R.style.anim_dialog_middle);
			lay.gravity = Gravity.CENTER;
			break;
		case 1:
			window.setWindowAnimations(R.style.anim_dialog_bottom);
			lay.gravity = Gravity.BOTTOM;
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();// 更改宽度 占满屏幕
			lay.width = width;
			break;
		}

		window.setAttributes(lay);
	}

	/**
	 * 设置Dialog显示宽度,以屏幕为标准按比例设置
	 */
	private void applyWidthRatio(float ratio) {
		WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
		// Example: a 1080-pixel screen with ratio 0.8 gives a width of 864.
		lay.width = (int) (ScreenUtils.getScreenWidth(context) * ratio);
		dialog.getWindow().setAttributes(lay);
	}

	/**
	 * A text id of 0 means that button is not added. Each button forwards whichButton to the
	 * listener, then dismisses. The first text goes on the negative button, which callers only
	 * dismiss with, and the last on the positive one they act on.
	 */
	private void addButtons(int negativeButtonTextId, int positiveButtonTextId, int neutralButtonTextId,
			final DialogButtonListener listener) {
		if (negativeButtonTextId != 0) {
			builder.setNegativeButton(context.getString(negativeButtonTextId), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (listener != null) {
						listener.onButtonClick(whichButton);
					}
					CommonDialog.this.dialog.dismiss();
				}
			});
		}
		if (neutralButtonTextId != 0) {
			builder.setNeutralButton(context.getString(neutralButtonTextId), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (listener != null) {
						listener.onButtonClick(whichButton);
					}
					CommonDialog.this.dialog.dismiss();
				}
			});
		}
		if (positiveButtonTextId != 0) {
			builder.setPositiveButton(context.getString(positiveButtonTextId), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (listener != null) {
						listener.onButtonClick(whichButton);
					}
					CommonDialog.this.dialog.dismiss();
				}
			});
		}
		// The dialog is recreated so that it carries the buttons just set, and it is centred with
		// the middle animation.
		dialog = builder.create();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lay = window.getAttributes();
		window.setWindowAnimations(R.style.anim_dialog_middle);
		lay.gravity = Gravity.CENTER;
		window.setAttributes(lay);
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
	}

	/**
	 * 禁止返回键取消对话框
	 */
	public void disableCancel() {
		dialog.setCancelable(false);
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void setWidth(int width) {
		// Takes effect only at the next show(), where it is applied after any ratio width and so
		// wins over it.
		fixedWidth = width;
	}

	/**
	 * 当对话框消失时触发
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
	}

	public void show() {
		dialog.show();

		// The title divider is looked up by its framework id name and may not exist, hence the
		// null check.
		int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		View divider = dialog.findViewById(dividerId);
		int primary = ContextCompat.getColor(context, R.color.colorPrimary);
		if (divider != null) {
			divider.setBackgroundColor(context.getResources().getColor(R.color.stroke_gray));
		}
		// getButton can return null before the dialog is shown or when that button was never
		// added.
		if (((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE) != null) {
			((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primary);
		}
		Button btnNegative = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
		if (btnNegative != null) {
			if (grayNegativeButton) {
				btnNegative.setTextColor(ContextCompat.getColor(context, R.color.text_white_light_gray));
			} else {
				btnNegative.setTextColor(primary);
			}
		}
		if (widthRatio > 0) {
			applyWidthRatio(widthRatio);
		}
		if (fixedWidth > 0) {
			applyFixedWidth();
		}
	}

	private void applyFixedWidth() {
		WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
		lay.width = fixedWidth;
		dialog.getWindow().setAttributes(lay);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	private void loadThemeText() {
		// Only the red, green and blue parts are used, so any alpha in button_clickable is
		// dropped.
		int color = ContextCompat.getColor(context, R.color.button_clickable);
		String hex = ColorUtils.rgbToHex(Color.red(color), Color.green(color), Color.blue(color));

		themeText = context.getString(R.string.dialog_theme_color_text);
		// Swaps that literal in the resource text for the computed hex value.
		themeText = themeText.replace("#E6B665", hex);
	}
}
