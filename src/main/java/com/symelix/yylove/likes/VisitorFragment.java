/*
 * Lazily loaded fragment that lists users returned by the visitor API, with pull-to-refresh and
 * cursor-based load-more. lazyLoad builds the views, and the last step of that starts a refresh.
 * onRefresh replaces the list from cursor 0 and clears the stored top-visitor count. onLoadMore
 * appends the next page requested with lastId. A page shorter than pageSize turns load-more off,
 * while a full page moves lastId to its smallest minid. Tapping a row opens TaActitity with that
 * user, and the empty-state button posts event 2023.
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
import com.google.gson.Gson;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.TaActitity;
import com.symelix.yylove.adapter.VisitorListAdapter;
import com.symelix.yylove.album.adapter.ItemClickListener;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespUserData;
import com.symelix.yylove.api.model.SpModelLikeVisitor;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.common.ToastUtil;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.ui.view.recycleview.DividerDecoration;
import com.symelix.yylove.utils.IntentUtils;
import com.symelix.yylove.utils.PreferenceHelper;
import com.symelix.yylove.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VisitorFragment extends BaseLazyFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Paging cursor sent to the server: 0 for the first page, then the smallest minid of the last
     * full page. onRefresh resets it.
     */
    long lastId;

    SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    VisitorListAdapter adapter;

    /**
     * The list the adapter shows. onRefresh swaps in the server's list object and onLoadMore
     * appends to it, and each then passes it to adapter.setData.
     */
    List<UserInfo> users;
    /**
     * Requested page size and the full-page threshold: 20 results keep load-more on, 19 turn it
     * off.
     */
    int pageSize = 20;

    public static VisitorFragment newInstance(String param) {
        VisitorFragment fragment = new VisitorFragment();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    public VisitorFragment() {
    }

    /**
     * Searches inside rootView, so it works only once the base class has inflated the layout.
     */
    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visitor;
    }

    /**
     * Views are built here rather than in initData, so they exist only after the first lazy load;
     * every call builds a new list and adapter.
     */
    @Override
    protected void lazyLoad() {
        initViews();
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void initData() {

    }


    /**
     * Needs rootView to exist.
     */
    private void initViews() {
        users = new ArrayList<>();
        swipeLayout = findView(R.id.swipeToLoadLayout);
        recyclerView = findView(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.addItemDecoration(new DividerDecoration(hostActivity, 0, R.drawable.divider_mileage));
        adapter = new VisitorListAdapter(hostActivity,R.layout.adapter_item_visitor, users);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                UserInfo userInfo = (UserInfo) item;
                IntentUtils.startActivity(hostActivity, TaActitity.class, "userinfo_intent", userInfo);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                return false;
            }
        });
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // When scrolling stops at the bottom, with no further downward scroll possible, load-more
        // is started in code in addition to the swipe gesture.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeLayout.setLoadingMore(true);
                }
            }
        });

        findView(R.id.btn_intent_near_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent2<>(2023));
            }
        });
        // Opens the list with a refresh once all listeners are attached.
        autoRefresh();
    }

    /**
     * Does nothing before initViews has set swipeLayout. Posting defers setRefreshing to the
     * view's message queue.
     */
    public void autoRefresh() {
        if (swipeLayout != null) {
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Reset before the request, so every refresh starts from the first page.
        lastId = 0;
        ApiService.getVisitorList(lastId, pageSize, new ApiCallback<RespUserData>() {
            @Override
            public void onResponse(RespUserData result) {
                swipeLayout.setRefreshing(false);
                if ("0000".equalsIgnoreCase(result.getStatus())) {
                    // Runs on every successful refresh, even when no data comes back.
                    resetTopVisitorNum();
                    if (result.getData() != null) {
                        List<UserInfo> userArray = result.getData();
                        // The list object is replaced rather than filled, so later load-more pages
                        // append to the server's list.
                        users = userArray;
                        adapter.setData(users);
                        // For example, 12 results turn load-more off and leave lastId at 0, while
                        // 20 results turn it on and set lastId to the page's smallest minid.
                        if (users.size() < pageSize) {
                            swipeLayout.setLoadMoreEnabled(false);
                        } else {
                            swipeLayout.setLoadMoreEnabled(true);
                            lastId = minIdOf(userArray);
                        }
                    } else {
                        swipeLayout.setLoadMoreEnabled(false);
                    }
                } else if (StringUtils.isNotEmpty(result.getMessage())) {
                    ToastUtil.getInstance().showMessage(result.getMessage());
                }
                // Runs after every response, so an error keeps the previous list and its empty
                // state.
                updateEmptyView();
            }
        }, hashCode());
    }

    /**
     * Shows the empty view only for a non-null empty list; a null list hides it.
     */
    final void updateEmptyView() {
        if (users != null && users.size() == 0) {
            findView(R.id.lay_empty_visitor_view_id).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.lay_empty_visitor_view_id).setVisibility(View.GONE);
        }
    }

    /**
     * Clears the stored top-visitor count in this user's preference file, whose name ends in the
     * uid. Events 2019 and 2014 are posted only when the count was nonzero, so repeated refreshes
     * write and post nothing.
     */
    final void resetTopVisitorNum() {
        PreferenceHelper preferences = new PreferenceHelper(LoveApplication.getInstance(), "userinfo_filename" + String.valueOf(UserManager.getInstance().getUid()));
        String cacheData = preferences.get("sp_like_data", "");
        if (StringUtils.isNotEmpty(cacheData)) {
            SpModelLikeVisitor visitor = new Gson().fromJson(cacheData, SpModelLikeVisitor.class);
            if (visitor.getTopVisitorNum() != 0) {
                visitor.setTopVisitorNum(0);
                preferences.put("sp_like_data", new Gson().toJson(visitor));
                EventBus.getDefault().post(new MessageEvent2<Integer>(2019));
                EventBus.getDefault().post(new MessageEvent2<Integer>(2014));
            }
        }
    }

    /**
     * Uses the lastId left by the previous full page. Unlike onRefresh, it shows no error toast
     * and does not update the empty view.
     */
    @Override
    public void onLoadMore() {
        ApiService.getVisitorList(lastId, pageSize, new ApiCallback<RespUserData>() {
            @Override
            public void onResponse(RespUserData result) {
                swipeLayout.setLoadingMore(false);
                if ("0000".equalsIgnoreCase(result.getStatus())) {
                    if (result.getData() != null) {
                        List<UserInfo> userArray = result.getData();
                        users.addAll(userArray);
                        if (userArray.size() < pageSize) {
                            swipeLayout.setLoadMoreEnabled(false);
                        } else {
                            swipeLayout.setLoadMoreEnabled(true);
                            lastId = minIdOf(userArray);
                        }
                    } else {
                        swipeLayout.setLoadMoreEnabled(false);
                    }
                    // Called after any successful response, including a null page, and passes the
                    // same list object again.
                    adapter.setData(users);
                }
            }
        }, hashCode());
    }

    /**
     * Smallest minid on the page, so minids 90, 75 and 82 give 75. The list must be non-empty;
     * callers use it only for full pages of pageSize entries.
     */
    private static long minIdOf(List<UserInfo> userArray) {
        long thisPageMinId = userArray.get(0).getMinid();
        for (int i = 0; i < userArray.size(); i++) {
            if (thisPageMinId > userArray.get(i).getMinid()) {
                thisPageMinId = userArray.get(i).getMinid();
            }
        }
        return thisPageMinId;
    }
}
