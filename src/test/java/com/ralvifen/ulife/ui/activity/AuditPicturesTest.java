package com.ralvifen.ulife.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.ui.dialog.ChooseDialog;
import com.ralvifen.ulife.utils.AlbumHelper;
import com.ralvifen.ulife.utils.Bimp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * H7: pictures for a form (the complaint reply, on the camera/album base GetCamaraBaseActivity):
 * the album picks up to the form's number of pictures (MyAlbumActivity), its folders list
 * (ImageFileActivity), or the camera takes one; the form then shows them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuditPicturesTest {

    @Before
    public void setUp() throws Exception {
        AuditHostSteps.phonePictures();
        forgetAlbum();
    }

    @After
    public void tearDown() throws Exception {
        forgetAlbum();
        Bimp.tempSelectBitmap.clear();
    }

    // H7: the reply form's "+" offers camera or album; the album (at most 3 for this form) picks two
    // pictures, and back on the form they show before the "+".
    @Test
    public void albumPicksPicturesForTheForm() throws Exception {
        ActivityController<SuggestionReplyActivity> form = replyForm();
        Intent toAlbum = chooseFromDialog(form.get(), true);
        assertEquals(MyAlbumActivity.class.getName(), toAlbum.getComponent().getClassName());
        assertEquals(3, toAlbum.getIntExtra("maxChoosePhotoCount", 0));

        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class, toAlbum).setup().get();
        GridView grid = album.findViewById(R.id.myGrid);
        assertEquals(4, grid.getAdapter().getCount());
        toggle(grid, 0);
        toggle(grid, 2);
        Button ok = album.findViewById(R.id.ok_button);
        assertEquals("完成(2/3)", ok.getText().toString());
        ok.performClick();
        assertTrue(album.isFinishing());

        assertTrue(waitFor(() -> imagesOnForm(form.get()) == 3));
        // a picture on the form opens the viewer over the pictures picked
        RecyclerView images = form.get().findViewById(R.id.reply_recycler);
        images.getChildAt(1).performClick();
        Intent toGallery = shadowOf(form.get()).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery).setup().get();
        assertEquals("2/2", ((TextView) gallery.findViewById(R.id.gallery_index)).getText().toString());
    }

    // H7: at the form's limit a further picture is refused with a message, and unticking still works.
    @Test
    public void albumRefusesMoreThanTheFormTakes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAlbumActivity.class).putExtra("maxChoosePhotoCount", 1);
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class, intent).setup().get();
        GridView grid = album.findViewById(R.id.myGrid);
        toggle(grid, 0);
        toggle(grid, 1);
        assertEquals("已达到可选图片的上限", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Bimp.tempSelectBitmap.size());
        toggle(grid, 0);
        assertEquals(0, Bimp.tempSelectBitmap.size());
        assertEquals("完成(0/1)", ((Button) album.findViewById(R.id.ok_button)).getText().toString());
    }

    // H7: the album's folders list with their counts; a folder's pictures; cancelling there closes the album too.
    @Test
    public void albumFoldersListAndCancelClosesTheAlbum() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAlbumActivity.class).putExtra("maxChoosePhotoCount", 3);
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class, intent).setup().get();
        album.findViewById(R.id.back).performClick();
        Intent folders = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(ImageFileActivity.class.getName(), folders.getComponent().getClassName());

        ImageFileActivity files = Robolectric.buildActivity(ImageFileActivity.class, folders).setup().get();
        ListView list = files.findViewById(R.id.image_file_list);
        assertEquals("Camera（2）", list.getAdapter().getItem(0));
        assertEquals("WeiXin（2）", list.getAdapter().getItem(1));
        // a folder tapped: the album shows that folder's pictures
        shadowOf(list).performItemClick(1);
        assertTrue(files.isFinishing());
        shadowOf(album).receiveResult(folders, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        GridView grid = album.findViewById(R.id.myGrid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(MyAlbumActivity.contentList.get(1).imageList.get(0), grid.getAdapter().getItem(0));

        files = Robolectric.buildActivity(ImageFileActivity.class, folders).setup().get();
        files.findViewById(R.id.image_file_cancel).performClick();
        assertTrue(files.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(files).getResultCode());
        shadowOf(album).receiveResult(folders, shadowOf(files).getResultCode(), null);
        assertTrue(album.isFinishing());
    }

    // H7: with the camera allowed, the camera is asked to save its picture in a new file on the
    // phone's storage, the one the form reads back.
    @Test
    public void cameraPictureShowsOnTheForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<SuggestionReplyActivity> form = replyForm();
        Intent camera = chooseFromDialog(form.get(), false);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(form.get().mPhotoGraphUri, out);
        assertEquals(Environment.getExternalStorageDirectory(), form.get().getFileForUri(out).getParentFile());
    }

    // H7: without the camera permission it is asked for, and no camera opens.
    @Test
    public void cameraNeedsItsPermission() throws Exception {
        ActivityController<SuggestionReplyActivity> form = replyForm();
        ChooseDialog dialog = openChooser(form.get());
        dialog.getCamera().performClick();
        Intent next = shadowOf(form.get()).getNextStartedActivity();
        assertTrue(next == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction()));
        String[] asked = shadowOf(form.get()).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.CAMERA));
    }

    private static ActivityController<SuggestionReplyActivity> replyForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuggestionReplyActivity.class).putExtra("feedbackPkno", "FB0001");
        return Robolectric.buildActivity(SuggestionReplyActivity.class, intent).setup();
    }

    private static ChooseDialog openChooser(SuggestionReplyActivity form) {
        RecyclerView images = form.findViewById(R.id.reply_recycler);
        shadowOf(Looper.getMainLooper()).idle();
        images.getChildAt(images.getChildCount() - 1).performClick();
        return (ChooseDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps "+" and then the album (or the camera); the screen that opens. */
    private static Intent chooseFromDialog(SuggestionReplyActivity form, boolean album) {
        ChooseDialog dialog = openChooser(form);
        (album ? dialog.getPhoto() : dialog.getCamera()).performClick();
        return shadowOf(form).getNextStartedActivity();
    }

    private static int imagesOnForm(SuggestionReplyActivity form) {
        RecyclerView images = form.findViewById(R.id.reply_recycler);
        return images.getAdapter().getItemCount();
    }

    private static void toggle(GridView grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View cell = grid.getChildAt(position);
        ToggleButton button = cell.findViewById(R.id.toggle_button);
        button.performClick();
    }

    /** Runs the main looper while the pictures are read, until the condition holds (or 20 s pass). */
    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** The album helper is one for the app: it reads the phone's pictures of this test anew. */
    private static void forgetAlbum() throws Exception {
        AlbumHelper.getHelper().clear();
        java.lang.reflect.Field resolver = AlbumHelper.class.getDeclaredField("resolver");
        resolver.setAccessible(true);
        resolver.set(AlbumHelper.getHelper(), null);
    }
}
