/*
 * Click handler for the edit icon that showLabels appends. It opens ChangeInfoActivity and passes
 * presenter.degreeConfirmed under "degreeConfirm", reading the value at click time so it reflects
 * the last verification list applied.
 */
package com.symelix.yylove.mvp.presenter;

import android.view.View;

import com.symelix.yylove.activity.ChangeInfoActivity;
import com.symelix.yylove.utils.IntentUtils;

import java.util.HashMap;

class OpenChangeInfoListener implements View.OnClickListener {
    final MineInfoPresenter presenter;

    OpenChangeInfoListener(MineInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("degreeConfirm", presenter.degreeConfirmed);
        IntentUtils.startActivity(presenter.getModel().getThisActivity(), ChangeInfoActivity.class, param);
    }
}
