/*
 * Holds one HTML text fragment with type code 2 and moves it to and from a Bundle under
 * HTML_TEXT_KEY followed by the object's id.
 */
package com.aldevia.openapi;

import android.os.Bundle;

public class HtmlTextObject extends ContentObject {

	public static final String HTML_TEXT_KEY = "com.youdao.note.openapi.content.htmltext";
	private String htmlText;

	public HtmlTextObject() {

	}

	public HtmlTextObject(String htmlText) {
		this.htmlText = htmlText;
	}

	public void setHtmlText(String htmlText) {
		this.htmlText = htmlText;
	}

	public String getHtmlText() {
		return htmlText;
	}

	@Override
	public int getType() {
		return 2;
	}

	@Override
	public void fromBundle(Bundle bundle) {
		// A missing key leaves htmlText null.
		htmlText = bundle.getString(HTML_TEXT_KEY + getId());
	}

	@Override
	public void toBundle(Bundle bundle) {
		bundle.putString(HTML_TEXT_KEY + getId(), htmlText);
	}
}
