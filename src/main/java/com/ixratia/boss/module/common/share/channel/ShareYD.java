/*
 * Shares to the YNote app through its open API, registering the app key at construction when it is
 * not yet registered. doShare checks that the app is installed and the entity exists, and makes
 * sure the content text contains the URL. It then wraps the content as HTML for image entities or
 * plain text otherwise, and sends a note request. Results use channel code 32.
 */
package com.ixratia.boss.module.common.share.channel;

import android.content.Context;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.ToastUtils;
import com.aldevia.openapi.YNoteApi;
import com.aldevia.openapi.NoteContentRequest;
import com.aldevia.openapi.YNoteApiFactory;
import com.aldevia.openapi.ShareContent;
import com.aldevia.openapi.PlainTextObject;
import com.aldevia.openapi.HtmlTextObject;

public class ShareYD extends ShareChannel {
    private static final String APP_KEY = "YOUR_YNOTE_APP_KEY";
    private YNoteApi yNoteApi;

    public ShareYD(Context context) {
        super(context.getApplicationContext());

        yNoteApi = YNoteApiFactory.getYNoteAPI(this.context, APP_KEY);
        if (!yNoteApi.isRegistered()) {
            yNoteApi.registerApp();
        }
    }

    @Override void doShare() {
        if (!yNoteApi.isYNoteAppInstalled()) {
            ToastUtils.showMessage(R.string.sdk_app_not_install_youdao);
            listener.onShare(32, 2);
            return;
        }

        if (entity == null) {
            listener.onShare(32, 4);
            return;
        }

        ShareContent shareContent = new ShareContent();
        shareContent.setTitle(entity.getRawTitle());

        // Appends the URL only when it is absent, e.g. "Read" with "u1" becomes "Read u1". The
        // entity itself is rewritten, so sharing it again appends nothing.
        if (!entity.getContent().contains(entity.getUrl())) {
            entity.setContent(entity.getContent() + " " + entity.getUrl());
        }

        if (entity.isImg()) {
            shareContent.addObject(new HtmlTextObject(entity.getContent()));
        } else {
            shareContent.addObject(new PlainTextObject(entity.getContent()));
        }

        NoteContentRequest request = new NoteContentRequest();
        request.setYNoteContent(shareContent);
        yNoteApi.sendRequest(request);

        // Success is reported once the request is sent, without waiting for the app.
        listener.onShare(32, 1);
    }
}
