/*
 * Opens the system share chooser with either a local image stream or title-plus-URL text,
 * reporting under channel code 1024. Success is reported as soon as the chooser starts, not when a
 * target is picked.
 */
package com.ixratia.boss.module.common.share.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixratia.boss.R;

import java.io.File;

public class ShareSystem extends ShareChannel {
    private static final String TEXT_TYPE = "text/plain";
    private static final String IMAGE_TYPE = "image/*";

    public ShareSystem(Context context) {
        super(context);
    }

    @Override void doShare() {
        if (entity == null) {
            listener.onShare(1024, 4);
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        // Despite its name, type holds the chooser title string; the MIME type is set separately
        // with setType.
        String type;
        if (entity.isImg()) {
            String imgPath = entity.getImgPath();
            // A missing image file reports failure (2) before any activity starts.
            if (!new File(imgPath).exists()) {
                listener.onShare(1024, 2);
                return;
            }
            Uri uri = Uri.fromFile(new File(imgPath));
            type = context.getString(R.string.share_system_title_img);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType(IMAGE_TYPE);
        } else {
            type = context.getString(R.string.share_system_title_text);
            // Title and URL are joined with one space, e.g. "News" and "u1" give "News u1".
            intent.putExtra(Intent.EXTRA_TEXT, entity.getTitle() + " " + entity.getUrl());
            intent.setType(TEXT_TYPE);
        }

        context.startActivity(Intent.createChooser(intent, type));
        listener.onShare(1024, 1);
    }
}
