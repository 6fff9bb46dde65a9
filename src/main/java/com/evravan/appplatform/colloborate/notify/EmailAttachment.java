package com.evravan.appplatform.colloborate.notify;

import java.io.Serializable;
import java.net.URL;

/**
 * A mail attachment, read from a URL. Same setters as commons-email's EmailAttachment, but
 * Serializable, because it travels inside MailVO over RMI.
 */
public class EmailAttachment implements Serializable {
	private static final long serialVersionUID = 4817290365172046615L;
	private URL url;
	/** "attachment" or "inline". */
	private String disposition;
	private String description;
	private String name;

	public URL getURL() {
		return url;
	}

	public void setURL(URL url) {
		this.url = url;
	}

	public String getDisposition() {
		return disposition;
	}

	public void setDisposition(String disposition) {
		this.disposition = disposition;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
