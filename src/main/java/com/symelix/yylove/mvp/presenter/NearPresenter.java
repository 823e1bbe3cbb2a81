/*
 * Drives a paged, pull-to-refresh list of nearby users. setupViews shows any user list cached in
 * preferences, wires the adapter, the scroll and swipe listeners and the filter button, then sets
 * the layout refreshing. onRefresh fetches page 1 with the current filter, replaces the list and
 * caches it; onLoadMore fetches the next page and appends it. Both use a page size of 20 to decide
 * whether more pages exist. Event-bus messages can swap the filter or force a refresh, and
 * updateEmptyView shows the empty layout while the list is empty.
 */
package com.symelix.yylove.mvp.presenter;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.NearFilterActivity;
import com.symelix.yylove.activity.TaActitity;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.adapter.UserChatAdapter;
import com.symelix.yylove.album.adapter.ItemClickListener;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.NearFilterClass;
import com.symelix.yylove.api.model.RespUserSearch;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.common.ToastUtil;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.mvp.DefaultPresenter;
import com.symelix.yylove.mvp.ToggleState;
import com.symelix.yylove.mvp.view.ActivityHolder;
import com.symelix.yylove.ui.view.recycleview.DividerDecoration;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.IntentUtils;
import com.symelix.yylove.utils.PreferenceHelper;
import com.symelix.yylove.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NearPresenter extends DefaultPresenter<ActivityHolder, ToggleState>
		implements OnLoadMoreListener, OnRefreshListener {

	/**
	 * Shared by the adapter, the refresh and load-more callbacks and updateEmptyView; onRefresh
	 * replaces it and onLoadMore appends to it.
	 */
	List<UserInfo> users;
	UserChatAdapter adapter;
	/**
	 * Set during construction from the holder's host activity, and used as the context for views,
	 * preferences and intents.
	 */
	BaseActivity activity = getModel().getHostActivity();
	SwipeToLoadLayout swipeLayout;
	private RecyclerView recyclerView;
	/**
	 * One-based page number; onRefresh resets it to 1 and onLoadMore advances it before each
	 * request.
	 */
	int page;
	private NearFilterClass filter;

	public NearPresenter(ActivityHolder view) {
		super(view);
	}

	public void setupViews() {
		getModel().lazyLoad();
		// Cached users are shown at once while the network refresh started at the end of this
		// method is running; null means no cache or a parse failure.
		users = loadCachedUsers();
		if (users == null) {
			users = new ArrayList<UserInfo>();
		}
		// Each setup starts from a fresh default filter and drops the stored one, so a filter
		// chosen earlier does not carry over.
		resetFilter();
		swipeLayout = getModel().findView(R.id.swipeToLoadLayout);
		recyclerView = getModel().findView(R.id.swipe_target);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.addItemDecoration(new DividerDecoration(activity, 0, R.drawable.divider_mileage));
		adapter = new UserChatAdapter(activity, R.layout.adapter_near_item, users);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(ViewGroup parent, View view, Object item, int position) {
				UserInfo user = (UserInfo) item;
				IntentUtils.startActivity(activity, TaActitity.class, "userinfo_intent", user);
				EventUtils.onEvent(activity, "city_hisinfo");
			}

			@Override
			public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
				return false;
			}
		});
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadMoreListener(this);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView view, int newState) {
				super.onScrollStateChanged(view, newState);
				// When scrolling stops and the list can't move further down, the layout is put
				// into loading-more state, which leads to onLoadMore.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// 停止滑动时
					if (!ViewCompat.canScrollVertically(view, 1)) {
						// 如果不能再往上滑动了
						// 显示加载更多
						swipeLayout.setLoadingMore(true);
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView view, int dx, int dy) {
				super.onScrolled(view, dx, dy);
			}
		});
		getModel().findView(R.id.btn_intent_near_fragment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.startActivity(activity, NearFilterActivity.class);
			}
		});
		// startRefresh only sets the layout's refreshing state; the request itself is made in
		// onRefresh, the listener registered above.
		startRefresh();
	}

	final void updateEmptyView() {
		// A null list hides the empty layout, as does a non-empty one; only a list of size 0 shows
		// it.
		if (users != null && users.size() == 0) {
			getModel().findView(R.id.lay_empty_near_view_id).setVisibility(View.VISIBLE);
		} else {
			getModel().findView(R.id.lay_empty_near_view_id).setVisibility(View.GONE);
		}
	}

	@Override
	protected boolean isEventBusEnabled() {
		return true;
	}

	@Override
	public void onEventMainThread(MessageEvent2 event) {
		super.onEventMainThread(event);
		// Code 2007 carries a new filter and refreshes with it, 2008 refreshes only while the list
		// is empty, and 2009 always refreshes; other codes are ignored here.
		switch (event.getCode()) {
			case 2007:
				filter = (NearFilterClass) event.getData();
				startRefresh();
				break;
			case 2008:
				if (users != null && users.size() == 0) {
					startRefresh();
				}
				break;
			case 2009:
				startRefresh();
				break;
		}
	}

	private void startRefresh() {
		if (swipeLayout != null) {
			// Posted to the view's queue so the refreshing state is set on the UI thread after
			// pending layout work, rather than during the current call.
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
		page = 1;
		ApiService.searchUsers(filter, page, new ApiCallback<RespUserSearch>() {
			@Override
			public void onSuccess(RespUserSearch resp) {
				swipeLayout.setRefreshing(false);
				// A status of "0000" counts as success; any other status only shows the server
				// message, when one is present.
				if ("0000".equalsIgnoreCase(resp.getStatus())) {
					if (resp.getData() != null) {
						// A null data list keeps the previous users, and only a non-null list is
						// written to the cache.
						users = resp.getData();
						saveCachedUsers(resp.getData());
					}
					adapter.setData(users);
					// A full first page means more may follow: 15 users turns load-more off, while
					// 20 turns it on.
					if (users.size() < 20) {
						swipeLayout.setLoadMoreEnabled(false);
					} else {
						swipeLayout.setLoadMoreEnabled(true);
					}
				} else if (StringUtils.isNotEmpty(resp.getMessage())) {
					ToastUtil.getInstance().showMessage(resp.getMessage());
				}
				// Runs on both success and failure, so the empty layout always matches the list
				// after a refresh.
				updateEmptyView();
			}
		}, hashCode());
	}

	private void saveCachedUsers(List<UserInfo> users) {
		PreferenceHelper helper = new PreferenceHelper(activity);
		// The list is stored as JSON under "sp_near_list", which loadCachedUsers reads back.
		helper.put("sp_near_list", new Gson().toJson(users));
	}

	private List<UserInfo> loadCachedUsers() {
		try {
			PreferenceHelper helper = new PreferenceHelper(activity);
			String json = helper.get("sp_near_list", "");
			if (StringUtils.isNotEmpty(json)) {
				Type listType = new TypeToken<List<UserInfo>>() {
				}.getType();
				// The TypeToken keeps the generic element type so Gson builds UserInfo objects
				// rather than maps.
				return new Gson().fromJson(json, listType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returned when the cache is empty or reading it throws.
		return null;
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; a failed status steps it back so the next
		// load-more asks for the same page, for example page 3 failing returns to 2 and the retry
		// requests 3 again.
		page += 1;
		ApiService.searchUsers(filter, page, new ApiCallback<RespUserSearch>() {
			@Override
			public void onSuccess(RespUserSearch resp) {
				// Loading-more state is cleared first, whatever the result.
				swipeLayout.setLoadingMore(false);
				if ("0000".equalsIgnoreCase(resp.getStatus())) {
					if (resp.getData() != null) {
						List<UserInfo> data = resp.getData();
						users.addAll(data);
						// A short page, fewer than 20 users, means it was the last, so load-more
						// is turned off; a null page does the same.
						if (data.size() < 20) {
							swipeLayout.setLoadMoreEnabled(false);
						}
					} else {
						swipeLayout.setLoadMoreEnabled(false);
					}
					adapter.setData(users);
				} else {
					if (page > 1) {
						page -= 1;
					}
				}
			}
		}, hashCode());
	}

	private void resetFilter() {
		filter = new NearFilterClass();
		// The stored filter lives in a preference file named per user with the current uid, so
		// only that user's saved filter is removed.
		new PreferenceHelper(activity, "userinfo_filename" + UserManager.getInstance().getUid()).remove("sp_near_filter");
	}
}
