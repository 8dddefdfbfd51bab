package me.calrario.LoginRank;

import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Reads the plugin's file feed (RSS). Its first item is the newest file: the title holds the
 * version, e.g. "LoginRank v1.3", and the link is the download page.
 */
public class UpdateChecker {
	private LoginRank plugin;
	private String url;
	private String version;
	private String link;

	public UpdateChecker(LoginRank plugin, String url) {
		this.plugin = plugin;
		this.url = url;
	}

	/** True when the feed's newest version differs from plugin.yml's; false when it can't be read. */
	public boolean updateneeded() {
		try (InputStream in = new URL(url).openStream()) {
			// No item or no title makes item(0) null here; the NullPointerException ends in the
			// catch below and gives false.
			Element item = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("item").item(0);
			String title = item.getElementsByTagName("title").item(0).getTextContent();
			// Takes the first run of digits and dots, so "LoginRank v1.3" gives "1.3"; a title
			// without digits is compared whole.
			Matcher number = Pattern.compile("\\d+(\\.\\d+)*").matcher(title);
			this.version = number.find() ? number.group() : title;
			this.link = item.getElementsByTagName("link").item(0).getTextContent();
			// Any difference counts, so an older version in the feed is reported too.
			return !version.equals(plugin.getDescription().getVersion());
		} catch (Exception e) {
			System.out.println("[LoginRank] Could not check for updates: " + e);
			return false;
		}
	}

	public String getVersion() {
		return version;
	}

	public String getLink() {
		return link;
	}
}
