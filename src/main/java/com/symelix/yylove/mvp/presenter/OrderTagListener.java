/*
 * Makes order tags single-choice: a click on an unchecked tag clears the order group, checks it
 * and selects the matching order label by name, while re-clicking the checked tag does nothing.
 */
package com.symelix.yylove.mvp.presenter;

import com.symelix.yylove.ui.view.TagSelectListener;
import com.symelix.yylove.ui.view.TagView;

class OrderTagListener implements TagSelectListener {
    final NearFilterPresenter presenter;

    OrderTagListener(NearFilterPresenter nearFilterPresenter) {
        presenter = nearFilterPresenter;
    }

    @Override
    public void onTagClick(TagView tagView, String text) {
        if (!tagView.isChecked()) {
            presenter.orderGroup.clearChecked();
            tagView.setCheckedNearFilter(true);
            presenter.selectOrderByName(text);
        }
    }
}
