/*
 * Robolectric tests of the material upload page opened from the material tab, run in native
 * graphics mode so that pictures decode to bitmaps with their real size. setUp starts a server,
 * empties WebUploadTest.MediaStoreStandIn's shared file list and registers it as the MediaStore
 * provider. picture writes a 60 by 40 JPEG into DCIM and adds it to that list, so the photo picker
 * offers exactly the pictures a test made. Each test picks photos, hands the picker's result back
 * to the upload activity by hand, and submits. The second test holds the server's material request
 * to change the user's token in between.
 */
package com.priletor.microshop.productdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.webview.WebUploadTest;
import com.google.gson.JsonObject;
import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.activity.view.UploadPictureActivity;
import com.priletor.microshop.productdetail.fragment.view.MaterialFragmentNew;
import com.priletor.photopicker.PhotoPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.StandInServer;

/**
 * A seller's material upload: up to 5 photos, compressed and uploaded one by one, then the
 * material with its text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadMaterialTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // FILES is static, so it is cleared before each test to drop the pictures an earlier test
        // added.
        WebUploadTest.MediaStoreStandIn.FILES.clear();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new WebUploadTest.MediaStoreStandIn());
    }

    @After
    public void tearDown() {
        ShopRun.close();
        server.stop();
        AppRun.endProcess();
    }

    private static void picture(String name) throws Exception {
        // The DCIM directory may not exist yet, so it is created first.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name);
        // A blank 60 by 40 RGB image. Its width of 60 is what the grid cells are checked for
        // later.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);
        WebUploadTest.MediaStoreStandIn.FILES.add(new String[]{file.getPath(), "image/jpeg"});
    }

    /**
     * Depth-first search that returns the view itself if it matches the type. Otherwise it returns
     * the first match among the descendants in child order, or null when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lays the grid out at 1080 by 1500 px on every call, so each cell has a view holder,
     * including after the grid's contents change.
     */
    private static RecyclerView grid(Activity upload) {
        RecyclerView grid = (RecyclerView) upload.findViewById(R.id.upload_grid);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1500);
        return grid;
    }

    @Test
    public void refusesASixthPhotoAndUploadsFiveWithTheText() throws Exception {
        // Six pictures, one more than the picker accepts.
        for (int i = 1; i <= 6; i++) {
            picture("pick" + i + ".jpg");
        }
        MaterialFragmentNew tab = ShopRun.tab(ShopRun.openFirstProduct(), 1, MaterialFragmentNew.class);
        tab.getView().findViewById(R.id.material_upload).performClick();
        Activity upload = AppRun.startNext();
        assertEquals(UploadPictureActivity.class, upload.getClass());

        grid(upload).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.material_add_pic_default).performClick();
        Activity picker = AppRun.startNext();
        assertEquals(PhotoPickerActivity.class, picker.getClass());
        GridView photos = find(picker.findViewById(android.R.id.content), GridView.class);
        // Clicks positions 1 to 6 in turn, passing each position as the id as well. The click past
        // the limit of five raises the toast checked below.
        for (int i = 1; i <= 6; i++) {
            photos.performItemClick(null, i, i);
        }
        assertEquals("最多只能选择5个", ShadowToast.getTextOfLatestToast());
        // The first Button found in the picker confirms the selection and sets its result.
        find(picker.findViewById(android.R.id.content), Button.class).performClick();
        // The picker's result code and intent are delivered to the upload activity as the result
        // of the picker it started.
        shadowOf(upload).receiveResult(new Intent(upload, PhotoPickerActivity.class),
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        RecyclerView grid = grid(upload);
        // Five photo cells plus the add cell, so 5 + 1 = 6 items. The add cell turns invisible
        // once the limit is reached.
        assertEquals("five photos and the add cell", 6, grid.getAdapter().getItemCount());
        assertEquals("no more photos", View.INVISIBLE, grid.findViewHolderForAdapterPosition(5).itemView.getVisibility());
        for (int i = 0; i < 5; i++) {
            ImageView cell = (ImageView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.material_add_pic_image);
            // Each cell loads its picture asynchronously. A BitmapDrawable 60 px wide shows that
            // the picked file was decoded into the cell.
            assertTrue("photo " + i + " shown", AppRun.runUntil(() -> cell.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth() == 60, 5000));
        }

        ((EditText) upload.findViewById(R.id.upload_feedback)).setText("自家孩子很爱吃");
        upload.findViewById(R.id.upload_submit).performClick();
        // Submitting uploads every photo and then posts the material. The page finishes on
        // success, and the whole sequence gets up to 15000 ms.
        assertTrue(AppRun.runUntil(upload::isFinishing, 15000));
        assertEquals("上传素材成功", ShadowToast.getTextOfLatestToast());
        JsonObject material = null;
        // Finds the new material by its feedback text. If several entries match, the last one
        // wins.
        for (com.google.gson.JsonElement entry : server.data().getAsJsonObject("shop").getAsJsonArray("materials")) {
            if ("自家孩子很爱吃".equals(entry.getAsJsonObject().get("feedback").getAsString())) {
                material = entry.getAsJsonObject();
            }
        }
        // user_id is the cck_uid that ShopRun stored, c-1001, not the uid 1001.
        assertEquals("c-1001", material.get("user_id").getAsString());
        assertEquals(5, material.getAsJsonArray("images").size());
        // The server receives one upload per photo, so five in total.
        assertEquals(5, server.uploads().size());
    }

    @Test
    public void aMaterialTheServerRefusesIsReportedAndTheLoadingEnds() throws Exception {
        picture("pick1.jpg");
        MaterialFragmentNew tab = ShopRun.tab(ShopRun.openFirstProduct(), 1, MaterialFragmentNew.class);
        tab.getView().findViewById(R.id.material_upload).performClick();
        Activity upload = AppRun.startNext();
        grid(upload).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.material_add_pic_default).performClick();
        Activity picker = AppRun.startNext();
        find(picker.findViewById(android.R.id.content), GridView.class).performItemClick(null, 1, 1);
        find(picker.findViewById(android.R.id.content), Button.class).performClick();
        shadowOf(upload).receiveResult(new Intent(upload, PhotoPickerActivity.class),
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Requests to /material/upload wait until release. This lets the test act after the photo
        // upload but before the material is answered.
        server.hold("/material/upload");
        upload.findViewById(R.id.upload_submit).performClick();
        // With one picture there is one upload, which completes while the material request is
        // held.
        assertTrue("the photo uploaded", AppRun.runUntil(() -> server.uploads().size() == 1, 15000));
        // The user logs in on another phone meanwhile, so the server refuses the material.
        server.find("users", "uid", "1001").addProperty("token", "t-1001-other");
        // The held request is answered after the token change, and the page receives a refusal.
        server.release("/material/upload");
        assertTrue(AppRun.runUntil(() -> "上传素材失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // On failure the latest dialog, the loading indicator, must be dismissed, and the page
        // must stay open.
        assertFalse("loading ended", ShadowDialog.getLatestDialog().isShowing());
        assertFalse(upload.isFinishing());
    }
}
