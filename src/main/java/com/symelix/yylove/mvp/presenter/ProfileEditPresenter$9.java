package com.symelix.yylove.mvp.presenter;

import android.graphics.Bitmap;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.TakePhotoActivity;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.ImageLoaderUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the result of uploading a new avatar; the view's context must be a TakePhotoActivity or
 * the casts throw.
 */
class ProfileEditPresenter$9 extends ApiCallback<RespBase> {
    final ProfileEditPresenter profile;
    final String val$imagePath;

    ProfileEditPresenter$9(ProfileEditPresenter profileEditPresenter, String str) {
        super();
        this.profile = profileEditPresenter;
        this.val$imagePath = str;
    }

    @Override
    public void onResponse(RespBase resp) {
        ((TakePhotoActivity) this.profile.getView().getContext()).hideLoadingView(true);
        // Only status "0000" counts as success; on any other status the image and the checking
        // label stay as they were.
        if ("0000".equalsIgnoreCase(resp.getStatus())) {
            EventBus.getDefault().post(new MessageEvent2<>(2028));
            EventUtils.onEvent(this.profile.context, "myinfo_edit3");
            // The preview is loaded from the local file path passed in at construction.
            Bitmap bitmap = ImageLoaderUtils.loadBitmap(this.val$imagePath);
            this.profile.profileImage.setImageBitmap(bitmap);
            // 0 is View.VISIBLE, so the checking label appears.
            this.profile.headCheckingView.setVisibility(0);
            this.profile.headCheckingView.setText(this.profile.context.getResources().getString(R.string.checking_tip));
        }
        ((TakePhotoActivity) this.profile.getView().getContext()).showToast(resp.getMessage());
    }
}
