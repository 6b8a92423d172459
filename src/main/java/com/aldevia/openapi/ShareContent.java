/*
 * Collects ordered content objects together with a title, a content id and an editable flag, and
 * flattens them all into one Bundle. addObject numbers each object by insertion order. That number
 * is both the suffix of the object's own keys and the index of its type entry. fromBundle can
 * therefore loop from 0 to the stored count, read each type, rebuild the matching object with the
 * same id and let it read its own keys.
 */
package com.aldevia.openapi;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ShareContent extends NoteContent {
	/**
	 * The next id to hand out, which equals the number of objects added through addObject.
	 */
	private int objectCount;
	private List<ContentObject> objects;
	private static final String OBJECT_NUMBER_KEY = "com.youdao.note.openapi.content.object.number";
	private static final String OBJECT_TYPE_KEY = "com.youdao.note.openapi.content.object.type";
	private static final String CONTENT_ID_KEY = "com.youdao.note.openapi.content.id";
	private static final String EDITABLE_KEY = "com.youdao.note.openapi.content.ynote.editable";
	private static final String TITLE_KEY = "com.youdao.note.openapi.content.title";
	private String title;
	private String contentId;
	private boolean editable;

	public ShareContent() {
		objects = new ArrayList<ContentObject>();
		objectCount = 0;
		title = "";
		contentId = "";
		editable = true;
	}

	/**
	 * The object is added first and then given the id, so the third object added gets id 2.
	 */
	public synchronized boolean addObject(ContentObject obj) {
		try {
			objects.add(obj);
			obj.setId(objectCount);
			objectCount++;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public List<ContentObject> getObjects() {
		return objects;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;

	}

	public void setContentId(String id) {
		this.contentId = id;
	}

	public String getContentId() {
		return contentId;
	}

	public void setYNoteEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isYNoteEditable() {
		return editable;
	}

	@Override
	public void toBundle(Bundle bundle) {
		bundle.putString(TITLE_KEY, title);
		bundle.putString(CONTENT_ID_KEY, contentId);
		bundle.putBoolean(EDITABLE_KEY, editable);
		bundle.putInt(OBJECT_NUMBER_KEY, objectCount);
		if (objects != null) {
			int i = 0;
			for (ContentObject obj : objects) {
				// The type is stored under OBJECT_TYPE_KEY plus the loop index, which matches each
				// object's id when every object came through addObject.
				bundle.putInt(OBJECT_TYPE_KEY + i, obj.getType());
				obj.toBundle(bundle);
				i++;
			}
		}
	}

	@Override
	public void fromBundle(Bundle bundle) {
		// Missing keys give null for title and contentId and false for editable, replacing the
		// constructor defaults.
		title = bundle.getString(TITLE_KEY);
		contentId = bundle.getString(CONTENT_ID_KEY);
		editable = bundle.getBoolean(EDITABLE_KEY);
		objectCount = bundle.getInt(OBJECT_NUMBER_KEY);
		// For each index, for example i = 1 with type 2, an HtmlTextObject with id 1 reads
		// HTML_TEXT_KEY + "1". A type with no case, including 0 when the key is absent, adds
		// nothing. New objects are appended to the existing list.
		for (int i = 0; i < objectCount; i++) {
			int type = bundle.getInt(OBJECT_TYPE_KEY + "" + i);
			switch (type) {
			case 1:
				PlainTextObject plainText = new PlainTextObject();
				plainText.setId(i);
				plainText.fromBundle(bundle);
				objects.add(plainText);
				break;

			case 2:
				HtmlTextObject htmlText = new HtmlTextObject();
				htmlText.setId(i);
				htmlText.fromBundle(bundle);
				objects.add(htmlText);
				break;
			case 3: {
				ImageObject2 imageObject2 = new ImageObject2();
				imageObject2.setId(i);
				imageObject2.fromBundle(bundle);
				objects.add(imageObject2);
				break;
			}
			case 4: {
				AttachmentObject attachmentObject = new AttachmentObject();
				attachmentObject.setId(i);
				attachmentObject.fromBundle(bundle);
				objects.add(attachmentObject);
				break;
			}
			}
		}
	}

	@Override
	public int getContentVersion() {
		return 1;
	}

}
