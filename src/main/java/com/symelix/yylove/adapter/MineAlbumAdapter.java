/*
 * Shows up to six square photo cells, either for the current user's own album or, when isTa is
 * set, for another user's album. In the own album position 0 holds an add button and other
 * positions show photos with lock and review-status marks. In another user's album each position
 * shows a photo, and private ones load through a different URL unless canViewPrivate is true.
 * Every cell's views get an AlbumClickListener2 that reads this adapter's fields, and the sixth
 * cell adds a look-all label when more than six photos exist.
 */
package com.symelix.yylove.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.LocalAlbumActivity;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.api.model.RespMyInfoClass.Photos;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.api.request.ImageUrlBuilder;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.ui.view.dialog.CommonDialog;
import com.symelix.yylove.utils.ImageLoaderUtils;
import com.symelix.yylove.utils.IntentUtils;
import com.symelix.yylove.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class MineAlbumAdapter extends RecyclerView.Adapter<MineAlbumViewHolder> {

    /**
     * Cast to BaseActivity whenever a screen is started from the listeners or the chooser dialog,
     * so it must be a BaseActivity.
     */
    Context context;
    List<Photos> photos;
    int imageSize;
    boolean isTa;
    UserInfo userInfo;
    /**
     * Defaults to 2. canViewPrivate follows it only when it is set through setRequestLookStatus;
     * otherwise canViewPrivate keeps its default of true.
     */
    int requestLookStatus;
    CommonDialog chooseDialog;
    boolean canViewPrivate;

    public MineAlbumAdapter(Context context, List<Photos> photos) {
        this.isTa = false;
        this.requestLookStatus = 2;
        this.canViewPrivate = true;
        this.context = context;
        this.photos = photos;
        // Side of each square cell: the screen width minus twice sixteen_dp, split into three
        // columns. For a 1080 px screen where sixteen_dp is 48 px, (1080 - 96) / 3 = 328 px.
        // MineAlbumViewHolder reads it when sizing each cell.
        this.imageSize = (ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.sixteen_dp) * 2) / 3;
    }

    public void setIsTa(boolean isTa) {
        this.isTa = isTa;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setRequestLookStatus(int requestLookStatus) {
        this.requestLookStatus = requestLookStatus;
        // The UserManager answer decides, in bindPrivateHolder, whether private photos get the
        // avatar URL and private icon instead of the 400 by 400 image.
        this.canViewPrivate = UserManager.getInstance().hasPermission(this.requestLookStatus);
    }

    public void setPhotos(List<Photos> photos) {
        this.photos = photos;
    }

    @Override
    public MineAlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MineAlbumViewHolder(this, LayoutInflater.from(context).inflate(R.layout.layout_mine_album, parent, false));
    }

    @Override
    public void onBindViewHolder(MineAlbumViewHolder holder, int position) {
        // Other-user albums have no add button, so every position there maps straight to a photo.
        if (isTa) {
            bindPrivateHolder(holder, position);
        } else if (position == 0) {
            // In the own album the first item is the add button
            holder.albumLayout.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
            holder.addButton.setOnClickListener(new AlbumClickListener2(this));
        } else {
            // Each visibility is set on every bind because RecyclerView reuses holders, and a
            // holder last used for the add button or a marked photo would otherwise keep those
            // views.
            holder.albumLayout.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
            holder.privateIcon.setVisibility(View.GONE);
            holder.lookAllText.setVisibility(View.GONE);
            Photos photo = getPhoto(position);
            String imageUrl = ImageUrlBuilder.getImageUrl(this.context, photo.getPhoto(), 3);
            ImageLoader.getInstance().displayImage(imageUrl, holder.picView, ImageLoaderUtils.getPictureOptions());
            if (photo.getPriv() != null && photo.getPriv().intValue() == 1) {
                holder.lockIcon.setVisibility(View.VISIBLE);
            } else {
                holder.lockIcon.setVisibility(View.GONE);
            }
            // A pubstatus of 0 shows the checking label and -1 the not-passed label; null or any
            // other value hides it.
            if (photo.getPubstatus() != null) {
                if (photo.getPubstatus().intValue() == 0) {
                    holder.checkingText.setVisibility(View.VISIBLE);
                    holder.checkingText.setText(context.getResources().getString(R.string.checking));
                } else if (photo.getPubstatus().intValue() == -1) {
                    holder.checkingText.setVisibility(View.VISIBLE);
                    holder.checkingText.setText(context.getResources().getString(R.string.not_pass));
                } else {
                    holder.checkingText.setVisibility(View.GONE);
                }
            } else {
                holder.checkingText.setVisibility(View.GONE);
            }
            holder.picView.setOnClickListener(new AlbumClickListener2(this, position));
        }
        // The last visible item links to the whole album when there are more photos
        if (position == 5 && photos.size() > 6) {
            // With nine photos, for example, getItemCount gives 6, so position 5 is the last cell
            // and shows the look-all label with the private icon hidden.
            holder.privateIcon.setVisibility(View.GONE);
            holder.lookAllText.setVisibility(View.VISIBLE);
            holder.lookAllText.setOnClickListener(new AlbumClickListener2(this));
        }
    }

    // Binds an item of another user's album
    private void bindPrivateHolder(MineAlbumViewHolder holder, int position) {
        holder.albumLayout.setVisibility(View.VISIBLE);
        holder.addButton.setVisibility(View.GONE);
        holder.lookAllText.setVisibility(View.GONE);
        holder.lockIcon.setVisibility(View.GONE);
        holder.checkingText.setVisibility(View.GONE);
        Photos photo = getPhoto(position);
        String imageUrl;
        // Only private photos the viewer lacks permission for take this branch and load through
        // getAvatarUrl with the private icon. All other photos load a 400 by 400 image from
        // apiHost, and private ones among them also show the lock.
        if (!canViewPrivate && photo.getPriv() != null && photo.getPriv().intValue() == 1) {
            holder.privateIcon.setVisibility(View.VISIBLE);
            imageUrl = ImageUrlBuilder.getAvatarUrl(this.context, photo.getPhoto());
        } else {
            if (photo.getPriv() != null && photo.getPriv().intValue() == 1) {
                holder.lockIcon.setVisibility(View.VISIBLE);
            }
            holder.privateIcon.setVisibility(View.GONE);
            imageUrl = ImageUrlBuilder.buildImageUrl(ImageUrlBuilder.apiHost + "/", photo.getPhoto(), 400, 400);
        }
        ImageLoader.getInstance().displayImage(imageUrl, holder.picView, ImageLoaderUtils.getPictureOptions());
        holder.picView.setOnClickListener(new AlbumClickListener2(this, position));
    }

    private Photos getPhoto(int position) {
        return photos.get(position);
    }

    // At most six items are shown
    @Override
    public int getItemCount() {
        // For example, 10 photos give 6 items and 4 photos give 4. An empty list gives none, which
        // in the own album also means no add button.
        return photos.size() <= 6 ? photos.size() : 6;
    }

    public void showAlbumChooser() {
        // The dialog is created once and reused, but its item listener is replaced on each call.
        if (this.chooseDialog == null) {
            this.chooseDialog = new CommonDialog(this.context, this.context.getResources().getString(R.string.please_choose));
        }
        String[] items = new String[]{this.context.getResources().getString(R.string.open_album),
                this.context.getResources().getString(R.string.secret_album)};
        this.chooseDialog.getBuilder().setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("isopen", true);
                    IntentUtils.startActivity((BaseActivity) context, LocalAlbumActivity.class, params);
                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("isopen", false);
                    IntentUtils.startActivity((BaseActivity) context, LocalAlbumActivity.class, params);
                }
                chooseDialog.dismiss();
            }
        });
        this.chooseDialog.setCanceledOnTouchOutside(true);
        this.chooseDialog.getBuilder().show();
    }
}
