/*
 * Holds a web page's URL and HTML text for sharing, with type code 5, stored under keys suffixed
 * with the object's id.
 */
package com.aldevia.openapi;

import android.os.Bundle;

public class WebpageObject2 extends ContentObject {

	public static final String WEBPAGE_URL_KEY = "com.youdao.note.openapi.content.webpage.url";
	public static final String WEBPAGE_TEXT_KEY = "com.youdao.note.openapi.content.webpage.text";
	public static final String WEBPAGE_KEY = "com.youdao.note.openapi.content.webpage";

	private String url = null;
	private String webpageHtml = null;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setWebpageHtml(String webpageHtml) {
		this.webpageHtml = webpageHtml;
	}

	public String getWebpageHtml() {
		return webpageHtml;
	}

	@Override
	public int getType() {
		return 5;
	}

	@Override
	public void fromBundle(Bundle bundle) {
		url = bundle.getString(WEBPAGE_URL_KEY + getId());
		webpageHtml = bundle.getString(WEBPAGE_TEXT_KEY + getId());
	}

	@Override
	public void toBundle(Bundle bundle) {
		// Null fields are skipped rather than written, so fromBundle reads them back as null
		// either way.
		if (url != null)
			bundle.putString(WEBPAGE_URL_KEY + getId(), url);
		if (webpageHtml != null)
			bundle.putString(WEBPAGE_TEXT_KEY + getId(), webpageHtml);
	}
}
