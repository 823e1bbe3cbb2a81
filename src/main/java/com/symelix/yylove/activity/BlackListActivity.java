package com.symelix.yylove.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.adapter.UserListAdapter;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.ui.ToolbarController;
import com.symelix.yylove.ui.view.dialog.CommonDialog;
import com.symelix.yylove.ui.view.recycleview.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Blocked-user list, paged by limit; pull-to-refresh reloads page 1 and reaching the end appends
 * the next page.
 */
public class BlackListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    // 下拉刷新
    SwipeToLoadLayout swipeToLoadLayout;
    UserListAdapter mAdapter;
    List<UserInfo> listUsers;
    CommonDialog mDialog;

    /**
     * page is the next page to request. Callbacks advance it only after a full page arrives: 20
     * items moves page 1 to 2, 7 items stops load more.
     */
    int limit = 20;// 条/页
    int page = 1;

   private RecyclerView recyclerView;

    /**
     * Unchecked cast: the caller's T decides the type, and a mismatch throws ClassCastException at
     * the assignment.
     */
    public <T extends View> T getView(int id){
        return (T) findViewById(id);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_black_list;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController controller, int targetTag) {
        controller.setTitleRes(R.string.black_list);
        controller.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    public boolean onItemSelectListener(int id) {
        return super.onItemSelectListener(id);
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        initdata();
    }

    private void initdata() {
        listUsers = new ArrayList<UserInfo>();
        swipeToLoadLayout = getView(R.id.swipeToLoadLayout);

        recyclerView = getView(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this, 0,
                R.drawable.divider_mileage));
        mAdapter = new UserListAdapter(this,R.layout.adapter_item_black_list,listUsers);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BlackListActivity$1(this));

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // Scrolling to the end triggers load more, not only the pull gesture.
        recyclerView.setOnScrollListener(new BlackListActivity$2(this));

        // The first page goes through the refresh path, so onRefresh owns the initial load.
        refreshload();
    }

    final void showBlackBackDialog(final UserInfo userInfo,final int position){
        // At most one dialog at a time. While mDialog is set, later long presses are ignored, and
        // the dialog keeps the first press's user and position.
        if (mDialog == null) {
            mDialog = new CommonDialog(this, R.string.black_list_dialog_back
                    , R.string.black_list_dialog_back_tips
                    , R.string.cancel
                    , R.string.sure
                    , new BlackListActivity$3(this, userInfo, position));

            mDialog.setOnDismissListener(new BlackListActivity$4(this));
            mDialog.setCancelable(true);
            mDialog.show();
        }
    }

    final void backBlackListForServiceApi(final UserInfo userInfo,final int position) {
        // The removal callback hides this again on every response.
        showLoadingView(false);
        ApiService.removeBlack(userInfo.getUid(), new BlackListActivity$5(this, userInfo, position), hashCode());
    }

    public void refreshload() {
        // Null until initdata has run, so an earlier call does nothing.
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.post(new BlackListActivity$6(this));
        }
    }

    @Override
    public void onRefresh() {

        // Refresh always restarts at page 1, and its callback replaces the list instead of
        // appending.
        page = 1;

        ApiService.getBlackList(page, limit, new BlackListActivity$7(this), hashCode());
    }


    final void emptyShowOrGone(){
        // A null list keeps the empty view hidden.
        if(listUsers != null && listUsers.size() == 0){
            getView(R.id.lay_empty_blacklist_view_id).setVisibility(View.VISIBLE);
        }else{
            getView(R.id.lay_empty_blacklist_view_id).setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        // Uses page as already advanced by the previous full response.
        ApiService.getBlackList(page, limit, new BlackListActivity$8(this), hashCode());
    }

}
