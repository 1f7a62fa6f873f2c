/*
 * Keeps query parameters in insertion order as two parallel vectors, one for keys and one for
 * values. The constructor seeds them with defaults, among them a random request number and the
 * device's encoding and locale, and buildUrl() renders them as the query of a GET URL for the
 * beacon image. equals() and hashCode() both work from that URL, so two requests are equal when
 * they render the same non-blank parameters in the same order.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * Constructs a URL geared towards the Google Analytics beacon.
 * @see Debug
 */
final class AnalyticsRequest {

	private static final Random random = new Random(System.currentTimeMillis());

	private Vector keys = new Vector();
	private Vector values = new Vector();

	public AnalyticsRequest() {
		keys = new Vector(15);
		values = new Vector(15);
		setParam("utmwv", "1");
		setParam("utmn", String.valueOf(Math.abs(random.nextInt())));
		setParam("utmcs", System.getProperty("microedition.encoding"));
		setParam("utmul", System.getProperty("microedition.locale"));
		setParam("utmje", "1");
		// Blank defaults such as this one hold a key's slot but are left out of the query until
		// setParam gives them a value.
		setParam("utmdt", "");
		setParam("utmhn", "localhost");
		setParam("utmr", "");
		setParam("utmt", "");
		setParam("utme", "");
		setParam("utmp", "");
	}

	public final void setParam(String key, String value) {
		// Replacing a value keeps the key's original position, so the query order does not change.
		if (this.keys.contains(key)) {
			this.values.setElementAt(value, this.keys.indexOf(key));
		} else {
			this.keys.addElement(key);
			this.values.addElement(value);
		}
	}

	public final String buildUrl() {
		return new StringBuffer("http://www.google-analytics.com/__utm.gif")
				.append("?").append(buildQuery()).toString();
	}

	public final boolean equals(Object to) {
		if (this == to) {
			return true;
		}
		if (to == null || !(to instanceof AnalyticsRequest)) {
			return false;
		}
		return this
				.toString()
				.equals(
						((AnalyticsRequest) to).toString());
	}

	public final int hashCode() {
		return buildUrl().hashCode();
	}

	public final String toString() {
		return buildUrl();
	}

	private String buildQuery() {
		StringBuffer buffer = new StringBuffer();
		String key, value;
		for (int i = 0, len = this.keys.size(); i < len; i++) {
			key = (String) keys.elementAt(i);
			value = (String) values.elementAt(i);
			// A pair is written only when neither its key nor its value is blank by Debug.isBlank.
			if (!Debug.isBlank(key) && !Debug.isBlank(value)) {
				buffer.append(key).append("=").append(value).append("&");
			}
		}
		String output = buffer.toString();
		// Drops the separator after the last pair, so "utmwv=1&utmje=1&" becomes
		// "utmwv=1&utmje=1".
		if (output.endsWith("&")) {
			output = output.substring(0, output.length() - 1);
		}
		return output;
	}
}
