/*
 * Shows the user's followed tags as chips in a FluidLayout and lets them follow or unfollow each
 * one. TagManagerPresenter loads the list and reports back through the TagListCallback methods.
 * onSuccess rebuilds the chips. A chip click marks its Tags as loading, redraws it and asks the
 * presenter to toggle the follow, and the outcome comes back through onFavSuccess or onFavFailure.
 * tagCount tracks how many tags are followed and decides whether closing returns RESULT_OK, while
 * any return from the recommend screen reloads the list.
 */
package com.ixratia.boss.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.entity.Tags;
import com.ixratia.boss.ui.presenter.TagManagerPresenter;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.callback.TagListCallback;
import com.ixratia.boss.ui.holder.TagViewHolder;
import com.ixratia.boss.ui.widget.FluidLayout;
import com.ixratia.login.entity.MyTags;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;

import java.util.List;

public class TagManagerActivity extends BaseActivity implements View.OnClickListener, TagListCallback {
    @BindView(R.id.empty_ll)
    View empty_ll;
    @BindView(R.id.empty_text)
    TextView empty_text;
    @BindView(R.id.top_black_bar_view)
    TextView topBlackBarView;
    @BindView(R.id.tag_manager_close)
    ImageView tagManagerClose;
    @BindView(R.id.tag_manager_finish)
    TextView tagManagerFinish;
    @BindView(R.id.id_switch_tab_ll)
    RelativeLayout idSwitchTabLl;
    @BindView(R.id.tag_my_fl)
    FluidLayout tagMyFl;
    /**
     * Number of followed tags. It is set to the list size on each load, then raised or lowered by
     * one per successful toggle; e.g. 3 loaded and one unfollowed gives 2, and all three
     * unfollowed gives 0.
     */
    int      tagCount = 0;
    /**
     * Created in initView and shown in initData and on error retry, so initView must run before
     * either; it is dismissed only through onReleaseResources.
     */
    KRProgressDialog progressDialog;
    @BindView(R.id.error_view)
    View mErrorView;

    /**
     * Request code for the recommend screen; onActivityResult reloads tags for it whatever the
     * result code is.
     */
    private final static int REQUEST_CODE_RECOMMEND = 1001;

    /**
     * Narrows the base class presenter field; valid only after initData2 has assigned a
     * TagManagerPresenter.
     */
    private TagManagerPresenter presenter() {
        return (TagManagerPresenter) presenter;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_tag_manager;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        presenter = new TagManagerPresenter(this);
        presenter.init();
        AnalyticsTracker.trackPage("page_tagmanagement");
    }

    /**
     * Receives the bound close, finish and recommend buttons, the error view registered in
     * initListener, and every chip added by addMyTag.
     */
    @OnClick({R.id.tag_manager_close, R.id.tag_manager_finish, R.id.tag_recommend})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry after a failed load: shows the progress dialog again and reloads, and
            // onSuccess, onFailure or netError later dismisses it.
            case R.id.error_view:
                progressDialog.show();
                presenter().initTags();
                break;
            case R.id.tag_recommend:
                startActivityForResult(TagRecommendActivity.gIntent(this, TagRecommendActivity.class),
                        REQUEST_CODE_RECOMMEND);
                bottomEnterAct(TagManagerActivity.this);
                break;
            // A chip click. The Tags model sits in the view's plain tag, and is_loading acts as a
            // guard so a second tap while a request is pending is ignored.
            case R.id.tag_content_rl:
                Object obj = view.getTag();
                if (obj instanceof Tags) {
                    Tags tag = (Tags) obj;
                    if (!tag.is_loading) {
                        // Set before updateTagView so the chip's spinner shows at once; the
                        // presenter then gets the same view so it can be redrawn on completion.
                        tag.is_loading = true;
                        updateTagView(view, tag);
                        presenter().fav(view, tag);
                    }
                }
                break;

            case R.id.tag_manager_close:
                // RESULT_OK is set only when no followed tags remain, e.g. after unfollowing all
                // three of three; otherwise the caller gets the default result.
                if (tagCount <= 0) {
                    setResult(RESULT_OK);
                }
                finish();
                this.exitAct(TagManagerActivity.this);
                break;
            // Unlike close and back, finish never sets a result.
            case R.id.tag_manager_finish:
                finish();
                this.exitAct(TagManagerActivity.this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_RECOMMEND:
                presenter().initTags();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initView() {
        progressDialog = new KRProgressDialog(this);
    }

    @Override
    public void initListener() {
        mErrorView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Hides the empty notice before loading, so it appears only once onSuccess confirms an
        // empty list.
        progressDialog.show();
        empty_text.setText("空空如也");
        empty_ll.setVisibility(View.GONE);
        presenter().initTags();
    }


    @Override
    public void onFailure(String msg, int errorCode) {
        // Dismisses the dialog first; when error_401 accepts the code, neither the toast nor the
        // error view is shown.
        onReleaseResources();
        if (!error_401(errorCode)) {
            ToastUtils.showMessage(msg);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(List<MyTags> myTagses) {
        // Old chips are removed on every load, so a reload after returning from the recommend
        // screen replaces the chips rather than appending to them.
        tagMyFl.removeAllViews();
        if (myTagses == null || myTagses.size() == 0) {
            tagCount = 0;
            empty_ll.setVisibility(View.VISIBLE);
            onReleaseResources();
        } else {
            tagCount = myTagses.size();
            empty_ll.setVisibility(View.GONE);
            for (int i = 0; i < myTagses.size(); i++) {
                // Stops adding chips once the activity is finishing, and the remaining items are
                // skipped.
                if (isFinishing()) {
                    return;
                }
                MyTags data = myTagses.get(i);
                addMyTag(data);
            }
            onReleaseResources();
        }
    }


    @Override
    public void onFavSuccess(View view, Tags tag) {
        ToastUtils.showMessage(tag.is_favorite ? R.string.uo_follow : R.string.uo_un_follow);
        if (tag.is_favorite) {
            tagCount += 1;
        } else {
            tagCount -= 1;
        }
        updateTagView(view, tag);
    }

    @Override
    public void onFavFailure(View view, Tags tag) {
        updateTagView(view, tag);
    }


    /**
     * Redraws a chip from its Tags. The spinner is visible while is_loading, and the background,
     * text colour, spinner colour and right-hand icon are chosen by is_favorite. Views with no
     * TagViewHolder under the view_focus_tag key are left as they are.
     */
    private void updateTagView(View view, Tags tag) {
        if (view == null || tag == null) {
            return;
        }
        Object obj = view.getTag(R.layout.view_focus_tag);
        if (obj instanceof TagViewHolder) {
            TagViewHolder holder = (TagViewHolder) obj;
            holder.progressBar.setVisibility(tag.is_loading ? View.VISIBLE : View.GONE);
            holder.progressBar.setBackgroundColor(getResources().getColor(tag.is_favorite ? R.color.c_464C56 : R.color.c_FFFFFF));
            holder.tagText.setBackgroundResource(tag.is_favorite ? R.drawable.tags_bg_clicked : R.drawable.tags_bg);
            holder.tagText.setTextColor(getResources().getColor(tag.is_favorite ? R.color.c_FFFFFF : R.color.c_464C56));
            AndroidUtils.setCompoundDrawRight(holder.tagText, tag.is_favorite ? R.drawable.ic_follow_check : R.drawable.ic_follow_puls);
        }
    }

    /**
     * Inflates one chip for a followed tag and skips entries with no tag. The view carries two
     * tags: the Tags model, read by onClick, and the holder under the layout id key, read by
     * updateTagView. Both setTag calls must come before updateTagView.
     */
    private void addMyTag(MyTags myTags) {
        if (myTags == null || myTags.tag == null) {
            return;
        }
        Tags tag = myTags.tag;
        View view = AndroidUtils.inflate(this, R.layout.view_focus_tag);
        TagViewHolder holder = new TagViewHolder();
        holder.tagText = (TextView) view.findViewById(R.id.view_focus_tag_text);
        view.setTag(tag);
        view.setOnClickListener(this);
        holder.tagText.setText(tag.name);
        holder.tagText.setHeight(AndroidUtils.dp(35));
        holder.progressBar = (ProgressBar) view.findViewById(R.id.view_focus_tag_probar);
        view.setTag(R.layout.view_focus_tag, holder);
        updateTagView(view, tag);
        // Each chip wraps its content and gets 5dp side margins and a 12dp top margin.
        FluidLayout.LayoutParams ps = new FluidLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ps.setMargins(AndroidUtils.dp(5), AndroidUtils.dp(12), AndroidUtils.dp(5), 0);
        tagMyFl.addView(view, ps);
    }

    @Override
    public void netError(boolean isError) {
        // Only an error dismisses the dialog; the error view is shown or hidden to match isError.
        if (isError) {
            onReleaseResources();
        }
        mErrorView.setVisibility(isError ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onReleaseResources() {
        // The null check allows calls before initView has created the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (tagCount <= 0) {
                    setResult(RESULT_OK);
                }
                finish();
                this.exitAct(TagManagerActivity.this);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
