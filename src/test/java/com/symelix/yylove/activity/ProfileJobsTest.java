/*
 * Exercises the signed-in user's profile screens: the full edit form, the one-field editor, degree
 * and phone verification, and the web and local albums. Each test signs in, builds a screen
 * directly with the extras it reads, acts on it, and then reads the server's view back through
 * ApiService.getMyInfo. Before each test the class registers on the default EventBus, where it
 * records MessageEvent2 codes and expects 2028 after each save. It also collects subscriber
 * exceptions, which fail the test once it has finished. Device pictures are inserted into the
 * media store and backed by real PNG files, so the local album has images to list.
 */
package com.symelix.yylove.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symelix.yylove.JobTestBase;
import com.symelix.yylove.R;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespMyInfoClass;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.ui.view.EditInfoItemLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The own-profile jobs (edit the profile or one field, verify, fill the album), signed in through the login screen. */
public class ProfileJobsTest extends JobTestBase {
    /**
     * Codes of each MessageEvent2 posted while the test is registered; the tests look for 2028
     * after a save.
     */
    final List<Integer> events = new ArrayList<>();
    final List<Throwable> faults = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent2 event) {
        events.add(event.getCode());
    }

    /** A subscriber's fault, which EventBus would otherwise only log. */
    @Subscribe
    public void onFault(SubscriberExceptionEvent fault) {
        faults.add(fault.throwable);
    }

    @Before
    public void listen() {
        // Registering needs at least one @Subscribe method, and both handlers above qualify.
        EventBus.getDefault().register(this);
    }

    @After
    public void unlisten() {
        EventBus.getDefault().unregister(this);
        // Unregisters first so that no later event adds to the lists; any collected fault then
        // fails the test with the throwables in the message.
        assertTrue(faults.toString(), faults.isEmpty());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity activity, int field, String text) {
        ((EditInfoItemLayout) activity.findViewById(field)).getEditText().setText(text);
    }

    private static String text(Activity activity, int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    /** The signed-in user's profile as the server now holds it. */
    private RespMyInfoClass.MyInfo myInfo() throws Exception {
        // The callback adds to a list the lambda can read; the first response's getData is the
        // profile returned.
        List<RespMyInfoClass> out = new ArrayList<>();
        ApiService.getMyInfo(new ApiCallback<RespMyInfoClass>() {
            @Override
            public void accept(RespMyInfoClass resp) {
                out.add(resp);
            }
        }, 0);
        waitFor(() -> !out.isEmpty());
        return out.get(0).getData();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void writeImage(File file) throws Exception {
        // The parent folder of a media store path may not exist yet, so it is created before the
        // 60 by 40 PNG is written.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Puts pictures on the device through the media store, where the local album finds them. */
    private static void devicePictures(int count) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < count; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + i + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // Inserting returns the new row's uri; querying that row gives its DATA column, the
            // file path where the picture's bytes are then written.
            try (Cursor c = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), null, null, null, null)) {
                c.moveToNext();
                writeImage(new File(c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA))));
            }
        }
        // Storage permissions are granted so the album screen can read the store when it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recycler_view_album);
    }

    private static void tap(Activity activity, int position, int id) {
        // The holder is null, and this throws, if the item at that adapter position has not been
        // laid out.
        grid(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /**
     * Runs a toolbar menu action as a tap would, then idles the main looper so its handlers
     * finish.
     */
    private static void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.common_toolbar)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editProfileSavesTwoFieldsAndCloses() throws Exception {
        signInAs("13800000001");
        ChangeInfoActivity activity = open(ChangeInfoActivity.class, new Intent().putExtra("degreeConfirm", false));
        activity.findViewById(R.id.layout_height).performClick();
        // Height position 20 is expected to be saved as 160, and marriage position 2 as 1.
        dialog().getListView().performItemClick(null, 20, 0);
        // Choosing a row must close the dialog, so the next dialog() call returns the marriage
        // chooser.
        assertFalse(dialog().isShowing());
        activity.findViewById(R.id.layout_marray).performClick();
        dialog().getListView().performItemClick(null, 2, 0);
        menu(activity, R.id.action_save);
        waitFor(activity::isFinishing);
        assertTrue(events.contains(2028));
        RespMyInfoClass.MyInfo info = myInfo();
        assertEquals(Integer.valueOf(160), info.getUserInfo().getHeight());
        assertEquals(Integer.valueOf(1), info.getUserInfo().getMarriage());
    }

    @Test
    public void editOneFieldWithATag() throws Exception {
        signInAs("13800000001");
        ChangeSingelInfoActivity activity = open(ChangeSingelInfoActivity.class, new Intent().putExtra("label_name", "job"));
        ((LinearLayout) ((LinearLayout) activity.findViewById(R.id.ll_demo_choose)).getChildAt(0)).getChildAt(1).performClick();
        activity.findViewById(R.id.tv_sure).performClick();
        waitFor(activity::isFinishing);
        assertTrue(events.contains(2028));
        assertEquals(activity.getResources().getStringArray(R.array.list_business_demo)[1], myInfo().getUserInfo().getJob());
    }

    @Test
    public void verifyDegreeWithAPhoto() throws Exception {
        signInAs("13800000001");
        ConfirmInfoActivity activity = open(ConfirmInfoActivity.class, new Intent().putExtra("label_name", "confirm_degree"));
        activity.findViewById(R.id.iv_choose_pic).performClick();
        // The first chooser item starts a picker for result; its intent is taken back and answered
        // with the photo file, so receiveResult matches the request.
        dialog().getListView().performItemClick(null, 0, 0);
        File photo = new File(activity.getFilesDir(), "degree.png");
        writeImage(photo);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        activity.findViewById(R.id.tv_sure).performClick();
        // The button's label turns to the checking text once the upload is accepted.
        waitFor(() -> text(activity, R.id.tv_sure).equals(activity.getString(R.string.checking)));
        assertTrue(events.contains(2028));
        RespMyInfoClass.Auth auth = myInfo().getAuthList().get(0);
        // After the upload, the first auth entry must be type 2 with auth 0.
        assertEquals(Integer.valueOf(2), auth.getType());
        assertEquals(Integer.valueOf(0), auth.getAuth());
    }

    @Test
    public void bindPhoneWithACode() throws Exception {
        signInAs("13800000004");
        ConfirmInfoActivity activity = open(ConfirmInfoActivity.class, new Intent().putExtra("label_name", "confirm_phone"));
        type(activity, R.id.et_phone, "13900000009");
        activity.findViewById(R.id.btn_get_verification_code).performClick();
        // The code button disables itself once a code is requested, and only then is the backend's
        // code read.
        waitFor(() -> !activity.findViewById(R.id.btn_get_verification_code).isEnabled());
        type(activity, R.id.et_regist_phone_verification_code, backend.codeFor("13900000009"));
        activity.findViewById(R.id.tv_phone_confirm).performClick();
        waitFor(activity::isFinishing);
        assertTrue(events.contains(2028));
        // A bound phone appears as an auth entry of type 16.
        assertEquals(Integer.valueOf(16), myInfo().getAuthList().get(0).getType());
    }

    @Test
    public void takeOnePickOneUploadBothThenDeleteOne() throws Exception {
        signInAs("13800000004");
        devicePictures(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        List<RespMyInfoClass.Photos> album = new ArrayList<>();
        // One empty Photos entry starts the list and stands for the add tile at position 0;
        // fetched photos are appended after it, so a size of 3 means two uploads.
        album.add(new RespMyInfoClass().new Photos());
        Intent albumIntent = new Intent().putExtra("album_list", (Serializable) album).putExtra("is_ta", false);
        InternetAlbumActivity net = open(InternetAlbumActivity.class, albumIntent);
        shadowOf(Looper.getMainLooper()).idle();
        tap(net, 0, R.id.iv_add);
        // Item 1 of the add dialog leads to LocalAlbumActivity.
        dialog().getListView().performItemClick(null, 1, 0);
        LocalAlbumActivity local = open(LocalAlbumActivity.class, shadowOf(net).getNextStartedActivity());
        // Two children: the tile at position 0, which starts the camera, and the one device
        // picture.
        waitFor(() -> grid(local).getChildCount() == 2);
        tap(local, 0, R.id.iv_add);
        Intent camera = shadowOf(local).getNextStartedActivityForResult().intent;
        // The camera is expected to write to the EXTRA_OUTPUT uri, so the test writes a PNG there
        // before returning RESULT_OK with no data.
        writeImage(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(local).receiveResult(camera, Activity.RESULT_OK, null);
        // The new shot adds a third tile.
        waitFor(() -> grid(local).getChildCount() == 3);
        // After action_cancel, a tap on a tile opens the browser; after action_choose it selects.
        menu(local, R.id.action_cancel);
        tap(local, 2, R.id.rl_mine_album);
        ActivityController<LocalPicDetailActivity> browse = Robolectric.buildActivity(LocalPicDetailActivity.class,
                shadowOf(local).getNextStartedActivity()).setup();
        // The browser must title the picture 2/2, and browsing must leave the grid at three items.
        assertEquals("2/2", text(browse.get(), R.id.tv_title));
        assertEquals(3, grid(local).getAdapter().getItemCount());
        browse.destroy();
        menu(local, R.id.action_choose);
        // In choose mode, positions 1 and 2 select both pictures for the preview.
        tap(local, 1, R.id.rl_mine_album);
        tap(local, 2, R.id.rl_mine_album);
        local.findViewById(R.id.pre_look).performClick();
        LocalPicDetailActivity preview = open(LocalPicDetailActivity.class, shadowOf(local).getNextStartedActivity());
        preview.findViewById(R.id.tv_sure).performClick();
        // Confirming the preview closes both the preview and the local album, but the web album
        // stays open.
        waitFor(() -> preview.isFinishing() && local.isFinishing());
        assertFalse(net.isFinishing());
        assertTrue(events.contains(2028));
        album.addAll(myInfo().getPhotos());
        assertEquals(3, album.size());
        // Entry 1, the first uploaded photo, is expected to carry priv 1.
        assertEquals(Integer.valueOf(1), album.get(1).getPriv());

        // Reopens the web album with the same intent and deletes the tile at position 2.
        InternetAlbumActivity edit = open(InternetAlbumActivity.class, albumIntent);
        shadowOf(Looper.getMainLooper()).idle();
        menu(edit, R.id.action_edit);
        tap(edit, 2, R.id.rl_mine_album);
        menu(edit, R.id.action_delete);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The grid is down to two items once the delete is answered.
        waitFor(() -> grid(edit).getAdapter().getItemCount() == 2);
        List<RespMyInfoClass.Photos> left = myInfo().getPhotos();
        assertEquals(1, left.size());
        // Only the photo at album entry 1 may be left on the server.
        assertEquals(album.get(1).getId(), left.get(0).getId());
        tap(edit, 1, R.id.rl_mine_album);
        // The one remaining photo must open as 1/1 in the web photo browser.
        assertEquals("1/1", text(open(InternetPicDetailActivity.class, shadowOf(edit).getNextStartedActivity()), R.id.tv_title));
    }

    /** Birthdays stop 18 years back, the introduction at 140 characters, and an upload at four photos. */
    @Test
    public void profileLimits() throws Exception {
        signInAs("13800000001");
        // With a null intent, the birthday picker's maximum date must fall within two days of 18
        // years ago, which leaves room for clock and time-zone rounding.
        open(ChangeInfoActivity.class, null).findViewById(R.id.layout_birthday).performClick();
        Calendar latest = Calendar.getInstance();
        latest.add(Calendar.YEAR, -18);
        long max = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMaxDate();
        assertTrue(Math.abs(latest.getTimeInMillis() - max) < 2 * 86400000L);

        EditText intro = open(ChangeSingelInfoActivity.class, new Intent().putExtra("label_name", "introdeuce")).findViewById(R.id.et_big_input);
        // Builds 150 x characters from a char array of nulls; the field must keep only 140 of
        // them.
        intro.setText(new String(new char[150]).replace('\0', 'x'));
        assertEquals(140, intro.length());

        devicePictures(5);
        LocalAlbumActivity local = open(LocalAlbumActivity.class, null);
        // Five pictures plus the camera tile give six children.
        waitFor(() -> grid(local).getChildCount() == 6);
        for (int i = 1; i <= 5; i++) {
            // Taps positions 1 to 5; the fifth selection is over the limit and must show the
            // only_four toast.
            tap(local, i, R.id.rl_mine_album);
        }
        assertEquals(local.getString(R.string.only_four), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        local.findViewById(R.id.tv_sure).performClick();
        waitFor(local::isFinishing);
        // Only four photos reach the server.
        assertEquals(4, myInfo().getPhotos().size());
    }
}
