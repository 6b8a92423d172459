/*
 * Builds a card view of one news update (date, title, text and an optional cover) that is rendered
 * to an image for sharing. initView inflates the layout into this ScrollView and caches the four
 * child views. bind fills the texts and, when a cover URL is given, loads the image
 * asynchronously. The caller's FinishListener is called once the card is ready to be captured.
 */
package com.ixratia.boss.module.tabHome.newsLatest;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.utils.glide.GlideBitmapCallback;

public class ShareNewsUpdateView  extends ScrollView{

    private TextView picTitleView;
    private ImageView coverView;
    private TextView dateView;
    private TextView contentView;

    public ShareNewsUpdateView(Context context) {
        this(context, null);
    }

    public ShareNewsUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShareNewsUpdateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public ShareNewsUpdateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // The background is set on this view itself, so the captured image has this fill behind
        // the inflated content.
        setBackgroundColor(AndroidUtils.getColor(R.color.c_F4F4F4));
        // The inflated views are attached directly to this view as their parent.
        inflate(context, R.layout.merge_share_news_update, this);
        dateView = findViewById(R.id.date);
        picTitleView = findViewById(R.id.share_pic_title);
        contentView = findViewById(R.id.tv_content);
        coverView = findViewById(R.id.cover);
    }

    public void bind(String title, String widgetContent, long time, String url, FinishListener listener) {
        // The publish time is shown as a formatted date string.
        String date = TimeFormatUtils.parseyymmddhhTime(time);
        dateView.setText(date);
        picTitleView.setText(title);
        contentView.setText(widgetContent);
        // With no URL the card is ready at once, and finish runs synchronously inside bind. With
        // no listener, no image is loaded at all.
        if (TextUtils.isEmpty(url) && listener != null) {
            listener.finish();
        } else if (listener != null) {
            coverView.setVisibility(View.VISIBLE);
            // A failed load still calls finish, so the caller goes on without a cover instead of
            // waiting.
            ImageLoader.instance().disImageShare(getContext(), url, new GlideBitmapCallback() {
                @Override
                public void onLoadFailed() {
                    listener.finish();
                }

                @Override
                public void onResourceReady(Bitmap resource) {
                    // The cover is shown and given the bitmap before finish, so a capture made in
                    // the listener includes the image.
                    coverView.setVisibility(View.VISIBLE);
                    coverView.setImageBitmap(resource);
                    listener.finish();
                }
            });
        }
    }

    public interface FinishListener {
        void finish();
    }
}
