/*
 * Toggles a verification tag's checked state on every click and passes the new state with the
 * tag's text to NearFilterPresenter.setAuthSelected, so several verification tags can be on at
 * once.
 */
package com.symelix.yylove.mvp.presenter;

import com.symelix.yylove.ui.view.TagSelectListener;
import com.symelix.yylove.ui.view.TagView;

class AuthTagListener implements TagSelectListener {
    final NearFilterPresenter presenter;


    AuthTagListener(NearFilterPresenter nearFilterPresenter) {
        presenter = nearFilterPresenter;
    }

    @Override
    public void onTagClick(TagView tagView, String text) {
        if (tagView.isChecked())
            tagView.setCheckedNearFilter(false);
        else
            tagView.setCheckedNearFilter(true);
        presenter.setAuthSelected(tagView.isChecked(), text);
    }

}
