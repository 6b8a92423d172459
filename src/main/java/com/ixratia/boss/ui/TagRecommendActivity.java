/*
 * Shows recommended tags as chips and lets the user follow each one with a tap.
 * TagRecommendPresenter loads the list and hands it to recommTag, which rebuilds the FluidLayout.
 * A chip click marks the tag as loading and calls the presenter's fav, and the outcome returns
 * through onFavSuccess or onFavFailure to redraw that chip. Leaving by the back key, the back
 * button or the finish button always sets RESULT_OK, and a MessageEvent with code 5001 triggers a
 * reload.
 */
package com.ixratia.boss.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.Tags;
import com.ixratia.boss.ui.presenter.TagRecommendPresenter;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.callback.TagRecommendCallback;
import com.ixratia.boss.ui.holder.TagViewHolder;
import com.ixratia.boss.ui.widget.FluidLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagRecommendActivity extends BaseActivity implements View.OnClickListener, TagRecommendCallback {
    @BindView(R.id.tag_my_fl)          FluidLayout tagMyFl;
    @BindView(R.id.tag_recomment_finish) TextView   tagRecommentFinish;
    @BindView(R.id.back)               ImageView back;

    /**
     * Valid only after initData2 has set a TagRecommendPresenter.
     */
    private TagRecommendPresenter presenter() {
        return (TagRecommendPresenter) presenter;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_tag_recomment;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        presenter = new TagRecommendPresenter(this);
        presenter.init();
        AnalyticsTracker.trackPage("page_tagrecommendation");
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // Also serves as the reload path from onEvent.
        presenter().initTags();
    }

    @Override
    public void onFailure(String msg, int errorCode) {
        // Toasts the message unless error_401 accepts the code; the existing chips stay as they
        // are.
        if (!error_401(errorCode)) {
            ToastUtils.showMessage(msg);
        }
    }

    /**
     * Uses the same drawing rules as the manager screen: spinner while is_loading, colours and
     * icon by is_favorite. It does nothing for null input or for a view with no holder under the
     * view_focus_tag key.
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
     * Builds one chip. The Tags model goes in the plain view tag for onClick, and the holder goes
     * under the layout id key for updateTagView; both are set before the first redraw.
     */
    private void addTag(Tags tag) {
        if (tag == null) {
            return;
        }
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
        FluidLayout.LayoutParams ps = new FluidLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ps.setMargins(AndroidUtils.dp(5), AndroidUtils.dp(12), AndroidUtils.dp(5), 0);
        tagMyFl.addView(view, ps);
    }

    @Override
    public void recommTag(List<Tags> tagses) {
        // A null or empty list returns before removeAllViews, so chips from an earlier load
        // remain.
        if (tagses == null || tagses.size() == 0) {
            return;
        }
        tagMyFl.removeAllViews();
        tagMyFl.setGravity(Gravity.CENTER);
        // Stops adding chips as soon as the activity starts finishing.
        for (int j = 0; j < tagses.size() && !isFinishing(); j++) {
            Tags data = tagses.get(j);
            addTag(data);
        }
    }

    @Override
    public void onFavSuccess(View view, Tags tag) {
        updateTagView(view, tag);
    }

    @Override
    public void onFavFailure(View view, Tags tag) {
        updateTagView(view, tag);
    }

    @OnClick({R.id.tag_recomment_finish, R.id.back})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.tag_recomment_finish:
                // The result here is always RESULT_OK; the manager screen reloads on its request
                // code regardless.
                setResult(RESULT_OK);
                finish();
                bottomExitAct(TagRecommendActivity.this);
                break;
            case R.id.tag_content_rl:
                Object obj = view.getTag();
                if (obj instanceof Tags) {
                    Tags tag = (Tags) obj;
                    // A pending request blocks further taps on the same chip, and the click is
                    // tracked before the request starts.
                    if (!tag.is_loading) {
                        AnalyticsTracker.trackClick("click_tagrecommendation_subscribe");
                        tag.is_loading = true;
                        updateTagView(view, tag);
                        presenter().fav(view, tag);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_OK);
                finish();
                bottomExitAct(TagRecommendActivity.this);
                isBack = true;
                break;
            default:
                break;
        }
        if (isBack) {
            return isBack;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Runs on the main thread because initData leads to view changes. Code 5001 requests the
     * recommendations again, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.MessageEventCode) {
            case 5001:
                initData();
                break;
            default:
        }
    }
}
