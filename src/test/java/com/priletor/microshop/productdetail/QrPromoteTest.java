/*
 * Robolectric tests of the QR promotion page reached from a material row's promote control, and of
 * ShareUtils.shareFiles. The first two tests open the page through ShopRun and
 * MaterialTabTest.materials and wait until the page has requested the product's QR from the server
 * before pressing save. The saved file is named after Integer.toHexString of the picture address's
 * String.hashCode plus ".jpg", so a query in the address changes the name but not the extension.
 * The third test calls ShareUtils directly with a file in the cache directory and reads the shared
 * Uri back through the content resolver.
 */
package com.priletor.microshop.productdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.calravo.chuchutui.AppRun;
import com.priletor.basebusiness.utils.ImageSaver;
import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.activity.view.QrPromoteActivity;
import com.priletor.microshop.utils.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Scanner;

import standin.StandInServer;

/**
 * A material's promotion: the product's QR picture by its id, saved to the gallery or shared.
 */
@RunWith(RobolectricTestRunner.class)
public class QrPromoteTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        ShopRun.close();
        server.stop();
        AppRun.endProcess();
    }

    @Test
    public void loadsTheProductsQrPictureAndSavesItToTheGallery() throws Exception {
        RecyclerView list = MaterialTabTest.materials(ShopRun.openFirstProduct());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_op_promote).performClick();
        Activity next = AppRun.startNext();
        assertEquals(QrPromoteActivity.class, next.getClass());
        // Save is only pressed after the QR request has reached the server.
        assertTrue(AppRun.runUntil(() -> server.requests().contains("GET qr.app.example/qr/product"), 5000));

        next.findViewById(R.id.qr_save).performClick();
        assertTrue(AppRun.runUntil(() -> "保存到相册成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // For this address, the name is the hex of its hashCode followed by .jpg. The file holds
        // the bytes the server serves for that picture.
        File saved = new File(ImageSaver.getSaveDirectory(next), Integer.toHexString("https://img.app.example/media/qr-g1.jpg".hashCode()) + ".jpg");
        assertEquals("the QR picture of g1", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        next.findViewById(R.id.qr_share).performClick();
        // Sharing shows a toast that may not be the latest one, and showedToast searches every
        // toast shown so far.
        assertTrue(AppRun.runUntil(() -> ShadowToast.showedToast("正在调起微信"), 5000));
    }

    @Test
    public void aQrPictureAddressWithAQueryIsSavedUnderItsPathsExtension() throws Exception {
        // The ?v=2 query feeds into the name's hash, but the extension still comes from the path,
        // so the file still ends in .jpg.
        String url = "https://img.app.example/media/qr-g1.jpg?v=2";
        // Overrides the product's qr_img in the server's data before the page opens.
        server.data().getAsJsonObject("shop").getAsJsonObject("products").getAsJsonObject("g1").addProperty("qr_img", url);
        RecyclerView list = MaterialTabTest.materials(ShopRun.openFirstProduct());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_op_promote).performClick();
        Activity next = AppRun.startNext();
        assertTrue(AppRun.runUntil(() -> server.requests().contains("GET qr.app.example/qr/product"), 5000));
        next.findViewById(R.id.qr_save).performClick();
        assertTrue(AppRun.runUntil(() -> "保存到相册成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(new File(ImageSaver.getSaveDirectory(next), Integer.toHexString(url.hashCode()) + ".jpg").isFile());
    }

    @Test
    public void sharedPicturesFromTheCacheGoToOtherAppsAsReadableContentUris() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "share/qr.jpg");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), "the QR picture".getBytes(StandardCharsets.UTF_8));
        // The started intent wraps the send intent in EXTRA_INTENT, in the way a chooser intent
        // does.
        ShareUtils.shareFiles(app, Collections.singletonList(picture));
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // EXTRA_STREAM holds a list of Uris even for a single file.
        Uri uri = send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals("content", uri.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Opening the Uri through the application's content resolver must return the file's text.
        // This shows that the content Uri resolves to the cache file.
        assertEquals("the QR picture", new Scanner(app.getContentResolver().openInputStream(uri), "UTF-8").nextLine());
    }
}
