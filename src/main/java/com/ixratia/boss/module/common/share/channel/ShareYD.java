package com.ixratia.boss.module.common.share.channel;

import android.content.Context;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.ToastUtils;
import com.aldevia.openapi.d;
import com.aldevia.openapi.h;
import com.aldevia.openapi.k;
import com.aldevia.openapi.n;
import com.aldevia.openapi.p;
import com.aldevia.openapi.r;

public class ShareYD extends ShareChannel {
    private static final String APP_KEY = "YOUR_YNOTE_APP_KEY";
    private d yNoteApi;

    public ShareYD(Context context) {
        // Registers the app key only when the API reports it is not yet registered.
        super(context.getApplicationContext());

        yNoteApi = k.getYNoteAPI(this.context, APP_KEY);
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

        n shareContent = new n();
        shareContent.setTitle(entity.getRawTitle());

        // Appends the URL once, so content "abc" with URL "u" becomes "abc u". This mutates the
        // shared entity, so later uses see the appended text.
        if (!entity.getContent().contains(entity.getUrl())) {
            entity.setContent(entity.getContent() + " " + entity.getUrl());
        }

        if (entity.isImg()) {
            shareContent.addObject(new r(entity.getContent()));
        } else {
            shareContent.addObject(new p(entity.getContent()));
        }

        h request = new h();
        request.setYNoteContent(shareContent);
        yNoteApi.sendRequest(request);

        // Success is reported as soon as the request is sent.
        listener.onShare(32, 1);
    }
}
