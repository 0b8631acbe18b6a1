package com.yovenny.videocompress;

import org.jcodec.api.transcode.SinkImpl;
import org.jcodec.api.transcode.SourceImpl;
import org.jcodec.api.transcode.Transcoder;
import org.jcodec.api.transcode.filters.ScaleFilter;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.Format;
import org.jcodec.common.Tuple;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

import java.io.File;

/**
 * Stand-in for the VideoCompress library (yovenny, not served by Maven Central), with the call the
 * app makes: MediaController.getInstance().convertVideo(source, destination). It hands the work to
 * JCodec: decodes the MP4's video, scales it down to at most 640 pixels on its longer side,
 * re-encodes it as H.264 and copies an AAC audio track as it is (other audio is left out). False
 * (and no destination file) when it cannot.
 */
public class MediaController {
    private static final int MAX_SIDE = 640;
    private static final MediaController INSTANCE = new MediaController();

    public static MediaController getInstance() {
        return INSTANCE;
    }

    public boolean convertVideo(String sourcePath, String destinationPath) {
        try {
            DemuxerTrackMeta video;
            Codec audio;
            try (SeekableByteChannel input = NIOUtils.readableChannel(new File(sourcePath))) {
                MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(input);
                video = demuxer.getVideoTracks().get(0).getMeta();
                audio = demuxer.getAudioTracks().isEmpty() ? null : demuxer.getAudioTracks().get(0).getMeta().getCodec();
            }
            if (audio != Codec.AAC) {
                audio = null;
            }
            Size size = video.getVideoCodecMeta().getSize();
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(size.getWidth(), size.getHeight()));
            Transcoder.newTranscoder()
                    .addSource(new SourceImpl(sourcePath, Format.MOV, Tuple.triple(0, 0, video.getCodec()),
                            audio == null ? null : Tuple.triple(0, 0, audio)))
                    .addSink(new SinkImpl(destinationPath, Format.MOV, Codec.H264, audio))
                    .setVideoMapping(0, 0, false)
                    .setAudioMapping(0, 0, true)
                    .addFilter(0, new ScaleFilter(even(size.getWidth() * scale), even(size.getHeight() * scale)))
                    .create().transcode();
            return true;
        } catch (Exception e) {
            new File(destinationPath).delete();
            return false;
        }
    }

    private static int even(float side) {
        return Math.round(side / 2) * 2;
    }
}
