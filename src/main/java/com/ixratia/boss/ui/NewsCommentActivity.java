/*
 * Shows the comments for one news item and lets the user post a comment or reply to another
 * comment. initData2 builds a NewsCommentPresenter, initData hands it the news id from the
 * launching intent, and the presenter's results come back through the CommentCallback methods,
 * which fill or extend the NewsCommentAdapter. The scroll listener drives paging by asking for the
 * page after the adapter's lastCommentId. Reply state lives in selectedComment, replying and
 * replyId: tapping a comment opens a popup dialog, its reply button arms the reply, and a
 * successful send clears it.
 */
package com.ixratia.boss.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.NewsComment;
import com.ixratia.boss.entity.NewsCommentList;
import com.ixratia.boss.entity.SendComment;
import com.ixratia.boss.ui.presenter.NewsCommentPresenter;
import com.ixratia.boss.ui.adapter.NewsCommentAdapter;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.callback.CommentCallback;
import com.ixratia.boss.ui.dialog.CommentPopupDialog;
import com.ixratia.boss.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.login.ApiErrors;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息评论
 */
public class NewsCommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener,CommentCallback {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.edit_comment)
    EditText et_comment;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.iv_mine_back)
    ImageView iv_back;
    @BindView(R.id.news_comments_list_rl)
    RelativeLayout news_comments_list_rl;
    private NewsCommentAdapter adapter;
    private int page;
    private CommentPopupDialog commentDialog;
    /**
     * Text of the pending send, kept so onAddCommentFailue can put it back into the input box.
     */
    private String commentText;
    /**
     * Set by the dialog's reply button and cleared only after a successful send; while true,
     * tv_send attaches the id of selectedComment as replyId.
     */
    private boolean replying = false;
    private String replyId;
    //弹出对话框的评论
    private NewsComment selectedComment;
    /**
     * Lets onResume skip forcing the keyboard on the first resume after creation.
     */
    private boolean firstResume = true;

    /**
     * Stores the news id under the extra key p_id, which initData reads back with 0 as the
     * default, then calls enterAct after starting the activity.
     */
    public static void startNewsCommentActivity(Context context, int p_id) {
        Intent intent = new Intent(context, NewsCommentActivity.class);
        intent.putExtra("p_id", p_id);
        context.startActivity(intent);
        enterAct(context);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_news_comment;
    }

    /**
     * Casts the base class's presenter field, so it is valid only after initData2 has assigned a
     * NewsCommentPresenter.
     */
    private NewsCommentPresenter getCommentPresenter() {
        return (NewsCommentPresenter)presenter;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        presenter = new NewsCommentPresenter(this);
        presenter.init();
        AnalyticsTracker.trackPage("page_comment");
        // Adds 15 dp of top padding only when SystemInfoUtils.isLollipop() returns false;
        // otherwise the top padding is 0.
        news_comments_list_rl.setPadding(0,SystemInfoUtils.isLollipop() ? 0 : AndroidUtils.dp(15),0,0);
    }

    @Override
    public void initView() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        adapter = new NewsCommentAdapter(this, this,false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                // Requests a page only when the last item is visible, the user scrolls down, no
                // request is running and the adapter has not reached the bottom; with 20 items and
                // item 19 visible, 19 + 1 >= 20 triggers it.
                if (layoutManager.findLastVisibleItemPosition() + 1 >= layoutManager.getItemCount() && dy > 0
                        && !getCommentPresenter().loading&&!adapter.reachedBottom) {
                    // hasMore is cleared before the request, and the next page is requested after
                    // the adapter's lastCommentId, passed as a string.
                    adapter.hasMore = false;
                    getCommentPresenter().getNext("" + adapter.lastCommentId);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,int newState) {
                super.onScrollStateChanged(recyclerView,newState);
                // 列表开始滚动时收起键盘
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    AndroidUtils.hideKeyboard(et_comment);
                }
            }
        });
        // Passes this activity as the adapter's retry listener; the ll_error case of onClick
        // performs the retry.
        adapter.setErrorRetryListener(this);
    }

    @Override
    public void initData() {
        // Relies on the presenter created in initData2, and the news id must be set before refresh
        // issues the first request.
        getCommentPresenter().newsId = getIntent().getIntExtra("p_id",0);
        swipeRefreshLayout.setRefreshing(true);
        getCommentPresenter().refresh();
    }

    /**
     * 下拉重新加载
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        page = 0;
        getCommentPresenter().refresh();
    }

    @Override
    public void onSuccess(Object o, int code,boolean isRefresh) {
        swipeRefreshLayout.setRefreshing(false);
        if (o instanceof NewsCommentList) {
            NewsCommentList newsCommentList = (NewsCommentList)o;
            // The new items go to setSize before they are shown; a commentCount below 20
            // afterwards sets reachedBottom, which stops the scroll listener from requesting more
            // pages.
            adapter.setSize(newsCommentList.items);
            adapter.reachedBottom = adapter.commentCount<20;
            // A refresh replaces the list, while any other load appends to it.
            if (isRefresh) {
                adapter.setNewsCommentList(newsCommentList.items);
            } else {
                adapter.addNewsCommentList(newsCommentList.items);
            }
        }
    }

    @Override
    public void onFailure(String errorMessage, int errorCode) {
        swipeRefreshLayout.setRefreshing(false);
        // A toast is shown only when error_401 returns false for the code.
        if (!error_401(errorCode)) {
            ToastUtils.showMessage(ApiErrors.error(errorMessage,errorCode));
        }
    }

    @Override
    public void netError(boolean isRefresh) {
        // Only a refresh turned the spinner on, so only a refresh turns it off here; in both cases
        // the adapter shows its error state with a tap-to-reload message.
        if (isRefresh) {
            swipeRefreshLayout.setRefreshing(false);
        }
        adapter.setError(isRefresh, "点击屏幕，重新加载");
    }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Both ids close the popup dialog and hide the keyboard; nothing happens if the dialog has
      // never been created.
      case R.id.tv_cancel:
      case R.id.layout_operator:
        if (null != commentDialog) {
            AndroidUtils.hideKeyboard(et_comment);
            commentDialog.dismiss();
        }
        break;
      case R.id.tv_send:
        //发送评论或者回复
        if (AccountManager.getInstance().goLogin(this)) {
            AndroidUtils.hideKeyboard(et_comment);
            return;
        }
        commentText = et_comment.getText().toString();
        // Empty text is rejected with a toast before any request is made.
        if (TextUtils.isEmpty(commentText)) {
            ToastUtils.showMessage(R.string.uo_comment_content_empty);
            return;
        }
        // replyId is set only while replying; otherwise whatever it already holds is sent, which
        // is null before the first successful send and an empty string after one.
        if (replying) {
            replyId = "" + selectedComment.id;
        }
        getCommentPresenter().sendComment(commentText,replyId);
        // The reply hint is cleared as soon as the request is sent, not when its result arrives.
        et_comment.setHint("");
        break;
      case R.id.iv_mine_back:
        AndroidUtils.hideKeyboard(et_comment);
        finish();
        exitAct(this);
        break;
      // Dismisses the dialog first; if goLogin returns false, the keyboard is forced open, and
      // when the selected comment has a user, the input is emptied, given that user's name as a
      // hint and put into reply mode.
      case R.id.tv_reply:
        commentDialog.dismiss();
        if (!AccountManager.getInstance().goLogin(this)) {
            AndroidUtils.forceShowKeyboard(this);
            //回复
            if (selectedComment.user != null) {
                String replayName = "回复:" + selectedComment.user.getName();
                et_comment.setText("");
                et_comment.setHint(replayName);
                replying = true;
                et_comment.setFocusable(true);
                et_comment.requestFocus();
            }
        }
        break;
      // Only dismisses the dialog and shows a confirmation toast; no request is made here.
      case R.id.tv_report:
        commentDialog.dismiss();
        //举报
        ToastUtils.showMessage(R.string.uo_report_complete);
        break;
      // Puts the adapter into its loading state and reloads the first page.
      case R.id.ll_error:
        adapter.setLoading();
        getCommentPresenter().refresh();
        break;
      case R.id.layout_comment:
          AndroidUtils.hideKeyboard(et_comment);
          // The popup opens only when isKeyboardVisible reports no keyboard; the tapped comment is
          // read from the view's tag, and the dialog is created once and reused afterwards.
          if (!isKeyboardVisible(getWindow().getDecorView())) {
            //评论
            selectedComment = (NewsComment) v.getTag();
            if (null == commentDialog) {
                commentDialog = new CommentPopupDialog(this,this);
            }
            commentDialog.show();
          }
          break;
      case R.id.iv_author_header:
          AndroidUtils.hideKeyboard(et_comment);
          // The author id is stored as an int tag under R.id.image_avatar and passed on as a
          // string together with the constant 3.
          PolymerizationActivity.startActivity(this,3,"" + (int) v.getTag(R.id.image_avatar));
          break;
      default:
        break;
    }
  }

    @Override
    public void onAddCommentSuccess(Object o, int code) {
        if (o instanceof SendComment) {
            ToastUtils.showMessage(R.string.uo_comment_success);
            AndroidUtils.hideKeyboard(et_comment);
            et_comment.setText("");
            commentText = "";
            replying = false;
            replyId = "";
            // After a successful send, the input and reply state are reset, the list reloads from
            // the first page, a MessageEvent with code 1057 is posted on the default EventBus for
            // its subscribers, and the default hint is restored.
            getCommentPresenter().refresh();
            MessageEvent mMessageEvent = new MessageEvent();
            mMessageEvent.MessageEventCode = 1057;
            EventBus.getDefault().post(mMessageEvent);
            et_comment.setHint("发表你的看法");
        }
    }

    @Override
    public void onAddCommentFailue(String errorMessage, int errorCode) {
        // The failed text is written back and the cursor placed at its end before commentText is
        // cleared, so the user can retry without retyping.
        et_comment.setCursorVisible(true);
        et_comment.setText(commentText);
        et_comment.setSelection(commentText.length());
        commentText = "";
        if (!error_401(errorCode)) {
            ToastUtils.showMessage(ApiErrors.error(errorMessage,errorCode));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        switch (keyCode) {
        // Back is handled like the back icon, with finish plus exitAct, and the event is consumed.
        case KeyEvent.KEYCODE_BACK:
            finish();
            exitAct(this);
            return true;
        default:
            return super.onKeyDown(keyCode,event);
        }
    }

    /**
     * Treats the keyboard as shown when the gap between the root view's bottom and the visible
     * window frame exceeds 100 dp; a bottom of 2400 px and a frame bottom of 1500 px at density 3
     * give 300 dp, so it returns true.
     */
    private boolean isKeyboardVisible(View rootView) {
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);

        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        float keyboardHeight = (rootView.getBottom() - frame.bottom) / metrics.density;

        return keyboardHeight > 100f;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the first resume; every later resume forces the keyboard open.
        if (firstResume) {
            firstResume = false;
        } else {
            AndroidUtils.forceShowKeyboard(this);
        }
    }
}
