/*
 * Binds the praise header's three child views into its fields and clears them in unbind. The count
 * is checked as a TextView and the icon as a PraiseView, while the oval is only checked for
 * presence. unbind can run only once.
 */
package com.ixratia.boss.module.detail.article;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.widget.favorite.PraiseView;

public class ArticleHeaderPraiseView_ViewBinding implements Unbinder {
    private ArticleHeaderPraiseView target;

    @UiThread
    public ArticleHeaderPraiseView_ViewBinding(ArticleHeaderPraiseView target) {
        // The header is its own lookup root.
        this(target, target);
    }

    @UiThread
    public ArticleHeaderPraiseView_ViewBinding(ArticleHeaderPraiseView target, View source) {

        this.target = target;

        target.tv_praise_count = Utils.findRequiredViewAsType(source, R.id.tv_praise_count, "field 'tv_praise_count'", TextView.class);
        target.iv_praise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'iv_praise'", PraiseView.class);
        // v_oval is a plain View field, so only its presence is checked.
        target.v_oval = Utils.findRequiredView(source, R.id.v_oval, "field 'v_oval'");
    }

    @CallSuper
    @Override
    public void unbind() {
        ArticleHeaderPraiseView target = this.target;
        if (target == null) {
            // Guards against a second unbind after target was cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_praise_count = null;
        target.iv_praise = null;
        target.v_oval = null;
    }
}
