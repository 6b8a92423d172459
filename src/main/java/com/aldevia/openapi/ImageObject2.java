/*
 * Holds an image reference as a file path, a URI string or both, with type code 3. Both values are
 * stored in a Bundle under keys suffixed with the object's id.
 */
package com.aldevia.openapi;

import android.net.Uri;
import android.os.Bundle;

public class ImageObject2 extends ContentObject {
	public static final String IMAGE_URI_KEY = "com.youdao.note.openapi.content.imageuri";
	public static final String IMAGE_PATH_KEY = "com.youdao.note.openapi.content.imagepath";
	private String path;
	private String uriString;

	public ImageObject2() {

	}

	public ImageObject2(Uri src, String path) {
		setUri(src);
		this.path = path;
	}

	public ImageObject2(Uri src) {
		setUri(src);
	}

	public ImageObject2(String path) {
		this.path = path;
	}

	/**
	 * Null is ignored, so a URI set earlier survives this call.
	 */
	public void setUri(Uri src) {
		if (src != null) {
			uriString = src.toString();
		}
	}

	public Uri getUri() {
		return uriString == null ? null : Uri.parse(uriString);
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	@Override
	public int getType() {
		return 3;
	}

	@Override
	public void fromBundle(Bundle bundle) {
		// The id must be set before this call, because it selects which pair of keys is read;
		// ShareContent.fromBundle calls setId first.
		path = bundle.getString(IMAGE_PATH_KEY + getId());
		uriString = bundle.getString(IMAGE_URI_KEY + getId());
	}

	@Override
	public void toBundle(Bundle bundle) {
		bundle.putString(IMAGE_PATH_KEY + getId(), path);
		bundle.putString(IMAGE_URI_KEY + getId(), uriString);
	}
}
