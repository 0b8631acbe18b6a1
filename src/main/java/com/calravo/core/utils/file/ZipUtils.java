/*
 * Extracts a zip archive into a directory, creating the directory and whatever subdirectories the
 * entries need, and streams each file entry through one shared buffer. Each entry's target path is
 * resolved canonically and rejected with an IOException if it falls outside the destination.
 */
package com.calravo.core.utils.file;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
	public static void unzip(String zipPath, String destDir) throws IOException {
		File dest = new File(destDir);
		if (!dest.isDirectory() && !dest.mkdirs()) {
			throw new IOException("Unable to create " + destDir);
		}
		// The trailing separator makes the prefix check exact: with dest /data/out, a sibling
		// /data/outside would otherwise pass startsWith.
		String destCanonical = dest.getCanonicalPath() + File.separator;
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File out = new File(dest, entry.getName());
				// A name such as ../x resolves above dest and aborts the whole extraction; entries
				// written before it stay on disk.
				if (!out.getCanonicalPath().startsWith(destCanonical)) {
					throw new IOException("Entry outside target dir: " + entry.getName());
				}
				if (entry.isDirectory()) {
					if (!out.isDirectory() && !out.mkdirs()) {
						throw new IOException("Unable to create " + out);
					}
					continue;
				}
				File parent = out.getParentFile();
				// Parents are created for each file entry because an archive need not list a
				// directory entry before the files inside it.
				if (!parent.isDirectory() && !parent.mkdirs()) {
					throw new IOException("Unable to create " + parent);
				}
				OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
				try {
					int len;
					// ZipInputStream.read returns -1 at the end of the current entry, not of the
					// archive, so each pass of this loop copies exactly one entry.
					while ((len = in.read(buffer)) != -1) {
						os.write(buffer, 0, len);
					}
				} finally {
					os.close();
				}
			}
		} finally {
			in.close();
		}
	}
}
