/*
 * Sorts a file into an integer code using only the text after the last dot in its absolute path,
 * compared without regard to case: 1 for image, 2 for video, 4 for audio and 3 for anything else.
 * It reads a video's duration through MediaDurationHelper, and only for files that sort as video.
 */
package com.calravo.chuchutui.upload;

import com.priletor.imgroupchat.recordvoice.media.MediaDurationHelper;
import com.calravo.core.utils.string.StringUtils;

import java.io.File;

/**
 * <pre>
 *     desc   : 文件类型检查
 * </pre>
 */

public class FileTypeChecker {

    /**
     * 根据文件路径获取文件类型
     *
     * @param file
     * @return 1 图片，2 视频，4 音频，3 未知
     */
    public static int getFileType(File file) {
        return getFileTypeFromPath(file.getAbsolutePath());
    }

    private static int getFileTypeFromPath(String absolutePath) {
        if (StringUtils.isBlank(absolutePath)) {
            return 3;
        }
        String extension = "";
        // A dot in a directory name still counts. For example, "/a.b/clip" yields "b/clip", which
        // matches no list and returns 3, while "clip.MP4" yields "MP4" and returns 2.
        final int lastDoc = absolutePath.lastIndexOf(".");
        // With no dot, or a dot as the last character, the extension stays empty and the next
        // check returns 3.
        if (lastDoc != -1 && lastDoc < absolutePath.length() - 1) {
            extension = absolutePath.substring(
                    absolutePath.lastIndexOf(".") + 1,
                    absolutePath.length());
        }

        if (StringUtils.isBlank(extension)) {
            return 3;
        } else {
            if ("png".equalsIgnoreCase(extension)
                    || "jpg".equalsIgnoreCase(extension)
                    || "jpeg".equalsIgnoreCase(extension)
                    || "webp".equalsIgnoreCase(extension)
                    || "gif".equalsIgnoreCase(extension)
                    || "bmp".equalsIgnoreCase(extension)) {
                return 1;
            } else if ("mp4".equalsIgnoreCase(extension)
                    || "3gp".equalsIgnoreCase(extension)
                    || "avi".equalsIgnoreCase(extension)
                    || "rmvb".equalsIgnoreCase(extension)
                    || "mkv".equalsIgnoreCase(extension)
                    || "flv".equalsIgnoreCase(extension)) {
                return 2;
            } else if ("mp3".equalsIgnoreCase(extension)
                    || "aac".equalsIgnoreCase(extension)
                    || "amr".equalsIgnoreCase(extension)) {
                return 4;
            } else {
                return 3;
            }
        }
    }

    /**
     * 获取视频时长， 时长单位:毫秒
     *
     * @param file
     * @return 如果file不是视频文件，返回-1
     */
    public static long getVideoDuration(File file) {
        // This reads only the path, so a file with a video extension passes this check even if it
        // does not exist.
        if (getFileType(file) != 2) {
            return -1;
        }
        // The duration is in milliseconds, as the method doc says; UploadPresenter compares it
        // with a limit in seconds multiplied by 1000.
        return MediaDurationHelper.getInstance().getDuration(file.getAbsolutePath());
    }

}
