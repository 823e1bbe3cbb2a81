/*
 * Defers a subclass's one-time data load until its view exists and the user can see it.
 * onActivityCreated flags the view as built and runs initData. setUserVisibleHint records
 * visibility and calls onVisible or onInvisible, and onResume re-sends the hint when it is already
 * true. onVisible runs lazyLoad at most once per instance, and only when the view flag and the
 * visibility flag are set and the first-load flag is still true.
 */
package com.symelix.yylove.likes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symelix.yylove.activity.base.BaseActivity;

public abstract class BaseLazyFragment extends Fragment {

    /**
     * Set in onCreate by casting the host activity, so the host must be a BaseActivity or the cast
     * throws.
     */
    protected BaseActivity hostActivity;

    protected View rootView;

    /**
     * 标志Fragment的View是否创建
     */
    private boolean isViewCreated;

    /**
     * 是否对用户可见
     */
    protected boolean isVisibleToUser;

    /**
     * 标志数据是否只加载过一次，这样就保证了懒加载只会执行一次
     */
    private boolean isFirstLoad = true;

    protected abstract int getLayoutId();

    protected abstract void lazyLoad();

    protected abstract void onInvisible();

    protected abstract void initData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // view创建完成
        isViewCreated = true;
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 对用户是否可见
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onVisible();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // 对用户是否可见如果是可见的话
        if (getUserVisibleHint()) {
            // 设置用户可见
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = (BaseActivity) getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated only on the first call; later calls return the same rootView instance
            // instead of inflating again.
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        return rootView;
    }

    /**
     * fragment可见时，如果view没创建，或者数据已经加载过一次了，则不加载数据
     */
    protected void onVisible() {
        // Example: a true hint arriving before onActivityCreated returns here because
        // isViewCreated is false; the later onResume re-sends the hint and the load runs then.
        if (!isViewCreated || !isVisibleToUser || !isFirstLoad) {
            return;
        }
        lazyLoad();
        isFirstLoad = false;
    }

}
