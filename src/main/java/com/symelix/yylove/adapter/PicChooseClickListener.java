/*
 * Handles taps in the local picture picker built by PicChooseAdapter. The camera slot starts photo
 * capture on the hosting TakePhotoActivity. A picture tile either toggles its path in the
 * adapter's selection, capped at four and mirrored in the confirm label, or opens
 * LocalPicDetailActivity at its position.
 */
package com.symelix.yylove.adapter;

import android.view.View;
import android.widget.ImageView;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.LocalPicDetailActivity;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.activity.base.TakePhotoActivity;
import com.symelix.yylove.utils.IntentUtils;

import java.util.HashMap;

class PicChooseClickListener implements View.OnClickListener {
	final PicChooseAdapter adapter;
	ImageView checkBox;
	String path;
	int position;

	public PicChooseClickListener(PicChooseAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public PicChooseClickListener(PicChooseAdapter adapter, String path, ImageView checkBox, int position) {
		super();
		this.adapter = adapter;
		this.path = path;
		this.checkBox = checkBox;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The camera slot calls CutPic(false) before begin_takePic. Both casts need the context to
		// be a TakePhotoActivity.
		switch (v.getId()) {
		case R.id.iv_add:
			((TakePhotoActivity) adapter.context).CutPic(false);
			((TakePhotoActivity) adapter.context).begin_takePic();
			break;
		case R.id.rl_mine_album:
			if (adapter.selectMode) {
				if (adapter.selectedPaths.contains(path)) {
					adapter.selectedPaths.remove(path);
					checkBox.setBackgroundResource(R.drawable.ic_checkbox_normal);
				} else {
					// Adding a fifth path is refused: the toast shows and the method returns
					// before the checkbox or the label changes.
					if(adapter.selectedPaths.size() >= 4){
						((TakePhotoActivity) adapter.context).showToast(adapter.context.getString(R.string.only_four));
						return;
					}
					
					checkBox.setBackgroundResource(R.drawable.ic_checkbox_checked);
					adapter.selectedPaths.add(path);
				}
				// The label is the sure text plus the count, so three picks append (3).
				adapter.confirmView.setText(adapter.context.getResources().getString(R.string.sure) + "(" + adapter.selectedPaths.size() + ")");
			} else {
				if(adapter.paths != null && adapter.paths.size() > 0){
					HashMap<String, Object> paramsOpen = new HashMap<String, Object>();
					paramsOpen.put("album_list", adapter.paths);
					paramsOpen.put("num", position);
					// The list passed still holds the camera slot at index 0, and num is the
					// adapter position counted with that slot.
					paramsOpen.put("remove_first_item", true);
					IntentUtils.startActivity((BaseActivity) adapter.context, LocalPicDetailActivity.class, paramsOpen);
				}
			}
			break;
		}
	}
}
