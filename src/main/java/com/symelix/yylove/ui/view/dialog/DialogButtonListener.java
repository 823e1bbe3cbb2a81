/*
 * Callback that CommonDialog calls with the id of the clicked button.
 */
package com.symelix.yylove.ui.view.dialog;

/**
 * Dialog按钮触发接口
 */
public interface DialogButtonListener {
	public void onButtonClick(int which);
}
