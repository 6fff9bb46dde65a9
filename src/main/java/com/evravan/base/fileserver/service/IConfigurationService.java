package com.evravan.base.fileserver.service;

import java.io.IOException;

/**
 * Files of the file node, reached over RMI (bean "configuration" of
 * file-client-services-config.xml). Paths are relative to the node's own storage folder.
 */
public interface IConfigurationService {

	/** Creates dirPath/fileName (and its folders) if missing; refresh empties an existing file. */
	void createFile(boolean refresh, String fileName, String dirPath) throws IOException;

	/** Appends line and a line break to dirPath/fileName. */
	void writeFile(String fileName, String dirPath, String line) throws IOException;

	/** The whole text of the file at path. */
	String readFileData(String path) throws IOException;
}
