/*
 * Makes distance tags single-choice: a click on an unchecked tag clears the group, checks that tag
 * and selects the matching label by name, while clicking the checked tag does nothing.
 */
package com.symelix.yylove.mvp.presenter;

import com.symelix.yylove.ui.view.TagSelectListener;
import com.symelix.yylove.ui.view.TagView;

class DistanceTagListener implements TagSelectListener {
    final NearFilterPresenter presenter;

    DistanceTagListener(NearFilterPresenter nearFilterPresenter) {
        presenter = nearFilterPresenter;
    }

    @Override
    public void onTagClick(TagView tagView, String text) {
        if (!tagView.isChecked()) {
            presenter.distanceGroup.clearChecked();
            tagView.setCheckedNearFilter(true);
            presenter.selectNearByName(text);
        }
    }
}
