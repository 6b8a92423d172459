/*
 * Carries one attachment entry for a shared note: a path, a URI kept as text and a display name.
 * It writes these into a Bundle, or reads them back, under keys suffixed with the object's id, so
 * several attachments can share one Bundle. The URI string is parsed again on each getUri call.
 */
package com.aldevia.openapi;

import android.net.Uri;
import android.os.Bundle;

public class AttachmentObject extends ContentObject {

	public static final String ATTACHMENT_NAME_KEY = "com.youdao.note.openapi.content.attachmentname";
	public static final String ATTACHMENT_PATH_KEY = "com.youdao.note.openapi.content.attachmentpath";
	public static final String ATTACHMENT_URI_KEY = "com.youdao.note.openapi.content.attachmenturi";
	private String path;
	private String uriString;
	private String name;

	public AttachmentObject() {

	}

	public AttachmentObject(Uri uri, String path) {
		setUri(uri);
		this.path = path;
	}

	public AttachmentObject(Uri uri) {
		setUri(uri);
	}

	public AttachmentObject(String uriPath) {
		this.path = uriPath;
	}

	/**
	 * A null Uri is ignored, so any URI set earlier stays in place instead of being cleared.
	 */
	public void setUri(Uri uri) {
		if (uri != null) {
			uriString = uri.toString();
		}
	}

	public Uri getUri() {
		return uriString != null ? Uri.parse(uriString) : null;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public int getType() {
		return 4;
	}

	@Override
	public void fromBundle(Bundle bundle) {
		// The id must match the one used when writing. For example, id 2 reads the key
		// ATTACHMENT_PATH_KEY + "2", and any absent key leaves its field null.
		path = bundle.getString(ATTACHMENT_PATH_KEY + getId());
		uriString = bundle.getString(ATTACHMENT_URI_KEY + getId());
		name = bundle.getString(ATTACHMENT_NAME_KEY + getId());
	}

	@Override
	public void toBundle(Bundle bundle) {
		bundle.putString(ATTACHMENT_PATH_KEY + getId(), path);
		bundle.putString(ATTACHMENT_URI_KEY + getId(), uriString);
		bundle.putString(ATTACHMENT_NAME_KEY + getId(), name);
	}
}
