/*
 * Wraps the activity's common toolbar and a separate centered title TextView, and forwards
 * navigation and menu clicks to one ItemSelectListener as ids. The context must be a BaseActivity
 * whose layout holds both views. setTitle and clearTitle change the toolbar's own title, while
 * setTitleRes and setMiddleText change the centered TextView, so reset leaves the centered text as
 * it is.
 */
package com.symelix.yylove.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.callback.ItemSelectListener;

public class ToolbarController implements Toolbar.OnMenuItemClickListener, MenuItem.OnMenuItemClickListener, View.OnClickListener
{
    private Toolbar toolbar;
    private Context context;
    private ItemSelectListener itemSelectListener;
    private TextView titleView;
    private Menu menu;

    public ToolbarController(Context context)
    {
        this.context = context;
        this.toolbar = ((BaseActivity) this.context).findViewById(R.id.common_toolbar);
        this.titleView = ((BaseActivity) this.context).findViewById(R.id.tv_middle_content);
        // 0xFFFFFFFF, opaque white.
        this.toolbar.setTitleTextColor(Color.WHITE);
        this.menu = this.toolbar.getMenu();
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener)
    {
        this.itemSelectListener = itemSelectListener;
    }

    public void setTitle(String title)
    {
        this.toolbar.setTitle(title);
    }

    public void setTitleRes(int titleRes)
    {
        this.titleView.setText(this.context.getResources().getString(titleRes));
    }

    public void setMiddleText(String text)
    {
        this.titleView.setText(text);
    }

    /**
     * Each resource is inflated into the same menu, so items pile up across calls until clearMenu
     * runs. A null or empty array changes nothing.
     */
    public void setMenuItems(int[] items)
    {
        if(items != null && items.length > 0)
        {
            for(int i = 0; i < items.length; ++i)
            {
                this.toolbar.inflateMenu(items[i]);
                this.toolbar.setOnMenuItemClickListener(this);
            }
        }
    }

    public void setNavigationIcon(int navigationIcon)
    {
        this.toolbar.setNavigationIcon(navigationIcon);
        // The click listener is set together with the icon; clearNavigationIcon removes only the
        // icon.
        this.toolbar.setNavigationOnClickListener(this);
    }

    public void reset()
    {
        this.clearMenu();
        this.clearTitle();
        this.clearNavigationIcon();
    }

    public void clearMenu()
    {
        this.menu.clear();
    }

    public void clearTitle()
    {
        this.setTitle("");
    }

    public void clearNavigationIcon()
    {
        this.toolbar.setNavigationIcon(null);
    }

    public void setToolbarVisibility(int visibility)
    {
        this.toolbar.setVisibility(visibility);
    }

    public Toolbar getToolbar()
    {
        return this.toolbar;
    }

    @Override
    public void onClick(View view)
    {
        if(this.itemSelectListener != null)
        {
            // The navigation button passes its own view id, so the listener must tell it apart
            // from menu item ids.
            this.itemSelectListener.onItemSelectListener(view.getId());
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // With no listener the click is reported as not handled; otherwise the listener's result
        // decides.
        return this.itemSelectListener == null?false:this.itemSelectListener.onItemSelectListener(item.getItemId());
    }
}
