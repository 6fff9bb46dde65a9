package com.evravan.base.fileutil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File system helpers.
 */
public class FileUtilities {

	/**
	 * Creates &lt;parentPath&gt;/&lt;directoryName&gt; with any missing parents.
	 *
	 * @return the directory
	 * @throws IOException when it cannot be created
	 */
	public File generateDirectory(String parentPath, String directoryName) throws IOException {
		File directory = new File(parentPath, directoryName);
		if (!directory.isDirectory() && !directory.mkdirs()) {
			throw new IOException("Cannot create directory " + directory);
		}
		return directory;
	}

	/**
	 * Deletes a file, or a directory with all its content.
	 *
	 * @return true when nothing is left at the path
	 */
	public boolean delete(String path) {
		return delete(new File(path));
	}

	private boolean delete(File file) {
		// links are removed themselves, never followed
		File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete() || !file.exists();
	}
}
