/*
 * Binds the article detail screen's views into fields on the activity and sends clicks on six
 * views to the activity's one onClick method. The constructor lets the base binding run first. It
 * then finds each view by id under the source view, assigns typed references to the target's
 * fields, keeps its own reference to each clickable view and attaches a DebouncingOnClickListener
 * to it. unbind undoes this in reverse: it clears the target's fields, detaches and drops the six
 * listeners, and then lets the base class clear its own bindings. A binding can be unbound only
 * once.
 */
package com.ixratia.boss.module.detail.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.BaseActivity_ViewBinding;
import com.ixratia.boss.base.LoadFrameLayout;
import com.ixratia.boss.base.widget.favorite.FavoriteView;
import com.ixratia.lib.articledetail.article.NestedScrollWebView;
import com.ixratia.lib.articledetail.article.NestedWebViewRecyclerViewParent;

/**
 * Holds one field per clickable view so that unbind can detach exactly the listeners this class
 * attached.
 */
public class ArticleDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * unbind sets this to null, and a null value marks the bindings as already cleared.
     */
    private ArticleDetailActivity target;

    private View viewAuthorImage;

    private View viewInputContainer;

    private View viewCollect;


    private View viewCommentDetail;

    private View viewShare;

    private View viewToolbarTitle;

    @UiThread
    public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
        // Uses the window's decor view as the lookup root, so each id must exist somewhere in the
        // activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
        // The base binding runs first, so the base class's views are bound before this class's
        // views.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted text is used only in that error message.
        target.mCommentCountView = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'mCommentCountView'", TextView.class);
        // The collect view is both a field and a click target, so it is found once untyped, cast
        // to FavoriteView for the field, and also kept in viewCollect for unbind.
        View view = Utils.findRequiredView(source, R.id.collect, "field 'mCollectView' and method 'onClick'");
        target.mCollectView = Utils.castView(view, R.id.collect, "field 'mCollectView'", FavoriteView.class);
        viewCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six listeners forward to the same target.onClick, so the activity must tell
                // the views apart by the id of v.
                target.onClick(v);
            }
        });

        target.collectCount = Utils.findRequiredViewAsType(source, R.id.collect_count, "field 'collectCount'", TextView.class);
        View authorImage = Utils.findRequiredView(source, R.id.iv_imageView_author, "field 'mAuthorImageView' and method 'onClick'");
        target.mAuthorImageView = Utils.castView(authorImage, R.id.iv_imageView_author, "field 'mAuthorImageView'", ImageView.class);
        viewAuthorImage = authorImage;
        authorImage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.nestedWebView = Utils.findRequiredViewAsType(source, R.id.nested_webView, "field 'nestedWebView'", NestedScrollWebView.class);
        target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.nested_WebRv_layout, "field 'scrollableLayout'", NestedWebViewRecyclerViewParent.class);
        target.loadFrameLayout = Utils.findRequiredViewAsType(source, R.id.loadFrameLayout, "field 'loadFrameLayout'", LoadFrameLayout.class);

        // The comment detail view has no field on the target; viewCommentDetail is the only
        // reference kept, and unbind uses it to detach the listener.
        View commentDetail = Utils.findRequiredView(source, R.id.comment_detail, "method 'onClick'");

        viewCommentDetail = commentDetail;
        commentDetail.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View share = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
        viewShare = share;
        share.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View toolbarTitle = Utils.findRequiredView(source, R.id.toolbar_title, "method 'onClick'");
        viewToolbarTitle = toolbarTitle;
        toolbarTitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View inputContainer = Utils.findRequiredView(source, R.id.input_container, "method 'onClick'");
        viewInputContainer = inputContainer;
        inputContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reading the target into a local and nulling the field first means a second call to
        // unbind throws instead of clearing twice.
        ArticleDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing these fields drops the activity's references to the bound views.
        target.mCommentCountView = null;
        target.mCollectView = null;
        target.collectCount = null;
        target.mAuthorImageView = null;
        target.nestedWebView = null;
        target.scrollableLayout = null;
        target.loadFrameLayout = null;

        // Each listener captures target, so detaching them stops clicks from reaching the activity
        // after unbind.
        viewCollect.setOnClickListener(null);
        viewCollect = null;
        viewAuthorImage.setOnClickListener(null);
        viewAuthorImage = null;

        viewCommentDetail.setOnClickListener(null);
        viewCommentDetail = null;

        viewShare.setOnClickListener(null);
        viewShare = null;

        viewToolbarTitle.setOnClickListener(null);
        viewToolbarTitle = null;

        viewInputContainer.setOnClickListener(null);
        viewInputContainer = null;


        // Runs last, so the base class clears its bindings after this class has finished.
        super.unbind();
    }
}
