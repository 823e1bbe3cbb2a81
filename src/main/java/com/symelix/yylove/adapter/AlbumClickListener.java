/*
 * Handles taps on album tiles built by AlbumAdapter, reading and changing the adapter's shared
 * state directly. The add button opens the album chooser. A photo tile toggles its selection in
 * edit mode; otherwise it opens InternetPicDetailActivity at its position.
 */
package com.symelix.yylove.adapter;

import android.view.View;
import android.widget.ImageView;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.InternetPicDetailActivity;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.api.model.RespMyInfoClass.Photos;
import com.symelix.yylove.utils.IntentUtils;

import java.util.HashMap;

class AlbumClickListener implements View.OnClickListener {
	final AlbumAdapter adapter;
	ImageView checkBox;
	Photos photo;
	int position;

	/**
	 * Used only for the add button, so photo, checkBox and position stay unset.
	 */
	public AlbumClickListener(AlbumAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public AlbumClickListener(AlbumAdapter adapter, Photos photo, ImageView checkBox, int position) {
		super();
		this.adapter = adapter;
		this.photo = photo;
		this.checkBox = checkBox;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so one class serves both the add button and photo tiles.
		switch (v.getId()) {
		case R.id.iv_add:
			adapter.showAlbumChooser();
			break;
		case R.id.rl_mine_album:
			if (adapter.editMode) {
				if (adapter.selectedPhotos.contains(photo)) {
					// Checked before removal: a size of 1 means this tap empties the selection.
					if (adapter.selectedPhotos.size() == 1) {
						adapter.activity.updateTitle_CancelChoose();
					}
					adapter.selectedPhotos.remove(photo);
					checkBox.setBackgroundResource(R.drawable.ic_checkbox_normal);
				} else {
					// Checked before adding: an empty list means this tap makes the first pick.
					if (adapter.selectedPhotos.size() == 0) {
						adapter.activity.updateTitle_deleteChoose();
					}
					checkBox.setBackgroundResource(R.drawable.ic_checkbox_checked);
					adapter.selectedPhotos.add(photo);
				}
				
			} else {
				HashMap<String, Object> paramsOpen = new HashMap<String, Object>();
				// Passes the whole list and the adapter position, so in the own album the index
				// also counts slot 0.
				paramsOpen.put("album_list", adapter.photos);
				paramsOpen.put("num", position);
                // Permission status and user info are sent only for another user's album; is_ta is
                // always sent.
                if (adapter.isTa) {
                    paramsOpen.put("request_look_status", adapter.requestLookStatus);
                    paramsOpen.put("ta_userinfo", adapter.taUserInfo);
                }
                paramsOpen.put("is_ta", adapter.isTa);
				IntentUtils.startActivity((BaseActivity) adapter.context, InternetPicDetailActivity.class, paramsOpen);
			}
			break;
		}
	}
}
