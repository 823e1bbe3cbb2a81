/*
 * Timer task that sends empty message 0 to the button's handler on each run.
 */
package com.symelix.yylove.ui.view;

import java.util.TimerTask;

class TimerButtonTask extends TimerTask {

	final TimerButton button;

	TimerButtonTask(TimerButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		button.handler.sendEmptyMessage(0);
	}

}
