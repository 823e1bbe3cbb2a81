/*
 * Sends the toolbar's save item to the ChangeInfoActivity presenter's submitChanges, skipping it
 * while no presenter is set. Every click returns true, so it counts as handled.
 */
package com.symelix.yylove.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.symelix.yylove.R;

class ChangeInfoMenuListener implements Toolbar.OnMenuItemClickListener {

	final ChangeInfoActivity activity;

	ChangeInfoMenuListener(ChangeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_save: {
				if (activity.mPresenter != null) {
					activity.mPresenter.submitChanges();
				}
				break;
			}
		}
		return true;
	}
}
