/*
 * Same-city tab screen backed by NearPresenter, which gets views through findView and the host
 * activity through getHostActivity. initViews creates the presenter, starts it through
 * setPresenter and then has it set up its views. lazyLoad titles the toolbar and adds a filter
 * menu item that opens NearFilterActivity and logs the city_search analytics event.
 */
package com.symelix.yylove.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.NearFilterActivity;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.fragment.base.BaseFragment;
import com.symelix.yylove.mvp.presenter.NearPresenter;
import com.symelix.yylove.mvp.view.ActivityHolder;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.IntentUtils;

/**
 * 同城fragment
 */
public class NearFragment extends BaseFragment implements ActivityHolder {
    private NearPresenter presenter;

    @Override
    protected void initViews() {
        presenter = new NearPresenter(this) ;
        // setPresenter destroys any earlier presenter and starts this one, so setupViews runs on a
        // presenter that has already started.
        setPresenter(presenter);
        presenter.setupViews();
    }

    @Override
    public boolean needsNavigationBar() {
        return false;
    }

    @Override
    public void lazyLoad() {
        Toolbar toolbar = findView(R.id.common_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        TextView tv = findView(R.id.tv_middle_content);
        tv.setText(activity.getString(R.string.same_city));
        toolbar.inflateMenu(R.menu.menu_near);
        //响应menu的点击事件
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_near_filter:
                        IntentUtils.startActivity(activity, NearFilterActivity.class);
                        EventUtils.onEvent(activity, "city_search");
                        break;
                    default:
                        break ;
                }
                // Returns true for every item, so unmatched ids are also reported as handled.
                return true ;
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_near;
    }

    public static NearFragment newInstance(String param1) {
        NearFragment fragment = new NearFragment();
        Bundle args = new Bundle();
        args.putString("param", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public <T extends View> T findView(int viewId) {
        // Returns null if called before onCreateView has set rootView.
        return rootView.findViewById(viewId);
    }

    @Override
    public BaseActivity getHostActivity() {
        return activity ;
    }
}
