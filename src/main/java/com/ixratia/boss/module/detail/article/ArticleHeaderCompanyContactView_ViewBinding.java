/*
 * Binds the company/contact header's ten child views into its fields and clears them again in
 * unbind. The two row containers are looked up as plain Views. The other eight are checked as
 * ImageView or TextView, and each lookup throws if its id is missing or the type is wrong. unbind
 * can run only once per binding.
 */
package com.ixratia.boss.module.detail.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class ArticleHeaderCompanyContactView_ViewBinding implements Unbinder {
    private ArticleHeaderCompanyContactView target;

    @UiThread
    public ArticleHeaderCompanyContactView_ViewBinding(ArticleHeaderCompanyContactView target) {
        // The header is its own lookup root, so every id must be in view_header_company_contact.
        this(target, target);
    }

    @UiThread
    public ArticleHeaderCompanyContactView_ViewBinding(ArticleHeaderCompanyContactView target, View source) {

        this.target = target;

        // rl_contacts and rl_company are plain View fields, so this only checks that they exist,
        // not what type they are.
        target.rl_contacts = Utils.findRequiredView(source, R.id.rl_contacts, "field 'rl_contacts'");
        target.iv_contacts_image = Utils.findRequiredViewAsType(source, R.id.iv_contacts_image, "field 'iv_contacts_image'", ImageView.class);
        target.tv_contacts_title = Utils.findRequiredViewAsType(source, R.id.tv_contacts_title, "field 'tv_contacts_title'", TextView.class);
        target.tv_contacts_desc = Utils.findRequiredViewAsType(source, R.id.tv_contacts_desc, "field 'tv_contacts_desc'", TextView.class);
        target.tv_contacts = Utils.findRequiredViewAsType(source, R.id.tv_contacts, "field 'tv_contacts'", TextView.class);
        target.rl_company = Utils.findRequiredView(source, R.id.rl_company, "field 'rl_company'");
        target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
        target.tv_company_desc = Utils.findRequiredViewAsType(source, R.id.tv_company_desc, "field 'tv_company_desc'", TextView.class);
        target.iv_company_image = Utils.findRequiredViewAsType(source, R.id.iv_company_image, "field 'iv_company_image'", ImageView.class);
        target.tv_company_title = Utils.findRequiredViewAsType(source, R.id.tv_company_title, "field 'tv_company_title'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ArticleHeaderCompanyContactView target = this.target;
        // A null target means the bindings were already cleared, so a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling all ten fields drops the header's references to its children. The order of the
        // assignments does not matter.
        target.rl_contacts = null;
        target.iv_contacts_image = null;
        target.tv_contacts_title = null;
        target.tv_contacts_desc = null;
        target.tv_contacts = null;
        target.rl_company = null;
        target.tv_company = null;
        target.tv_company_desc = null;
        target.iv_company_image = null;
        target.tv_company_title = null;
    }
}
