package com.evravan.base.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip archive helpers.
 */
public final class ZipUtil {

	private ZipUtil() {
	}

	/**
	 * Writes &lt;targetDirectory&gt;/&lt;zipFileName&gt; with one entry per map key (entry name =
	 * key, content = value), creating the directory and replacing an older archive.
	 *
	 * @return the archive file
	 */
	public static File zipFiles(Map<String, byte[]> files, String targetDirectory, String zipFileName)
			throws IOException {
		File directory = new File(targetDirectory);
		if (!directory.isDirectory() && !directory.mkdirs()) {
			throw new IOException("Cannot create directory " + directory);
		}
		File archive = new File(directory, zipFileName);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
			if (files != null) {
				for (Map.Entry<String, byte[]> entry : files.entrySet()) {
					zip.putNextEntry(new ZipEntry(entry.getKey()));
					if (entry.getValue() != null) {
						zip.write(entry.getValue());
					}
					zip.closeEntry();
				}
			}
		}
		return archive;
	}
}
