package com.evravan.base.constants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Settings of this node, loaded once from the classpath file appplatform.properties. A Java
 * system property with the same key overrides the file, and ${name} in a value is replaced by
 * the system property of that name.
 */
public final class BaseConstants {
	/** ${name} in a setting value; must be set before the settings are loaded. */
	private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}");

	/** Classpath resource holding the settings. */
	public static final String PROPERTIES_FILE = "appplatform.properties";

	/** All settings of the file, resolved (keys environment, node_type, installation_type...). */
	public static final Properties APPPLATFORM_PROPERTIES = load();

	/** GUID of this node, as in PFM_NODE_INFO.GUID. */
	public static final String NODE_ID = required("node.id");

	/** Name of this node, used in log lines. */
	public static final String NODE_NAME = required("node.name");

	/** Install folder of this node (publicKey.ser, resources/, tempdocs/). */
	public static final String NODE_INSTALL_PATH = required("node.install_path");

	/** "S" sends every node call to localhost. */
	public static final String MODE = required("mode");

	/** FILE_SERVER, DS or LOCAL_INSTALL_PATH. */
	public static final String LOG_MODE = required("log_mode");

	/** Root folder of documents and execution logs. */
	public static final String DOC_ROOT = required("doc_root");

	/** JDBC driver class of the databases. */
	public static final String DB_DRIVER = APPPLATFORM_PROPERTIES.getProperty("db.driver", "org.postgresql.Driver");

	/** JDBC URL of the meta database. */
	public static final String DB_META_URL = required("db.meta.url");

	/** JDBC URL of an organisation database; {orgId} stands for the organisation id. */
	public static final String DB_ORG_URL = required("db.org.url");

	/** Database user. */
	public static final String DB_USER = required("db.user");

	/** Database password (may be empty). */
	public static final String DB_PASSWORD = APPPLATFORM_PROPERTIES.getProperty("db.password", "");

	private BaseConstants() {
	}

	/**
	 * @return the JDBC URL of the database of the given organisation
	 */
	public static String getOrgDatabaseUrl(int orgId) {
		return DB_ORG_URL.replace("{orgId}", String.valueOf(orgId));
	}

	private static Properties load() {
		Properties properties = new Properties();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = BaseConstants.class.getClassLoader();
		}
		InputStream in = loader.getResourceAsStream(PROPERTIES_FILE);
		if (in == null) {
			in = BaseConstants.class.getClassLoader().getResourceAsStream(PROPERTIES_FILE);
		}
		if (in == null) {
			throw new IllegalStateException(PROPERTIES_FILE + " not found on the classpath");
		}
		try {
			properties.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + PROPERTIES_FILE, e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
		for (String key : properties.stringPropertyNames()) {
			String value = System.getProperty(key, properties.getProperty(key));
			properties.setProperty(key, resolve(value.trim()));
		}
		return properties;
	}

	private static String resolve(String value) {
		Matcher matcher = PLACEHOLDER.matcher(value);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			String replacement = System.getProperty(matcher.group(1));
			if (replacement == null) {
				replacement = System.getenv(matcher.group(1));
			}
			matcher.appendReplacement(result, Matcher.quoteReplacement(replacement == null ? matcher.group() : replacement));
		}
		matcher.appendTail(result);
		return result.toString();
	}

	private static String required(String key) {
		String value = APPPLATFORM_PROPERTIES.getProperty(key);
		if (value == null || value.isEmpty()) {
			throw new IllegalStateException("Setting '" + key + "' is missing in " + PROPERTIES_FILE);
		}
		return value;
	}
}
