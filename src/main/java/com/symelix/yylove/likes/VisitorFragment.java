package com.symelix.yylove.likes;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.symelix.yylove.R;
import com.symelix.yylove.adapter.BaseRcvAdapter;
import com.symelix.yylove.adapter.VisitorListAdapter;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespVisitorList;
import com.symelix.yylove.api.model.SpModelLikeVisitor;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.ui.MainActivity;
import com.symelix.yylove.ui.ViewUserInfoActivity;
import com.symelix.yylove.ui.view.recycleview.DividerDecoration;
import com.symelix.yylove.utils.PreferenceHelper;
import com.symelix.yylove.utils.StringUtils;
import com.symelix.yylove.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Visitor list with pull-to-refresh and paging. Views are built on the first lazyLoad call, so
 * fields stay null until then.
 */
public class VisitorFragment extends BaseLazyFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Paging cursor sent to the server. It is 0 for the first page, and onRefresh resets it.
     */
    long lastId;

    SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    VisitorListAdapter adapter;

    List<UserInfo> visitors;
    /**
     * A refresh that returns fewer rows than this turns load-more off.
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

    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visitor;
    }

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
     * Needs rootView to exist. The adapter is given the same list object that later code clears
     * and refills.
     */
    private void initViews() {
        visitors = new ArrayList<>();
        swipeLayout = findView(R.id.swipeToLoadLayout);
        recyclerView = findView(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.addItemDecoration(new DividerDecoration(hostActivity, 0, R.drawable.divider_mileage));
        adapter = new VisitorListAdapter(hostActivity,R.layout.adapter_item_visitor, visitors);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRcvAdapter.OnItemClickListener<UserInfo>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, UserInfo data, int position) {
                // The tapped visitor moves to the top when others remain. For example, tapping C
                // in [A,B,C] gives [C,A,B]. Tapping the only entry leaves the list empty, and the
                // empty view shows.
                UserInfo userInfo = visitors.remove(position);
                adapter.notifyItemRemoved(position);
                if (visitors.size() > 0) {
                    visitors.add(0, userInfo);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRemoved(position);
                }
                updateEmptyView();
                // Message type "2" goes to on_best_like_cick. Any other type opens the profile
                // with request code 3007.
                if ("2".equals(data.getMessageType())) {
                    on_best_like_cick.best_like(WidgetUtils.buildSearchUserInfo(data));
                } else {
                    ViewUserInfoActivity.startActForResult(VisitorFragment.this,data,3007);
                }

            }
        });
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only scroll steps larger than 40 px in the positive direction clear the top
                // visitor count. Small or reverse scrolls do nothing.
                if (dy > 40) {
                    resetTopVisitorNum();
                }
            }
        });

        findView(R.id.btn_intent_near_fragment).setOnClickListener(v -> {
            if (getHostActivity() instanceof MainActivity) {
                ((MainActivity) getHostActivity()).intentByLikeNearEmpty();
            }
        });
        // Starts the first load through the refresh listener registered above.
        autoRefresh();
    }

    /**
     * Posted so the call runs on the layout's message queue. It does nothing before initViews has
     * found swipeLayout.
     */
    public void autoRefresh() {
        if (swipeLayout != null) {
            swipeLayout.post(() -> swipeLayout.setRefreshing(true));
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from cursor 0 and replaces the whole list.
        lastId = 0;
        ApiService.getVisitorList(lastId, pageSize, new ApiCallback<RespVisitorList>() {
            @Override
            public void accept(RespVisitorList respBase) {
                swipeLayout.setRefreshing(false);
                if (hasSuccess(respBase)) {
                    // The server's lastId becomes the cursor for the next onLoadMore.
                    lastId = respBase.getLastId();
                    visitors.clear();
                    visitors.addAll(respBase.getData());

                    // A short page means nothing follows. For example, 12 rows with pageSize 20
                    // disables load-more.
                    if (visitors == null || visitors.size() < pageSize) {
                        swipeLayout.setLoadMoreEnabled(false);
                    }

                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                }
            }

            @Override
            public void fail(Throwable e) {
                swipeLayout.setRefreshing(false);
            }
        }, hashCode());
    }

    /**
     * The empty view shows only for an empty list. A null list hides it.
     */
    final void updateEmptyView() {
        if (visitors != null && visitors.size() == 0) {
            findView(R.id.lay_empty_visitor_view_id).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.lay_empty_visitor_view_id).setVisibility(View.GONE);
        }
    }

    /**
     * Clears the stored top-visitor count in this user's preference file, whose name ends in the
     * uid. Events 2019 and 2014 are posted only when the count was nonzero, so repeated scrolls
     * write and post nothing.
     */
    final void resetTopVisitorNum() {
        PreferenceHelper preferences = new PreferenceHelper(LoveApplication.getInstance(), "userinfo_filename" + String.valueOf(UserManager.getInstance().getUid2()));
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

    @Override
    public void onLoadMore() {
        ApiService.getVisitorList(lastId, pageSize, new ApiCallback<RespVisitorList>() {
            @Override
            public void accept(RespVisitorList respBase) {
                swipeLayout.setLoadingMore(false);
                if (hasSuccess(respBase)) {
                    visitors.addAll(respBase.getData());

                    // The cursor only moves down. With a cursor of 500, a response lastId of 480
                    // becomes the cursor, while 520 leaves it at 500.
                    if (lastId > respBase.getLastId()) {
                        lastId = (long) respBase.getLastId();
                    }
                }
            }

            @Override
            public void fail(Throwable e) {
                swipeLayout.setLoadingMore(false);
            }
        }, hashCode());
    }
}
