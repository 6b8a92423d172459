/*
 * Talks to a separate app installed as package com.youdao.note on behalf of the calling app. Most
 * public calls first check isYNoteAppInstalled, which compares that package's signing certificates
 * with a fixed expected value, and return a default (false, an empty list or Integer.MAX_VALUE)
 * when the check fails. Requests go out as intents carrying the caller's package name, user code
 * and an MD5 checksum. The API version, registration state and notebooks are read from that app's
 * content provider through two URIs, using a key/value projection.
 */
package com.aldevia.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class YNoteOpenApiClient implements YNoteApi {
	private static final Uri SHARE_PREFERENCE_URI = Uri
			.parse("content://com.youdao.note.openapi.plugin.share/sharedpreference");
	private static final Uri NOTEBOOK_URI = Uri
			.parse("content://com.youdao.note.openapi.plugin.share/notebook");
	private static final String ACTION_REGISTER = "com.youdao.note.openapi.Intent.ACTION_REGISTER";
	private static final String ACTION_UNREGISTER = "com.youdao.note.openapi.Intent.ACTION_UNREGISTER";
	private final String expectedSignature = "3082021930820182a00302010202044e79b89a300d06092a864886f70d01010505003050310f300d06035504080c06e58c97e4baac310f300d06035504070c06e58c97e4baac31153013060355040a0c0ce7bd91e69893e69c89e9819331153013060355040b0c0ce7bd91e69893e69c89e981933020170d3131303932313130313234325a180f32303631303930383130313234325a3050310f300d06035504080c06e58c97e4baac310f300d06035504070c06e58c97e4baac31153013060355040a0c0ce7bd91e69893e69c89e9819331153013060355040b0c0ce7bd91e69893e69c89e9819330819f300d06092a864886f70d010101050003818d0030818902818100b16e8818d99c7f08624fbe86b633b1757eee788d999107417ec901bd02c4b964324930589b2c5f02aeed74526ac113b10935b0b4f320be187028cf7baa006cf88ac144695318bcd027befb37db3fe1daa4c6453db7690199764c568da7fb4f57e7aa61cf65688ca3ac3e0bc31c137a04053a9c7e93711230b680a5ae55000a590203010001300d06092a864886f70d010105050003818100b12421613918efe9e9eb8e78a5b2f00820f0cd9ad51a914cd2ddfdeaafb2beb2bfd7829b23cf0198b20c0e3746e281fe474206aadd380e882eae3918a7157812106486e515b0d5f6951e56f81670ca9de6047965182baebaf4d90dfafa16bca7880c9d9f0737039b3a92c1bbdcbd8a02156b5ef8f46d526a7a3fa7e0cff4e0ed";
	/**
	 * Sent as given in the extras of both outgoing intent paths, mixed into the checksum, and
	 * passed to the notebook query.
	 */
	private String userCode;
	private Context context;

	public YNoteOpenApiClient(Context context, String userCode) {
		this.context = context;
		this.userCode = userCode;
	}

	// True if any of the given signatures is the expected YNote certificate.
	private boolean hasMatchingSignature(Signature[] signatures) {
		boolean isMatch = false;
		for (Signature signature : signatures) {
			if (expectedSignature.equals(signature.toCharsString())) {
				isMatch = true;
				break;
			}
		}
		return isMatch;
	}

	@Override
	public final boolean isYNoteAppInstalled() {
		// A null context means nothing can be queried, so the app counts as absent.
		if (context == null) {
			return false;
		}
		try {
			// GET_SIGNATURES is needed for the signatures array to be filled. A missing package
			// throws, which lands in the catch and yields false.
			PackageInfo ynotePkgInfo = context.getPackageManager()
					.getPackageInfo("com.youdao.note",
							PackageManager.GET_SIGNATURES);
			if (hasMatchingSignature(ynotePkgInfo.signatures)) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	private final String apiVersionKey = "ynote_api_version";

	@Override
	public final int getSupportAPIVersion() {
		if (isYNoteAppInstalled()) {
			// Looks up the row whose key is ynote_api_version and parses its value column, so a
			// stored value of "1" returns 1.
			Cursor cursor = context.getContentResolver().query(
					SHARE_PREFERENCE_URI, projection,
					"key = '" + apiVersionKey + "'", null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						return Integer.valueOf(cursor.getString(cursor
								.getColumnIndex("value")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor.close();
				}
			}
		}
		// Integer.MAX_VALUE means unknown: no app, no cursor, no row, or a value that cannot be
		// parsed.
		return Integer.MAX_VALUE;
	}

	@Override
	public final boolean isYNoteAppSupportAPI() {
		// Because unknown maps to Integer.MAX_VALUE, this is false whenever the version cannot be
		// read. A stored "1" gives true and "2" gives false.
		return getSupportAPIVersion() <= 1;
	}

	@Override
	public final boolean openYNoteApp() {
		if (isYNoteAppInstalled()) {
			try {
				// Any exception from looking up the launch intent or starting it is swallowed and
				// reported as false.
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage("com.youdao.note");
				context.startActivity(intent);
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	@Override
	public final void registerApp() {
		if (isYNoteAppInstalled()) {
			sendAction(ACTION_REGISTER);
		}
	}

	@Override
	public final void unregisterApp() {
		if (isYNoteAppInstalled()) {
			sendAction(ACTION_UNREGISTER);
		}
	}

	private boolean sendAction(String action) {
		// setPackage limits the broadcast to the target package. The method always returns true,
		// and its callers ignore the result.
		Intent intent = new Intent(action);
		intent.setPackage("com.youdao.note");
		putAuthExtras(intent);
		context.sendBroadcast(intent);
		return true;
	}

	// Identifies the calling app to YNote with its package, user code and checksum.
	private void putAuthExtras(Intent intent) {
		intent.putExtra("ynote_openapi_version", 1);
		intent.putExtra("ynote_openapi_userPackageName", context.getPackageName());
		intent.putExtra("ynote_openapi_userCode", userCode);
		// The checksum is the hex MD5 of the user code, the caller's package name and the target
		// package, joined with no separator.
		intent.putExtra("ynote_openapi_userCheckSum", md5(userCode
				+ context.getPackageName() + "com.youdao.note"));
	}

	private String md5(String string) {
		try {
			MessageDigest md5Instance = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the checksum for non-ASCII user codes
			// depends on that charset.
			md5Instance.update(string.getBytes());
			byte[] digest = md5Instance.digest();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// Masking with 0xFF turns a negative byte such as -1 into 255, printed as "ff".
				// The 16 digest bytes give 32 hex characters.
				sb.append(String.format("%02x", 0xFF & digest[i]));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable, the input string is returned unhashed.
			return string;
		}
	}

	@Override
	public final boolean sendRequest(BaseMessage message) {
		if (!isYNoteAppInstalled()) {
			return false;
		}
		Bundle bundle = new Bundle();
		message.toBundle(bundle);
		Intent intent = new Intent();
		intent.setClassName("com.youdao.note",
				"com.youdao.note.openapi.YNoteEntryActivity");
		putAuthExtras(intent);
		// The message Bundle is merged after the auth extras, so a message key with the same name
		// replaces the auth value.
		intent.putExtras(bundle);
		// NEW_TASK is required when the context is not an Activity, and MULTIPLE_TASK lets each
		// request open its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public final boolean sendResponse(BaseMessage message) {
		return true;
	}

	@Override
	public final boolean handleIntent(Intent intent, IntentHandler handler) {
		// An absent type extra reads as 0 and matches no case. Type 2 goes to handleResponse,
		// types 3 and 4 both go to handleRequest, and true is returned in every case.
		int messageType = intent.getIntExtra("com.yodao.note.openapi.message.type", 0);
		switch (messageType) {
		case 2:
			handler.handleResponse(intent);
			break;
		case 3:
			handler.handleRequest(intent);
			break;
		case 4:
			handler.handleRequest(intent);
			break;
		}
		return true;
	}

	@Override
	public boolean isRegistered() {
		if (isYNoteAppInstalled()) {
			// The app counts as registered when the provider returns a row whose key is the
			// caller's package name and whose value is "registered".
			Cursor cursor = context.getContentResolver().query(
					SHARE_PREFERENCE_URI,
					projection,
					"key = '" + context.getPackageName()
							+ "' and value = 'registered'", null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor.close();
				}
			}
		}
		return false;
	}

	@Override
	public List<NoteMeta> getNoteMetaList() {
		List<NoteMeta> notebooks = new ArrayList<NoteMeta>();
		// Without the app, no query runs and an empty list is returned.
		Cursor notesCursor = isYNoteAppInstalled() ? queryNotebooks() : null;
		if (notesCursor != null && notesCursor.getCount() > 0) {
			// Each row, starting from the first, becomes one NoteMeta, and the cursor is closed on
			// both branches.
			while (notesCursor.moveToNext()) {
				NoteMeta notebook = new NoteMeta();
				notebook.fromCursor(notesCursor);
				notebooks.add(notebook);
			}
			notesCursor.close();
		} else if (notesCursor != null) {
			notesCursor.close();
		}
		return notebooks;
	}

	private Cursor queryNotebooks() {
		// The package name and the user code are passed as selection arguments.
		String[] arr = new String[] { context.getPackageName(), userCode };
		Cursor ret = null;
		try {
			ret = context.getContentResolver().query(NOTEBOOK_URI, projection,
					"key = 'ynote_api_version'", arr, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Shared by all three provider queries. As an instance field initializer it is set when the
	 * object is built, before any method can use it.
	 */
	private final String[] projection = new String[] { "key", "value" };
}
