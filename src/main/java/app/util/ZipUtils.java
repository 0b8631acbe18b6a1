/*
 * Extracts a zip archive into a folder, renaming .txt entries to .kf and refusing any entry whose
 * resolved path falls outside that folder, then returns the entry names it wrote. The method is
 * synchronized on the class, so only one extraction runs at a time. A separate helper wraps a
 * stream for gzip decompression.
 */
package app.util;

import com.tormedex.utils.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    /**
     * 解压压缩文档到指定目录
     */
    public static synchronized ArrayList<String> upZipBookFile(File zipFile, String folderPath) throws Exception {
        long stime = System.currentTimeMillis();
        File file = new File(folderPath);
        // The target folder is created before the archive is checked, so it exists even when the
        // call then throws.
        if (!file.exists()) {
            file.mkdirs();
        }
        if (zipFile == null) {
            throw new IOException("file is null");
        }
        if (!zipFile.exists()) {
            throw new IOException("file is not exist");
        }
        // Paths are encoded as ISO-8859-1 bytes and decoded as GB2312 both here and for each
        // entry, so the base and entry paths go through the same conversion before being compared.
        String basePath = new File(new String(folderPath.getBytes("8859_1"), "GB2312")).getCanonicalPath();
        ArrayList<String> fileNames = new ArrayList<>();
        ZipFile zf = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            zf = new ZipFile(zipFile);
            Enumeration entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                in = zf.getInputStream(entry);
                String str = entry.getName();
                if (str.endsWith(".txt") && !entry.isDirectory()) {
                    // Replaces only the last extension, e.g. "ch1/part.txt" becomes "ch1/part.kf";
                    // directories keep their names.
                    String start = str.substring(0, str.lastIndexOf("."));
                    str = start + ".kf";
                }
                String path = folderPath + File.separator + str;
                String decodeStr = new String(path.getBytes("8859_1"), "GB2312");
                File desFile = new File(decodeStr);
                // Canonical paths resolve "..", so an entry such as "../x.kf" fails this check and
                // aborts the whole extraction with an IOException.
                if (!isInsideFolder(desFile, basePath)) {
                    throw new IOException("entry is outside of target folder: " + entry.getName());
                }
                if (!desFile.exists()) {
                    if (entry.isDirectory()) {
                        desFile.mkdirs();
                        continue;
                    } else {
                        File fileParent = desFile.getParentFile();
                        if (!fileParent.exists()) {
                            fileParent.mkdirs();
                        }
                        desFile.createNewFile();
                        // Names are recorded after renaming but before the charset conversion,
                        // relative to the folder.
                        fileNames.add(str);
                    }
                }else{
                    // An existing file is overwritten and still listed; an existing directory is
                    // skipped.
                    if (entry.isDirectory()) {
                        continue;
                    }
                    fileNames.add(str);
                }
                out = new FileOutputStream(desFile);
                byte[] buffer = new byte[1024 * 10];
                int realLength;
                // Copies in 10 KB chunks until read reports no more bytes.
                while ((realLength = in.read(buffer)) > 0) {
                    out.write(buffer, 0, realLength);
                }
                in.close();
                out.close();
            }
        } finally {
            // Closes the archive and the last opened streams even on failure, then logs the
            // elapsed milliseconds.
            if (zf != null) {
                zf.close();
            }
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            AppLogger.log("upZipBookFile cost time:" + (System.currentTimeMillis() - stime));
        }
        return fileNames;
    }

    private static boolean isInsideFolder(File target, String basePath) throws IOException {
        String targetPath = target.getCanonicalPath();
        // Adding the separator stops a sibling such as "/books2/a" from matching the base
        // "/books"; the base itself also counts as inside.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    //gzip解压
    public static InputStream gunzipStream(InputStream ins) throws IOException {
        // The GZIPInputStream constructor reads the gzip header at once, so input that is not gzip
        // fails here with an IOException; closing the result closes the wrapped stream.
        return new GZIPInputStream(ins);
    }


}
