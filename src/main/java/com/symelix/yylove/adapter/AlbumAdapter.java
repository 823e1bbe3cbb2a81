/*
 * Drives a grid of album photos hosted by an InternetAlbumActivity, showing either the user's own
 * album or another user's album (isTa). onCreateViewHolder inflates AlbumHolder tiles and
 * onBindViewHolder routes each one to bindAlbumItem. For the own album, that method turns slot 0
 * into an add button and draws the other slots with lock, review-status and edit-mode checkbox
 * overlays. Photos in another user's album all go through bindPhoto, which masks private photos
 * the viewer lacks permission for. Each tile gets an AlbumClickListener that reads this adapter's
 * package-level fields and changes selectedPhotos. None of the setters notify the list, so callers
 * must refresh it after changing state.
 */
package com.symelix.yylove.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.InternetAlbumActivity;
import com.symelix.yylove.activity.LocalAlbumActivity;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.api.model.RespMyInfoClass;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.api.request.ImageUrlBuilder;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.ui.view.dialog.CommonDialog;
import com.symelix.yylove.utils.ImageLoaderUtils;
import com.symelix.yylove.utils.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter {

	List<RespMyInfoClass.Photos> photos;
	Context context;
	boolean editMode = false;
	/**
	 * True when showing another user's album; then every position, including 0, is bound as a
	 * photo.
	 */
	boolean isTa = false;
	/**
	 * Side length in pixels of each square tile. AlbumHolder reads it when a holder is created, so
	 * it must be set before the first tiles are laid out.
	 */
	int albumWidth;
	UserInfo taUserInfo;
	/**
	 * Passed on to the detail screen. canViewPrivate is derived from it only in
	 * setRequestLookStatus and stays true until that is called.
	 */
	int requestLookStatus = 2;
	boolean canViewPrivate = true;
	/**
	 * Photos ticked in edit mode, in tap order; emptied whenever the edit mode is set.
	 */
	List<RespMyInfoClass.Photos> selectedPhotos = new ArrayList<RespMyInfoClass.Photos>();
	InternetAlbumActivity activity;
	/**
	 * Created on the first showAlbumChooser call and reused afterwards.
	 */
	CommonDialog dialog;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public AlbumAdapter(Context context, List<RespMyInfoClass.Photos> photos) {
		super();
		this.context = context;
		// The context must be an InternetAlbumActivity or this cast throws. The click listener
		// uses this activity to update its title while photos are selected.
		activity = (InternetAlbumActivity) context;
		this.photos = photos;
	}

	public AlbumHolder createHolder(ViewGroup parent, int viewType) {
		return new AlbumHolder(this, LayoutInflater.from(context).inflate(R.layout.layout_mine_album, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindAlbumItem((AlbumHolder) holder, position);
	}

	public void setAlbumWidth(int albumWidth) {
		this.albumWidth = albumWidth;
	}

	public void setTaUserInfo(UserInfo taUserInfo) {
		this.taUserInfo = taUserInfo;
	}

	public void setIsTa(boolean isTa) {
		this.isTa = isTa;
	}

	public void setRequestLookStatus(int mRequestLookStatus) {
		requestLookStatus = mRequestLookStatus;
		// Asks UserManager whether this status grants access, so canViewPrivate reflects the last
		// status passed in.
		canViewPrivate = UserManager.getInstance().hasPermission(requestLookStatus);
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// The selection is dropped on every call, even if the mode does not change.
		selectedPhotos.clear();
	}

	public void setPhotos(List<RespMyInfoClass.Photos> photos) {
		this.photos = photos;
	}

	public List<RespMyInfoClass.Photos> getSelectedPhotos() {
		// Returns the live list held by the adapter, so later taps keep changing what the caller
		// sees.
		return selectedPhotos;
	}

	public void bindAlbumItem(AlbumHolder holder, int position) {
		// In the own album, slot 0 is the add button. The photo at index 0 is never drawn, but it
		// still counts in getItemCount.
		if (position == 0) {
			if (isTa) {
				bindPhoto(holder, position);
			} else {
				holder.albumView.setVisibility(View.GONE);
				holder.addView.setVisibility(View.VISIBLE);
				holder.addView.setOnClickListener(new AlbumClickListener(this));
			}
		} else {
			if (isTa) {
				bindPhoto(holder, position);
			} else {
				holder.albumView.setVisibility(View.VISIBLE);
				holder.addView.setVisibility(View.GONE);
				// The private-photo mask only applies to other users' albums, so it is cleared on
				// recycled tiles.
				holder.privateView.setVisibility(View.GONE);

				RespMyInfoClass.Photos photo = getPhoto(position);
				// Requests a 400 by 400 rendition from the API host, the same URL bindPhoto uses
				// for viewable photos.
				String url = ImageUrlBuilder.buildImageUrl(ImageUrlBuilder.apiHost + "/", photo.getPhoto(), 400, 400);
				try {
					ImageLoader.getInstance().displayImage(url, holder.picView, ImageLoaderUtils.getPictureOptionsWithRound(context.getResources().getDimensionPixelSize(R.dimen.four_dp)));
				} catch (Exception e) {
				}

				// priv == 1 marks a private photo; null or any other value counts as public.
				if (photo.getPriv() != null && photo.getPriv() == 1) {
					holder.lockView.setVisibility(View.VISIBLE);
				} else {
					holder.lockView.setVisibility(View.GONE);
				}
				
				// pubstatus 0 shows the checking label and -1 the not_pass label; null or any
				// other value hides the label.
				if (photo.getPubstatus() != null && photo.getPubstatus() == 0) {
					holder.checkingView.setVisibility(View.VISIBLE);
					holder.checkingView.setText(context.getResources().getString(R.string.checking));
				}  else if (photo.getPubstatus() != null && photo.getPubstatus() == -1) {
					holder.checkingView.setVisibility(View.VISIBLE);
					holder.checkingView.setText(context.getResources().getString(R.string.not_pass));
				}  else {
					holder.checkingView.setVisibility(View.GONE);
				}

				if (editMode) {
					holder.selectedView.setVisibility(View.VISIBLE);
					// Restores the checkbox state when a recycled tile is rebound, because the
					// listener only changes it in place.
					if (selectedPhotos.contains(photo)) {
						holder.selectedView.setBackgroundResource(R.drawable.ic_checkbox_checked);
					} else {
						holder.selectedView.setBackgroundResource(R.drawable.ic_checkbox_normal);
					}
				} else {
					holder.selectedView.setVisibility(View.GONE);
				}

				// A fresh listener per bind captures this photo, its checkbox and its position.
				holder.albumView.setOnClickListener(new AlbumClickListener(this, photo, holder.selectedView, position));
			}
		}
	}

	private void bindPhoto(AlbumHolder holder, int position) {
		RespMyInfoClass.Photos photo = getPhoto(position);
		holder.albumView.setVisibility(View.VISIBLE);
		holder.addView.setVisibility(View.GONE);
		holder.lockView.setVisibility(View.GONE);
		holder.checkingView.setVisibility(View.GONE);

		String url;
		// For a private photo the viewer may not see, the private mask is shown and the image is
		// loaded through getAvatarUrl instead of the full-size URL.
		if (!canViewPrivate && photo.getPriv() != null && photo.getPriv() == 1) {
			holder.privateView.setVisibility(View.VISIBLE);
			url = ImageUrlBuilder.getAvatarUrl(activity, photo.getPhoto());
		} else {
			// A private photo the viewer may see is still marked with the lock icon.
			if (photo.getPriv() != null && photo.getPriv() == 1) {
				holder.lockView.setVisibility(View.VISIBLE);
			} else {
				holder.lockView.setVisibility(View.GONE);
			}

			holder.privateView.setVisibility(View.GONE);
			url = ImageUrlBuilder.buildImageUrl(ImageUrlBuilder.apiHost + "/", photo.getPhoto(), 400, 400);
		}

		ImageLoader.getInstance().displayImage(url, holder.picView, ImageLoaderUtils.getPictureOptionsWithRound(context.getResources().getDimensionPixelSize(R.dimen.four_dp)));

		holder.albumView.setOnClickListener(new AlbumClickListener(this, photo, holder.selectedView, position));
	}

	private RespMyInfoClass.Photos getPhoto(int position) {
		return photos.get(position);
	}

	@Override
	public int getItemCount() {
		return photos.size();
	}

	public void showAlbumChooser() {
		if (dialog == null) {
			dialog = new CommonDialog(context);
		}

		String[] items = new String[] { context.getResources().getString(R.string.open_album), context.getResources().getString(R.string.secret_album) };

		// Menu item 0 opens LocalAlbumActivity with isopen true and any other item opens it with
		// isopen false. Both need the context to be a BaseActivity.
		dialog.getBuilder().setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					HashMap<String, Object> paramsOpen = new HashMap<String, Object>();
					paramsOpen.put("isopen", true);
					IntentUtils.startActivity((BaseActivity) context, LocalAlbumActivity.class, paramsOpen);
				} else {
					HashMap<String, Object> paramsPrivate = new HashMap<String, Object>();
					paramsPrivate.put("isopen", false);
					IntentUtils.startActivity((BaseActivity) context, LocalAlbumActivity.class, paramsPrivate);
				}
				// Uses the adapter's field because the callback's own dialog parameter shadows it.
				AlbumAdapter.this.dialog.dismiss();
			}
		});

		dialog.getBuilder().setTitle(context.getResources().getString(R.string.please_choose));
		dialog.setCanceledOnTouchOutside(true);
		dialog.getBuilder().show();
	}
}
