/*
 * Shows a paged user list from ApiService.getLikeMeList, with pull-to-refresh and load-more.
 * Nothing is wired until lazyLoad calls setupViews, which builds the list and listeners and posts
 * a refresh. onRefresh fetches from cursor zero and replaces the list, and onLoadMore fetches from
 * minId and appends to it. Each full page stores its smallest minid as the next cursor, while a
 * short or null page turns load-more off. A successful refresh also zeroes a cached like count
 * kept in per-user preferences.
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
import com.symelix.yylove.adapter.UserLikeAdapter;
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

public class LikeMeFragment extends BaseLazyFragment implements OnLoadMoreListener, OnRefreshListener {

    private RecyclerView recyclerView;

    UserLikeAdapter adapter;
    List<UserInfo> users;
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Paging cursor sent to getLikeMeList: 0 on refresh, then the smallest minid of the last full
     * page.
     */
    long minId;
    /**
     * Page size requested; a reply with fewer items than this is treated as the last page.
     */
    int pageSize = 20;


    /**
     * The caller's target type must match the view with that id, or the assignment
     * throws ClassCastException. Valid only once rootView is set.
     */
    public <T extends View> T findView(int rId) {
        return rootView.findViewById(rId);
    }

    private void setupViews() {
        // Starts as an empty list so the adapter has data before the first reply arrives.
        users = new ArrayList<>();
        swipeToLoadLayout = findView(R.id.swipeToLoadLayout);
        recyclerView = findView(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.addItemDecoration(new DividerDecoration(hostActivity, 0, R.drawable.divider_mileage));
        adapter = new UserLikeAdapter(hostActivity, R.layout.adapter_item_like_me, users);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                UserInfo userInfo = (UserInfo) item;
                // Opens TaActitity with the tapped UserInfo passed under the key userinfo_intent.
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
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });

        findView(R.id.btn_intent_near_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only posts a MessageEvent2 with code 2023; this fragment does nothing
                // else on the tap.
                EventBus.getDefault().post(new MessageEvent2<>(2023));
            }
        });
        // Called after swipeToLoadLayout is assigned above, so the null check in startRefresh
        // passes.
        startRefresh();
    }

    /**
     * 获得 布局文件
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_like_me;
    }

    public static LikeMeFragment newInstance(String param) {
        LikeMeFragment fragment = new LikeMeFragment();
        Bundle args = new Bundle();
        // Stores param in the arguments Bundle under the key param.
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }


    public void startRefresh() {
        // 自动触发下拉刷新
        if (swipeToLoadLayout != null) {
            // Posted to the layout's queue rather than run inline; turning refreshing on is how
            // the first page gets requested, through the OnRefreshListener bound in setupViews.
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
        // Resets the cursor so the request starts from the first page.
        minId = 0;
        ApiService.getLikeMeList(minId, pageSize, new ApiCallback<RespUserData>() {
            @Override
            public void onResponse(RespUserData result) {
                // Stops the refresh indicator on every reply, whatever its status.
                swipeToLoadLayout.setRefreshing(false);
                if ("0000".equalsIgnoreCase(result.getStatus())) {
                    // The cached like count is cleared only on a 0000 status.
                    resetTopLikeNum();
                    if (result.getData() != null) {
                        List<UserInfo> userArray = result.getData();
                        // users now points at the reply's list instead of the one made in
                        // setupViews, and onLoadMore appends to this list.
                        users = userArray;
                        adapter.setData(users);
                        // Example: with pageSize 20, a reply of 20 users keeps load-more on, while
                        // 7 users turns it off.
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
                        // A null data list disables load-more but keeps the previous users, so the
                        // empty view reflects the old list.
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    }
                } else {
                    // On a failed status the list is left as it was, and a toast appears only if
                    // the server sent a message.
                    if (StringUtils.isNotEmpty(result.getMessage())) {
                        ToastUtil.getInstance().showMessage(result.getMessage());
                    }
                }
                // Runs for every reply, success or failure.
                updateEmptyView();
            }
        }, this.hashCode());
    }

    /**
     * 设置 收到的心 空白界面视图 是否可见
     */
    final void updateEmptyView() {
        // Shows the empty view only for a non-null list with no items; when users is null the view
        // is hidden.
        if (users != null && users.size() == 0) {
            findView(R.id.lay_empty_likeme_view_id).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.lay_empty_likeme_view_id).setVisibility(View.GONE);
        }
    }

    /**
     * 去除收到的心,用户 数量提示
     */
    final void resetTopLikeNum() {
        // The preferences file is per user: "userinfo_filename" followed by the uid (UserManager.getUid()).
        PreferenceHelper preferenceHelper = new PreferenceHelper(LoveApplication.getInstance(), "userinfo_filename" + String.valueOf(UserManager.getInstance().getUid()));
        // An empty string means nothing is cached, and in that case the method changes nothing.
        String cacheData = preferenceHelper.get("sp_like_data", "");
        if (StringUtils.isNotEmpty(cacheData)) {
            SpModelLikeVisitor spModelLikeVisitor = new Gson().fromJson(cacheData, SpModelLikeVisitor.class);
            // Only a nonzero count is rewritten and announced, so repeated refreshes do not post
            // the events again.
            if (spModelLikeVisitor.getTopLikeNum() != 0) {
                spModelLikeVisitor.setTopLikeNum(0);
                String json = new Gson().toJson(spModelLikeVisitor);
                preferenceHelper.put("sp_like_data", json);
                // The events with codes 2019 and 2014 are posted after the zeroed JSON is written
                // back.
                EventBus.getDefault().post(new MessageEvent2<>(2019));
                EventBus.getDefault().post(new MessageEvent2<>(2014));
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Continues from the cursor left by the last full page.
        ApiService.getLikeMeList(minId, pageSize, new ApiCallback<RespUserData>() {
            @Override
            public void onResponse(RespUserData result) {
                swipeToLoadLayout.setLoadingMore(false);
                if ("0000".equalsIgnoreCase(result.getStatus())) {
                    if (result.getData() != null) {
                        List<UserInfo> userArray = result.getData();
                        // Appends to the current users list, which after a refresh is the list
                        // that refresh returned.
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
                    // setData gets the whole combined list, not just the new page. On a non-0000
                    // status nothing changes and no toast is shown.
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
        setupViews();
    }
}
