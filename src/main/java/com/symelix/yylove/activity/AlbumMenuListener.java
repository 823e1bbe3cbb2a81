/*
 * Handles toolbar menu clicks for InternetAlbumActivity by reaching directly into its fields and
 * methods. Cancel and edit switch the title between its two modes. Delete collects the adapter's
 * selected photos and asks for confirmation.
 */
package com.symelix.yylove.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.symelix.yylove.R;

class AlbumMenuListener implements Toolbar.OnMenuItemClickListener {

	final InternetAlbumActivity activity;

	AlbumMenuListener(InternetAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {

			case R.id.action_cancel: {

				activity.updateTitle_editChoose();

				break;
			}
			case R.id.action_delete: {

				// Without an adapter, selectedList keeps whatever value it had before this click.
				if (activity.mAlbumRecycleAdapter != null) {
					activity.selectedList = activity.mAlbumRecycleAdapter.getSelectedPhotos();
				}

				// A null or empty selection shows a toast and never opens the dialog, but the
				// click is still reported as handled.
				if (activity.selectedList == null || activity.selectedList.size() == 0) {
					activity.showToast(activity.getResources().getString(R.string.no_choose_pic));
					return true;
				}
				activity.showDeleteDialog();

				break;
			}

			case R.id.action_edit:
				activity.updateTitle_CancelChoose();
				break;
		}
		return true;
	}
}
