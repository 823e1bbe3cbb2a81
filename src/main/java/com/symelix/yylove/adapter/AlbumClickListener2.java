/*
 * Handles taps inside one album grid cell by branching on the id of the tapped view. The add
 * button opens the adapter's album chooser, a picture opens the picture detail screen at this
 * cell's index, and the look-all label opens the full album screen. The adapter's fields are read
 * at tap time, so values changed through its setters after binding are the ones passed on.
 */
package com.symelix.yylove.adapter;

import android.view.View;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.InternetAlbumActivity;
import com.symelix.yylove.activity.InternetPicDetailActivity;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.utils.IntentUtils;

import java.util.HashMap;

class AlbumClickListener2 implements View.OnClickListener {

    /**
     * Passed as "num" to the detail screen. It stays 0 with the one-argument constructor, which is
     * only used for the add button and look-all label, and their branches never read it.
     */
    int position;
    final MineAlbumAdapter adapter;

    public AlbumClickListener2(MineAlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public AlbumClickListener2(MineAlbumAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                return;
            case R.id.iv_add:
                adapter.showAlbumChooser();
                return;
            case R.id.iv_pic: {
                HashMap<String, Object> params = new HashMap<>();
                params.put("album_list", adapter.photos);
                params.put("num", position);
                if (adapter.isTa) {
                    params.put("request_look_status", adapter.requestLookStatus);
                    params.put("ta_userinfo", adapter.userInfo);
                }
                params.put("is_ta", adapter.isTa);
                IntentUtils.startActivity((BaseActivity) adapter.context, InternetPicDetailActivity.class, params);
                return;
            }
            case R.id.tv_look_all: {
                HashMap<String, Object> params = new HashMap<>();
                if (adapter.isTa) {
                    params.put("request_look_status", adapter.requestLookStatus);
                    params.put("ta_userinfo", adapter.userInfo);
                }
                params.put("is_ta", adapter.isTa);
                params.put("album_list", adapter.photos);
                IntentUtils.startActivity((BaseActivity) adapter.context, InternetAlbumActivity.class, params);
            }
        }
    }
}
