package com.calravo.chuchutui.webview;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.upload.UploadImageActivity;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.priletor.photopicker.PhotoPickerActivity;
import com.priletor.photopicker.entity.Photo;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.transcode.PixelStore;
import org.jcodec.api.transcode.SinkImpl;
import org.jcodec.api.transcode.VideoFrameWithPacket;
import org.jcodec.common.AudioCodecMeta;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.Format;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page's pickPhoto and takeVideo: the upload screen picks pictures (compressing those over
 * 512 KB) or records a video, uploads them to the media server and hands the page their URLs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebUploadTest {
    /**
     * The page URL, passed to WebRun.openPage in setUp as the JSON field url.
     */
    private static final String PAGE = "https://h5.app.example/app/static/publish.html";
    private StandInServer server;
    private WebViewActivity web;

    /** The device's media store: the pictures and videos on the device. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Rows of {path, MIME type}. The list is static so picture can add to it without a
         * provider instance, which means it lives across tests until setUp clears it.
         */
        public static final List<String[]> FILES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Returns one row per FILES entry whose kind matches the queried URI: an entry whose MIME
         * type starts with "video/" goes to URIs whose path holds "/video/", and any other goes to
         * "/images/". Each row puts the path in the first requested column and the MIME type in
         * the second. MatrixCursor rejects a row whose length differs from its column count, so a
         * projection of other than two columns fails here. Selection, arguments and sort order are
         * ignored, so rows come in the order they were added.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] file : FILES) {
                if (uri.getPath().contains(file[1].startsWith("video/") ? "/video/" : "/images/")) {
                    cursor.addRow(new Object[]{file[0], file[1]});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Cleared before the provider is registered, because FILES is static and would otherwise
        // carry pictures from an earlier test into this one's queries.
        MediaStoreStandIn.FILES.clear();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreStandIn());
        web = WebRun.openPage("{\"url\":\"" + PAGE + "\"}");
    }

    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    /**
     * Writes a JPEG of random pixels into the public DCIM folder and lists it in the media store
     * as image/jpeg. The generator is seeded with the width, so the same size always gives the
     * same bytes. Noise compresses poorly, which is what puts the 1200x900 picture above the
     * 512,000 bytes the compression test asserts, while 120x90 stays small.
     */
    private static File picture(String name, int width, int height) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The mkdirs result is ignored because the folder may already exist from an earlier
        // picture call.
        dir.mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(width);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        File file = new File(dir, name);
        ImageIO.write(image, "jpg", file);
        MediaStoreStandIn.FILES.add(new String[]{file.getPath(), "image/jpeg"});
        return file;
    }

    /** The upload screen that the page's call opened, once the page's call ran. */
    private UploadImageActivity uploadScreen() throws Exception {
        // Runs the main looper's queued tasks first, so any activity start the bridge call queued
        // has happened before the next started activity is taken.
        shadowOf(Looper.getMainLooper()).idle();
        Activity next = AppRun.startNext();
        assertEquals(UploadImageActivity.class, next.getClass());
        return (UploadImageActivity) next;
    }

    /** Hands the upload screen's result to the page's screen, as Android does when it closes. */
    private String pageAnswer(UploadImageActivity upload) throws Exception {
        // Waits up to 15 s for the upload screen to finish on its own; only then are its result
        // code and intent final. They are delivered to the web screen as the result of an intent
        // aimed at UploadImageActivity, after which the page's last script should hold the
        // callback.
        assertTrue("upload done", AppRun.runUntil(upload::isFinishing, 15000));
        shadowOf(web).receiveResult(new Intent(web, UploadImageActivity.class),
                shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        return WebRun.lastScript(web);
    }

    /**
     * Depth-first search from view, itself included, returning the first view of the type in child
     * order, or null when none matches; the picker test relies on this order to take the first
     * Button.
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

    @Test
    public void picksCompressesAndUploadsPictures() throws Exception {
        // The two sizes put one picture under and one over the 512,000-byte line asserted below,
        // so each takes a different path through the upload screen.
        File small = picture("small.jpg", 120, 90);
        File large = picture("large.jpg", 1200, 900);
        assertTrue(large.length() > 512 * 1000);

        // A max_img_num of 2 lets both pictures be selected in the picker.
        WebRun.bridge(web).pickPhoto("{\"max_img_num\":2,\"source_type\":0}");
        UploadImageActivity upload = uploadScreen();
        // The upload screen itself starts the photo picker, which is taken here as the next
        // started activity.
        Activity picker = AppRun.startNext();
        assertEquals(PhotoPickerActivity.class, picker.getClass());
        View root = picker.findViewById(android.R.id.content);
        GridView grid = find(root, GridView.class);
        assertEquals("the camera and two pictures", 3, grid.getAdapter().getCount());
        // Position 0 is the camera cell, so positions 1 and 2 are the two pictures in the order
        // the media store returned them.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        // The first Button under the picker's content acts as its confirm button. Pressing it sets
        // the picker's result, which is then delivered to the upload screen by hand.
        find(root, Button.class).performClick();
        shadowOf(upload).receiveResult(new Intent(upload, PhotoPickerActivity.class),
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        String answer = pageAnswer(upload);
        assertTrue(answer, answer.contains("callback_pickPhoto({\"code\":0"));
        // Every uploaded file's name must appear in the page's answer under the media URL prefix,
        // so the answer carries one URL per upload.
        assertEquals(2, server.uploads().size());
        for (String name : server.uploads().keySet()) {
            assertTrue(answer, answer.contains("https://media.app.example/media/" + name));
        }
        // The small file must arrive byte for byte. The large one must arrive smaller than on disk
        // and at a size different from the small one, which tells it apart from the unchanged
        // small upload.
        assertTrue("the small picture goes as it is",
                server.uploads().values().stream().anyMatch(b -> java.util.Arrays.equals(b, readAll(small))));
        assertTrue("the large picture goes compressed",
                server.uploads().values().stream().anyMatch(b -> b.length < large.length() && b.length != small.length()));
    }

    @Test
    public void refusesAPictureThatIsAGif() throws Exception {
        // No picture is in the media store here; the GIF is written after the picker has started
        // and is handed in directly as the picker's result, skipping the grid.
        WebRun.bridge(web).pickPhoto("{\"max_img_num\":1,\"source_type\":0}");
        UploadImageActivity upload = uploadScreen();
        AppRun.startNext();
        File gif = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "moving.gif");
        gif.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "gif", gif);
        ArrayList<Photo> picked = new ArrayList<>();
        picked.add(new Photo(gif.getPath(), Photo.MIMETYPE.IMAGE));
        shadowOf(upload).receiveResult(new Intent(upload, PhotoPickerActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_PHOTOS", picked));

        // A condition that is never true makes runUntil simply let 500 ms of work run before the
        // checks that nothing went out.
        AppRun.runUntil(() -> false, 500);
        // The refusal shows this toast, sends no upload and no request to any path containing
        // /index.php, and leaves the upload screen open.
        assertEquals("图片格式不符合规范", ShadowToast.getTextOfLatestToast());
        assertTrue(server.uploads().isEmpty());
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("/index.php")));
        assertFalse(upload.isFinishing());
    }

    @Test
    public void uploadsThePicturePickedWithAGif() throws Exception {
        File small = picture("small.jpg", 120, 90);
        WebRun.bridge(web).pickPhoto("{\"max_img_num\":2,\"source_type\":0}");
        UploadImageActivity upload = uploadScreen();
        AppRun.startNext();
        // Placed beside small.jpg; only the JPEG is listed in the media store, and the GIF exists
        // just as a file.
        File gif = new File(small.getParentFile(), "moving.gif");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "gif", gif);
        ArrayList<Photo> picked = new ArrayList<>();
        picked.add(new Photo(gif.getPath(), Photo.MIMETYPE.IMAGE));
        picked.add(new Photo(small.getPath(), Photo.MIMETYPE.IMAGE));
        shadowOf(upload).receiveResult(new Intent(upload, PhotoPickerActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_PHOTOS", picked));

        String answer = pageAnswer(upload);
        assertTrue(answer, answer.contains("callback_pickPhoto({\"code\":0"));
        // The first upload must be the JPEG's exact bytes, so a GIF picked alongside it does not
        // block the valid picture.
        assertArrayEquals(readAll(small), server.uploads().values().iterator().next());
    }

    @Test
    public void recordsAndUploadsAVideo() throws Exception {
        // Mounted storage and the camera permission are both set before the bridge call runs, so
        // they are in effect when the upload screen starts recording.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebRun.bridge(web).takeVideo("{\"maxUploadTimeLength\":15}");
        UploadImageActivity upload = uploadScreen();
        Intent capture = shadowOf(upload).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // maxUploadTimeLength from the page's JSON must arrive as the capture intent's duration
        // limit of 15 seconds.
        assertEquals(15, capture.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        // 300 KiB of seeded random bytes are written to the EXTRA_OUTPUT path as the recording,
        // and only then is the capture intent answered with RESULT_OK.
        byte[] video = new byte[300 * 1024];
        new Random(7).nextBytes(video);
        Files.write(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), video);
        shadowOf(upload).receiveResult(capture, Activity.RESULT_OK, new Intent());

        String answer = pageAnswer(upload);
        assertTrue(answer, answer.contains("callback_takeVideo({\"code\":0"));
        assertTrue(answer, answer.contains("https://media.app.example/media/video-1.mp4"));
        // Well under the 5 MiB that the next test exceeds, this file is uploaded byte for byte as
        // video-1.mp4.
        assertArrayEquals(video, server.uploads().get("video-1.mp4"));
    }

    @Test
    public void compressesARecordingOver5MB() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebRun.bridge(web).takeVideo("{\"maxUploadTimeLength\":15}");
        UploadImageActivity upload = uploadScreen();
        Intent capture = shadowOf(upload).getNextStartedActivity();
        // The camera's recording: 14 frames of 1280x720 grain (H.264) with AAC sound (an ADTS frame of silence).
        File recording = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // SinkImpl writes a MOV with H.264 video and AAC audio to the recording path. init must
        // run before any frame is output, and finish after the last one, which completes the file
        // so its length can be measured.
        SinkImpl camera = new SinkImpl(recording.getPath(), Format.MOV, Codec.H264, Codec.AAC);
        camera.init();
        byte[] silence = {(byte) 0xFF, (byte) 0xF9, 0x50, 0x40, 0x01, 0x60, 0x00, 0x01, 0x40, 0x20, 0x07};
        Random random = new Random(3);
        // Each frame is a key frame at time frame/25 s lasting one tick, filled with random YUV
        // planes so the encoder cannot shrink it much. Fourteen such 1280x720 frames exceed 5 MiB
        // (5,242,880 bytes), as asserted after finish.
        for (int frame = 0, sound = 0; frame < 14; frame++) {
            Picture picture = Picture.create(1280, 720, ColorSpace.YUV420J);
            for (byte[] plane : picture.getData()) {
                random.nextBytes(plane);
            }
            camera.outputVideoFrame(new VideoFrameWithPacket(Packet.createPacket(null, frame, 25, 1, frame,
                    Packet.FrameType.KEY, null), new PixelStore.LoanerPicture(picture, 0)));
            // Audio packets of 1024 samples go out while their start lies before the end of the
            // current frame at 44.1 kHz. Frame 0 ends at 44100/25 = 1764, so packets 0 and 1
            // (starting at 0 and 1024) go out. After frame 13 the bound is 24696, giving 25
            // packets in all and keeping sound interleaved with the pictures.
            for (; sound * 1024 < (frame + 1) * 44100 / 25; sound++) {
                camera.outputAudioPacket(Packet.createPacket(ByteBuffer.wrap(silence), sound * 1024, 44100, 1024, sound,
                        Packet.FrameType.KEY, null), AudioCodecMeta.fromAudioFormat(AudioFormat.MONO_44K_S16_LE));
            }
        }
        camera.finish();
        long recorded = recording.length();
        assertTrue(recorded > 5 * 1024 * 1024);
        shadowOf(upload).receiveResult(capture, Activity.RESULT_OK, new Intent());

        String answer = pageAnswer(upload);
        assertTrue(answer, answer.contains("callback_takeVideo({\"code\":0"));
        // The compressed file keeps the name video-1.mp4 and must be smaller than the recording.
        byte[] sent = server.uploads().get("video-1.mp4");
        assertTrue(sent.length + " of " + recorded, sent.length < recorded);
        // Two separate channels read the same bytes. The demuxer checks that the first audio track
        // is still AAC, and FrameGrab decodes every frame, each of which must be 640 wide (half of
        // 1280), with all 14 frames kept.
        MP4Demuxer sentVideo = MP4Demuxer.createMP4Demuxer(ByteBufferSeekableByteChannel.readFromByteBuffer(ByteBuffer.wrap(sent)));
        assertEquals("the sound kept", Codec.AAC, sentVideo.getAudioTracks().get(0).getMeta().getCodec());
        FrameGrab player = FrameGrab.createFrameGrab(ByteBufferSeekableByteChannel.readFromByteBuffer(ByteBuffer.wrap(sent)));
        int frames = 0;
        for (Picture picture; (picture = player.getNativeFrame()) != null; frames++) {
            assertEquals("scaled down", 640, picture.getWidth());
        }
        assertEquals(14, frames);
    }

    /**
     * Wraps IOException in IllegalStateException so the method can be called inside the stream
     * lambdas above, which cannot throw checked exceptions.
     */
    private static byte[] readAll(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
