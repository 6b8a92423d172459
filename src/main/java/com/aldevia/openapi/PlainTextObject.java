/*
 * Holds one plain-text fragment with type code 1, stored in a Bundle under PLAIN_TEXT_KEY followed
 * by the object's id, so id 0 gives a key ending in "plaintext0".
 */
package com.aldevia.openapi;

import android.os.Bundle;

public class PlainTextObject extends ContentObject {
	public static final String PLAIN_TEXT_KEY = "com.youdao.note.openapi.content.plaintext";
	private String plainText;

	public PlainTextObject() {

	}

	public PlainTextObject(String text) {
		plainText = text;
	}

	public void setPlainText(String text) {
		plainText = text;
	}

	public String getPlainText() {
		return plainText;
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public void fromBundle(Bundle bundle) {
		// A missing key leaves plainText null.
		plainText = bundle.getString(PLAIN_TEXT_KEY + getId());
	}

	@Override
	public void toBundle(Bundle bundle) {
		bundle.putString(PLAIN_TEXT_KEY + getId(), plainText);
	}

}
