/*
 * Shows the user's blacklist as a paged, pull-to-refresh list and lets the user remove entries.
 * Once the decor view is posted, initdata builds the RecyclerView and adapter around the shared
 * listUsers and starts a refresh. onRefresh and onLoadMore fetch pages of `limit` users and
 * advance the shared `page` counter only when a full page arrives. A tap opens that user's
 * profile. A long press asks for confirmation, then calls the server to remove the user and drops
 * the row locally. Both the removal and the refresh paths update the empty-state view.
 */
package com.symelix.yylove.activity;

import android.content.DialogInterface;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.adapter.UserListAdapter;
import com.symelix.yylove.album.adapter.ItemClickListener;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.api.model.RespUserData;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.ToastUtil;
import com.symelix.yylove.ui.ToolbarController;
import com.symelix.yylove.ui.view.dialog.CommonDialog;
import com.symelix.yylove.ui.view.dialog.DialogButtonListener;
import com.symelix.yylove.ui.view.recycleview.DividerDecoration;
import com.symelix.yylove.utils.IntentUtils;
import com.symelix.yylove.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlackListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    // 下拉刷新
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Adapter over listUsers. Refresh replaces its data with a new list, and load more pushes the
     * grown list back in.
     */
    UserListAdapter mAdapter;
    List<UserInfo> listUsers;
    CommonDialog mDialog;

    /**
     * Also decides paging: a response with fewer rows than this disables load more.
     */
    int limit = 20;// 条/页
    /**
     * Next page to request, starting at 1. It is reset by refresh and advanced only after a full
     * page.
     */
    int page = 1;

   private RecyclerView recyclerView;

    /**
     * Unchecked cast: the caller's target type decides T, so asking for the wrong view type fails
     * with a ClassCastException at the assignment, not here.
     */
    public <T extends View> T getView(int id){
        return (T) findViewById(id);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_black_list;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController controller, int where) {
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
        // Setup waits until the decor view has been posted, so the views exist before they are
        // looked up.
        initdata();
    }

    private void initdata() {
        // The adapter is built over this list, and later callbacks mutate or replace it.
        listUsers = new ArrayList<UserInfo>();
        swipeToLoadLayout = getView(R.id.swipeToLoadLayout);

        recyclerView = getView(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this, 0,
                R.drawable.divider_mileage));
        mAdapter = new UserListAdapter(this,R.layout.adapter_item_black_list,listUsers);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                UserInfo mInfo = (UserInfo) item;

                HashMap<String, Object> props = new HashMap<String, Object>();
                // The tapped user goes to TaActitity under "userinfo_intent", and
                // "hide_black_button" is set to true.
                props.put("userinfo_intent", mInfo);
                props.put("hide_black_button", true);
                IntentUtils.startActivity(BlackListActivity.this, TaActitity.class, props);
            }

            // 长按
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                // position is the adapter position, later used to animate the removal.
                showBlackBackDialog((UserInfo) item, position);
                return false;
            }
        });

        // The activity itself handles both gestures, through onRefresh and onLoadMore.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // Scrolling to the end triggers load more, not only the pull gesture.
        // Scroll state 0 is SCROLL_STATE_IDLE and direction 1 checks downward, so this fires once
        // scrolling stops at the end.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerview, int newState)
            {
                // idle at the bottom of the list: start loading the next page
                if(newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerview, 1))
                    swipeToLoadLayout.setLoadingMore(true);
            }
        });

        // Starts the first load by putting the layout into the refreshing state.
        refreshload();
    }

    /**
     * Opens at most one confirmation dialog: while mDialog is non-null, further long presses do
     * nothing. The dismiss listener clears mDialog, so the next long press can open a new dialog
     * for another user.
     */
    final void showBlackBackDialog(final UserInfo userInfo,final int position){
        if (mDialog == null) {
            mDialog = new CommonDialog(this, R.string.black_list_dialog_back
                    , R.string.black_list_dialog_back_tips
                    , R.string.cancel
                    , R.string.sure
                    , new DialogButtonListener()
            {
                @Override
                public void onButtonClick(int which)
                {
                    switch(which)
                    {
                    default:
                        return;

                    case DialogInterface.BUTTON_POSITIVE:
                        // Only the positive button acts. The server call is made only when the uid
                        // is non-null and its value is at least 10; otherwise the dialog simply
                        // closes.
                        if(userInfo.getUid() != null && userInfo.getUid().longValue() >= 10L)
                            backBlackListForServiceApi(userInfo, position);
                        break;
                    }
                }
            });

            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    mDialog = null;
                }
            });
            mDialog.setCancelable(true);
            mDialog.show();
        }
    }

    final void backBlackListForServiceApi(final UserInfo userInfo,final int position) {
        // A loading view covers the request and is hidden first thing in the response, whatever
        // the status.
        showLoadingView(false);
        ApiService.removeBlack(userInfo.getUid(), new ApiCallback<RespBase>()
        {
            @Override
            public void onResponse(RespBase respbase)
            {
                hideLoadingView(true);
                // Status "0000", compared without regard to case, counts as success. Only then is
                // the user removed from listUsers and the row at the long-pressed position
                // animated out.
                if("0000".equalsIgnoreCase(respbase.getStatus()))
                {
                    listUsers.remove(userInfo);
                    if(null != mAdapter)
                        mAdapter.notifyItemRemoved(position);
                }
                // The server message is shown whether the removal succeeded or not, as long as it
                // is not empty.
                if(StringUtils.isNotEmpty(respbase.getMessage()))
                    showToast(respbase.getMessage());
                emptyShowOrGone();
            }
        }, hashCode());
    }

    public void refreshload() {
        if (swipeToLoadLayout != null) {
            // Posted to the layout's queue so the refreshing state is set from a later message,
            // not during the current setup pass.
            swipeToLoadLayout.post(new Runnable()
            {
                @Override
                public void run()
                {
                    swipeToLoadLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onRefresh() {

        // Refresh always starts again from the first page.
        page = 1;

        ApiService.getBlackList(page, limit, new ApiCallback<RespUserData>()
        {
            @Override
            public void onResponse(RespUserData respuserdata)
            {
                swipeToLoadLayout.setRefreshing(false);
                if("0000".equalsIgnoreCase(respuserdata.getStatus()))
                    if(respuserdata.getData() != null)
                    {
                        List<UserInfo> list = respuserdata.getData();
                        // The shared list is replaced, not cleared, so later load-more pages
                        // append to this new list.
                        listUsers = list;
                        mAdapter.setData(listUsers);
                        // Example with limit 20: a first page of 20 users enables load more and
                        // sets page to 2; a first page of 7 disables it and leaves page at 1.
                        if(listUsers.size() < limit)
                        {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        } else
                        {
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                            page = 1 + page;
                        }
                    } else
                    {
                        // A success with no data also disables load more. A non-success status
                        // shows only the server message, if any, and leaves the list unchanged.
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    }
                else
                if(StringUtils.isNotEmpty(respuserdata.getMessage()))
                    ToastUtil.getInstance().showMessage(respuserdata.getMessage());
                emptyShowOrGone();
            }
        }, hashCode());
    }


    final void emptyShowOrGone(){
        // The empty view appears only when the list exists and has zero entries; in every other
        // case it is hidden.
        if(listUsers != null && listUsers.size() == 0){
            getView(R.id.lay_empty_blacklist_view_id).setVisibility(View.VISIBLE);
        }else{
            getView(R.id.lay_empty_blacklist_view_id).setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the current `page`, which the last full page has already advanced. For example,
        // after a full refresh it asks for page 2.
        ApiService.getBlackList(page, limit, new ApiCallback<RespUserData>()
        {
            @Override
            public void onResponse(RespUserData respuserdata)
            {
                swipeToLoadLayout.setLoadingMore(false);
                if("0000".equalsIgnoreCase(respuserdata.getStatus()))
                {
                    if(respuserdata.getData() != null)
                    {
                        List<UserInfo> list = respuserdata.getData();
                        // Appends to listUsers. If the page is short, load more is turned off and
                        // page stays where it is, so the same page number is not requested again.
                        listUsers.addAll(list);
                        if(list.size() < limit)
                        {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        } else
                        {
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                            page = 1 + page;
                        }
                    } else
                    {
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    }
                    // The adapter is refreshed only on success; on any other status the loading
                    // indicator is simply stopped.
                    mAdapter.setData(listUsers);
                }
            }
        }, hashCode());
    }

}
