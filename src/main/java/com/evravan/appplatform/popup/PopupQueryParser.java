package com.evravan.appplatform.popup;

import com.evravan.base.logs.BaseLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Properties;

/**
 * The named popups, read once at start (web.util.ContextListener) from the classpath file
 * {@value #DEFINITION_FILE}. Each popup is a group of keys {@code <name>.<part>}:
 * {@code query} (SQL with one ? per parameter) or {@code class} and {@code method}, then
 * {@code title}, {@code headings} and {@code widths} (comma lists), {@code params} (comma list of
 * the ? types) and {@code arguments} (comma list of search-value indexes, one per ?). AjaxPopupAction
 * works on a clone of the parsed PopupVO.
 */
public final class PopupQueryParser {

	/** Definition file at the classpath root (src/main/resources). */
	public static final String DEFINITION_FILE = "popups.properties";

	/** Parsed popups by name. */
	public static Hashtable<String, PopupVO> popupHash = new Hashtable<String, PopupVO>();

	private static final BaseLogger logger = BaseLogger.getLogger(PopupQueryParser.class);

	private PopupQueryParser() {
	}

	/**
	 * Loads {@value #DEFINITION_FILE} from the classpath into {@link #popupHash}. A missing file
	 * leaves no named popup.
	 */
	public static void load() {
		Properties definitions = new Properties();
		try (InputStream in = PopupQueryParser.class.getClassLoader().getResourceAsStream(DEFINITION_FILE)) {
			if (in == null) {
				logger.info("No " + DEFINITION_FILE + " on the classpath: no named popups");
				return;
			}
			try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				definitions.load(reader);
			}
		} catch (IOException e) {
			throw new IllegalStateException(DEFINITION_FILE + " cannot be read", e);
		}
		load(definitions);
		logger.info("Named popups loaded: " + popupHash.keySet());
	}

	/**
	 * Parses the definitions and puts each popup into {@link #popupHash}, replacing one of the
	 * same name.
	 */
	public static void load(Properties definitions) {
		for (String key : definitions.stringPropertyNames()) {
			if (key.endsWith(".query") || key.endsWith(".class")) {
				String name = key.substring(0, key.lastIndexOf('.'));
				popupHash.put(name, parse(name, definitions));
			}
		}
	}

	private static PopupVO parse(String name, Properties definitions) {
		PopupVO popupVO = new PopupVO();
		popupVO.setPopupName(name);
		popupVO.setPopupQuery(value(definitions, name, "query"));
		popupVO.setClassName(value(definitions, name, "class"));
		popupVO.setMethodName(value(definitions, name, "method"));
		String title = value(definitions, name, "title");
		popupVO.setTitle(title == null ? name : title);
		popupVO.setColumnHeadingList(list(definitions, name, "headings"));
		// Without widths the grid gives each column its default width.
		popupVO.setWidthList(value(definitions, name, "widths") == null ? null : list(definitions, name, "widths"));
		popupVO.setParamList(new ArrayList<Object>(list(definitions, name, "params")));
		if (value(definitions, name, "arguments") != null) {
			popupVO.setArgumentList(new ArrayList<Object>(list(definitions, name, "arguments")));
		}
		return popupVO;
	}

	private static String value(Properties definitions, String name, String part) {
		String value = definitions.getProperty(name + "." + part);
		return value == null || value.trim().isEmpty() ? null : value.trim();
	}

	private static LinkedList<String> list(Properties definitions, String name, String part) {
		LinkedList<String> list = new LinkedList<String>();
		String value = value(definitions, name, part);
		if (value != null) {
			for (String item : value.split(",")) {
				list.add(item.trim());
			}
		}
		return list;
	}
}
