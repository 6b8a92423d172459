package com.ixratia.boss.module.comment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.entity.UserBaseInfo;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.server.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the comment tests do as a user: log in, open screens, find rows, type into the input sheet. */
public final class CommentScreens {

    private CommentScreens() {
    }

    /** The SMS login as the login presenter does it: code sent, read from the server, checked, account saved. */
    public static void login(String phone) {
        String callback = ApiClient.getAccountAPI().sendCodeByPhone("86", phone, "1").toBlocking().first().data.verifyCodeCallback;
        UserBaseInfo info = ApiClient.getAccountAPI().login("86", phone, LocalServer.lastCode(phone), callback)
                .toBlocking().first().data;
        AccountManager.getInstance().loginSuccess(info);
    }

    /** Posts a comment as the logged-in user through the app's API (setup of other people's comments). */
    public static Comment post(String itemId, String text) {
        return ApiClient.userAPI().commentWidget(1001L, 1L, itemId, 10, text).toBlocking().first().data;
    }

    /** The item's top-level comments as the server lists them. */
    public static List<Comment> onServer(String itemId) {
        List<Comment> list = ApiClient.userAPI().commentList(1001L, 1L, itemId, 10, 100, 0, "").toBlocking().first().data.commentList;
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Opens the activity an intent names and lets it load. The window is shown without Robolectric's idle, which
     * would spin on the pull-to-refresh animation; settle runs the frames instead.
     */
    @SuppressWarnings("unchecked")
    public static FragmentActivity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
        StartApp.settle(Duration.ofSeconds(2));
        a.getWindow().getAttributes().type = 1;
        ReflectionHelpers.setField(Activity.class, a, "mDecor", a.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(Activity.class, a, "makeVisible");
        StartApp.settle(Duration.ofSeconds(2));
        return (FragmentActivity) a;
    }

    /** Opens what the app started last. */
    public static FragmentActivity openStarted() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing was started");
        }
        return open(next);
    }

    public static void tap(View view) throws InterruptedException {
        view.performClick();
        StartApp.settle(Duration.ofMillis(1500));
    }

    public static void longTap(View view) throws InterruptedException {
        view.performLongClick();
        StartApp.settle(Duration.ofMillis(500));
    }

    public static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    @SuppressWarnings("unchecked")
    public static List<Comment> rows(Activity screen) {
        return ((BaseRefreshLoadMoreAdapter<Comment>) list(screen).getAdapter()).getList();
    }

    /** The shown comment row whose text starts with the given text. */
    public static View row(Activity screen, String text) {
        RecyclerView list = list(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.comment_content_text);
            if (content != null && content.getText().toString().startsWith(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row \"" + text + "\" in " + shown(screen));
    }

    public static List<String> shown(Activity screen) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = list(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.comment_content_text);
            if (content != null) {
                texts.add(content.getText().toString());
            }
        }
        return texts;
    }

    /** The texts of the replies shown under a row. */
    public static List<String> replies(View row) {
        List<String> texts = new ArrayList<>();
        View box = row.findViewById(R.id.child_container);
        if (box != null && row.findViewById(R.id.comment_child_view).getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((android.view.ViewGroup) box).getChildCount(); i++) {
                View child = ((android.view.ViewGroup) box).getChildAt(i);
                if (child instanceof TextView) {
                    texts.add(((TextView) child).getText().toString());
                }
            }
        }
        return texts;
    }

    public static <T> T dialog(FragmentActivity screen, Class<T> type) {
        return type.cast(screen.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /** Types into the open input sheet and taps send. */
    public static void send(FragmentActivity screen, String text) throws InterruptedException {
        CommentInputDialogFragment input = dialog(screen, CommentInputDialogFragment.class);
        if (input == null) {
            throw new AssertionError("the input sheet is not open");
        }
        ((TextView) input.getDialog().findViewById(R.id.input)).setText(text);
        tap(input.getDialog().findViewById(R.id.send));
    }
}
