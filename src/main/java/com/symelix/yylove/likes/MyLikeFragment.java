/*
 * Shows a paged user list from ApiService.getLikeList, with pull-to-refresh and load-more, built
 * only when the fragment is first shown. lazyLoad calls setupViews, which wires the list, the
 * adapter, the listeners and a button, then posts a refresh. onRefresh starts from cursor zero and
 * replaces the list, and onLoadMore continues from minId and appends. A full page moves the cursor
 * to its smallest minid, while a short or null page turns load-more off.
 */
package com.symelix.yylove.likes;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.TaActitity;
import com.symelix.yylove.adapter.UserListAdapter;
import com.symelix.yylove.album.adapter.ItemClickListener;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespUserData;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.common.ToastUtil;
import com.symelix.yylove.ui.view.recycleview.DividerDecoration;
import com.symelix.yylove.utils.IntentUtils;
import com.symelix.yylove.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyLikeFragment extends BaseLazyFragment implements OnLoadMoreListener, OnRefreshListener {

    private RecyclerView recyclerView;

    UserListAdapter adapter;
    /**
     * Paging cursor for getLikeList: reset to 0 on refresh, then set to the smallest minid of each
     * full page.
     */
    long minId;
    List<UserInfo> users;
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * A page with fewer items than this ends paging by disabling load-more.
     */
    int pageSize = 20;


    /**
     * The target type must match the view with that id, or the assignment throws
     * ClassCastException. Needs rootView set.
     */
    public <T extends View> T findView(int rId) {
        return rootView.findViewById(rId);
    }

    private void setupViews() {
        // Empty list handed to the adapter until the first reply replaces it.
        users = new ArrayList<>();
        swipeToLoadLayout = findView(R.id.swipeToLoadLayout);
        recyclerView = findView(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.addItemDecoration(new DividerDecoration(hostActivity, 0, R.drawable.divider_mileage));
        adapter = new UserListAdapter(hostActivity, R.layout.adapter_item_me_like, users);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                UserInfo userInfo = (UserInfo) item;
                // Opens TaActitity with the tapped UserInfo under the key userinfo_intent.
                IntentUtils.startActivity(hostActivity, TaActitity.class, "userinfo_intent", userInfo);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                return false;
            }
        });

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                /**
                 * recyclerView 静止时，和已经触底的状态下触发上拉事件
                 */
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    // When the list stops at its bottom edge, load-more is started without the
                    // user pulling up.
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });

        findView(R.id.btn_intent_near_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a MessageEvent2 with code 2022; the tap has no other effect here.
                EventBus.getDefault().post(new MessageEvent2<>(2022));
            }
        });
        // Must come after swipeToLoadLayout is found, or startRefresh would skip the refresh.
        startRefresh();
    }

    public void startRefresh() {
        // 自动触发下拉刷新
        if (swipeToLoadLayout != null) {
            // Defers setRefreshing(true) to the layout's queue; the refresh listener bound in
            // setupViews is what requests the first page.
            swipeToLoadLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Cursor 0 asks for the list from the start.
        minId = 0;
        ApiService.getLikeList(minId, pageSize, new ApiCallback<RespUserData>() {
            @Override
            public void onResponse(RespUserData result) {
                // The refresh indicator is stopped for every reply.
                swipeToLoadLayout.setRefreshing(false);
                if ("0000".equalsIgnoreCase(result.getStatus())) {
                    if (result.getData() != null) {
                        List<UserInfo> userArray = result.getData();
                        // Replaces the field with the reply's list, and later load-more pages are
                        // appended to it.
                        users = userArray;
                        adapter.setData(users);

                        // Example: 12 users against pageSize 20 disables load-more, while exactly
                        // 20 keeps it on.
                        if (users.size() < pageSize) {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        } else {
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                            /* 最小id,指针,分页使用 */
                            long thisPageMinId = userArray.get(0).getMinid();
                            for (int i = 0; i < userArray.size(); i++) {
                                UserInfo userInfo = userArray.get(i);
                                if (thisPageMinId > userInfo.getMinid()) {
                                    thisPageMinId = userInfo.getMinid();
                                }
                            }
                            minId = thisPageMinId;
                        }
                    } else {
                        // No data disables load-more and leaves users as it was.
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    }
                } else {
                    // On a non-0000 status only a non-empty server message is shown, and the list
                    // is unchanged.
                    if (StringUtils.isNotEmpty(result.getMessage())) {
                        ToastUtil.getInstance().showMessage(result.getMessage());
                    }
                }
                // Called after every reply so the empty view tracks the current list.
                updateEmptyView();
            }
        }, this.hashCode());
    }

    /**
     * 设置  空白界面视图 是否可见
     */
    final void updateEmptyView() {
        // The empty view shows only for a non-null list with no items.
        if (users != null && users.size() == 0) {
            findView(R.id.lay_empty_mylike_view_id).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.lay_empty_mylike_view_id).setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        // Uses the cursor left by the last full page; after a refresh that returned fewer than
        // pageSize items, load-more is already disabled.
        ApiService.getLikeList(minId, pageSize, new ApiCallback<RespUserData>() {
            @Override
            public void onResponse(RespUserData result) {
                swipeToLoadLayout.setLoadingMore(false);
                if ("0000".equalsIgnoreCase(result.getStatus())) {
                    if (result.getData() != null) {
                        List<UserInfo> userArray = result.getData();
                        // Adds the new page to the end of the shown list.
                        users.addAll(userArray);

                        if (userArray.size() < pageSize) {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        } else {
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                            /* 最小id,指针,分页使用 */
                            long thisPageMinId = userArray.get(0).getMinid();
                            for (int i = 0; i < userArray.size(); i++) {
                                UserInfo userInfo = userArray.get(i);
                                if (thisPageMinId > userInfo.getMinid()) {
                                    thisPageMinId = userInfo.getMinid();
                                }
                            }
                            minId = thisPageMinId;
                        }
                    } else {
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    }
                    // The adapter is given the whole list again. On a non-0000 status this
                    // callback only stops the loading indicator.
                    adapter.setData(users);
                }
            }
        }, this.hashCode());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void lazyLoad() {
        // BaseLazyFragment calls this at most once per instance, so the views and listeners are
        // set up only on first display.
        setupViews();
    }

    /**
     * 获得 布局文件
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_like;
    }

    public static MyLikeFragment newInstance(String param) {
        MyLikeFragment fragment = new MyLikeFragment();
        Bundle args = new Bundle();
        // Stores param in the arguments Bundle under the key param.
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

}
