/*
 * Shows local image paths as a three-column picker grid whose slot 0 is a camera button. Each
 * other slot shows its file's thumbnail and, in select mode, a checkbox that mirrors
 * selectedPaths. PicChooseClickListener reads this adapter's fields to toggle selection, cap it at
 * four and update the confirm view's count label. The setters do not notify the list, so callers
 * refresh it after changing paths or mode.
 */
package com.symelix.yylove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.symelix.yylove.R;
import com.symelix.yylove.utils.ImageLoaderUtils;
import com.symelix.yylove.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PicChooseAdapter extends RecyclerView.Adapter {

	List<String> paths;
	Context context;
	boolean selectMode = false;
	/**
	 * Tile side in pixels, computed once from the screen width; a 1080-pixel-wide screen gives
	 * 360.
	 */
	int itemSize;
	/**
	 * Paths picked in select mode; the click listener stops it at four entries.
	 */
	List<String> selectedPaths = new ArrayList<String>();
	/**
	 * Shows the selection count. It is optional here, but the listener uses it whenever a tile is
	 * tapped in select mode.
	 */
	TextView confirmView;
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindAlbumItem((PicChooseHolder)holder, position);
	}
	
	public PicChooseAdapter(Context context, List<String> list) {
		super();
		this.context = context;
		this.paths = list;
		// three items per row
		itemSize = ScreenUtils.getScreenWidth(this.context) / 3;
	}
	
	public void setPaths(List<String> paths){
		this.paths = paths;
	}
	
	public void setSelectMode(boolean selectMode){
		this.selectMode = selectMode;
		// Switching mode drops the selection and resets the label to the plain sure text with no
		// count.
		selectedPaths.clear();
		if (confirmView != null) {
			confirmView.setText(context.getResources().getString(R.string.sure));
		}
	}
	
	public void setConfirmView(TextView confirmView){
		this.confirmView = confirmView;
	}
	
	public List<String> getSelectedPaths(){
		return selectedPaths;
	}
	
	public PicChooseHolder createHolder(ViewGroup parent, int viewType) {
		return new PicChooseHolder(this, LayoutInflater.from(context).inflate(R.layout.layout_choose_pic, parent, false));
	}
	
	public void bindAlbumItem(PicChooseHolder holder, int position){
		// Read for slot 0 too, though only the other slots use it.
		String path = getPath(position);
		if(position == 0){
			holder.albumView.setVisibility(View.GONE);
			holder.addView.setVisibility(View.VISIBLE);
			holder.addView.setOnClickListener(new PicChooseClickListener(this));
		} else {
			holder.albumView.setVisibility(View.VISIBLE);
			holder.addView.setVisibility(View.GONE);
			if (selectMode) {
				holder.selectedView.setVisibility(View.VISIBLE);
				if (selectedPaths.contains(path)) {
					holder.selectedView.setBackgroundResource(R.drawable.ic_checkbox_checked);
				} else {
					holder.selectedView.setBackgroundResource(R.drawable.ic_checkbox_normal);
				}
			} else {
				holder.selectedView.setVisibility(View.GONE);
			}
			// local paths need the file:// scheme for the image loader
			String uri = !path.contains("file://") ? "file://" + path : path;
			ImageLoader.getInstance().displayImage(uri, holder.picView, ImageLoaderUtils.getPictureOptionsWithRound(context.getResources().getDimensionPixelSize(R.dimen.four_dp)));
			// Each bind gives the tile a fresh listener holding its path, checkbox and position.
			holder.albumView.setOnClickListener(new PicChooseClickListener(this,path, holder.selectedView, position));
		}
	}
	
	private String getPath(int position){
		return paths.get(position);
	}
	
	@Override
	public int getItemCount() {
		return paths.size();
	}

}
