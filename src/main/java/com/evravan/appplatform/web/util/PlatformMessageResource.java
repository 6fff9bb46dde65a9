/*
 * Struts message resources that treat the config string as a folder path and load its properties
 * files straight into the inherited messages map at construction. Files directly in the folder go
 * under the empty locale, and files one level down go under a Locale named after their sub folder.
 * Within a locale each message text may appear only once. Repeats are logged with the key that
 * first used the text, and if any file had one the JVM exits.
 */
package com.evravan.appplatform.web.util;

import com.evravan.base.logs.BaseLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.apache.struts.util.PropertyMessageResources;
import org.apache.struts.util.PropertyMessageResourcesFactory;

public class PlatformMessageResource extends PropertyMessageResources {

	private static final long serialVersionUID = 1L;
	/**
	 * Entries are the locale string joined to a message text, so Locale("fr") with the text
	 * "Bonjour" gives "frBonjour"; a failed add marks a duplicate.
	 */
	private Set<String> localeValues = null;
	private final BaseLogger logger = BaseLogger.getLogger(PlatformMessageResource.class);
	private Map<String, String> keyMap = null;

	public PlatformMessageResource(PropertyMessageResourcesFactory factory , String config) {
		super(factory,config);
		readFolderFile(config);
	}

	/**
	 * Loads every properties file of the folder; sub folder names are used as locales.
	 * Exits the application when any file contains duplicate values.
	 */
	private void readFolderFile(String path) {
		localeValues = new TreeSet<>();
		keyMap = new LinkedHashMap<>();
		int duplicatedKeyCount = 0;
		File folder = new File(path);
		int filesWithDuplicates = 0;
		// listFiles returns null when the path is not a readable directory, and that throws
		// NullPointerException here.
		for (File fileEntry : folder.listFiles()) {
			if (fileEntry.isDirectory()) {
				for (File file : fileEntry.listFiles()) {
					duplicatedKeyCount = readFile(file.getPath(), new Locale(fileEntry.getName()));
					if (duplicatedKeyCount > 0) {
						filesWithDuplicates++;
					}
				}
			} else {
				// Top-level files hold the default messages: the empty locale key is the one the
				// inherited lookup falls back to (".key").
				duplicatedKeyCount = readFile(fileEntry.getPath(), new Locale(""));
				
				 if (duplicatedKeyCount > 0) {
					
						filesWithDuplicates++;
					}
			}
		}
		
        // The exit comes only after every file is read, so all duplicates are logged first; the
        // exit status is 0.
        if(filesWithDuplicates>0)
		System.exit(0);
	}

	private int readFile(String filePath, Locale locale) {
		int duplicate = 0;

		InputStream inputStream = null;
		Properties prop = new Properties();
		try {
			inputStream = new FileInputStream(filePath);
			Reader reader = new InputStreamReader(inputStream, "UTF-8");
			prop.load(reader);
			boolean display = true;
			for (Map.Entry<Object, Object> e : prop.entrySet()) {
				if (localeValues.add(locale + String.valueOf(e.getValue()))) {
					// Stored as locale, dot, key, e.g. "fr.greeting"; returnNull makes unknown
					// keys return null instead of a marked key string.
					messages.put(locale + ("." + String.valueOf(e.getKey())), String.valueOf(e.getValue()));
					keyMap.put(String.valueOf(e.getValue()), String.valueOf(e.getKey()) + " in " + filePath);
					returnNull = true;
					continue;
				}
				if (display) {
					logger.info("Following Keys having duplicate value in  " + filePath);
					display = false;
				}
				logger.info(e.getKey() + "=" + e.getValue() + " available against the key " + keyMap.get(String.valueOf(e.getValue())));
				duplicate++;
			}
		}catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return duplicate;
	}
}
