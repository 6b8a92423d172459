package com.ixratia.boss.module.comment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.api.client.ApiEndpoint;
import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.login.account_manage.AccountManager;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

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

    /** The account kept from an earlier test is left, so each test starts logged out. */
    public static void logout() {
        if (AccountManager.getInstance().isLogin()) {
            AccountManager.getInstance().exit();
        }
    }

    /** Posts a comment as the logged-in user through the app's API (setup of other people's comments). */
    public static Comment post(String itemId, String text) {
        return ApiClient.userAPI().commentWidget(1001L, 1L, itemId, 10, text).toBlocking().first().data;
    }

    /** Replies as the logged-in user through the app's API. */
    public static Comment reply(Comment to, String text) {
        return ApiClient.userAPI().commentReply(1001L, 1L, to.itemId, 10, to.commentId, to.subCommentId, text)
                .toBlocking().first().data;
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
    public static FragmentActivity open(Intent intent) throws Exception {
        return open(intent, null);
    }

    /** Opens it as the system rebuilds it from its saved state (as after rotation), or fresh when state is null. */
    @SuppressWarnings("unchecked")
    public static FragmentActivity open(Intent intent, Bundle state) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(type, intent).create(state).start().postCreate(state).resume().get();
        idle();
        a.getWindow().getAttributes().type = 1;
        ReflectionHelpers.setField(Activity.class, a, "mDecor", a.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(Activity.class, a, "makeVisible");
        idle();
        return (FragmentActivity) a;
    }

    /**
     * Runs the screens until the server has answered every call they made (none running for a few rounds), at
     * least the time a tap needs to settle; a loaded machine answers late, so no fixed wait is enough.
     */
    public static void idle() throws InterruptedException {
        Dispatcher calls = ((OkHttpClient) ApiEndpoint.INSTANCE.getRetrofit().callFactory()).dispatcher();
        StartApp.settle(Duration.ofMillis(1500));
        long end = System.currentTimeMillis() + 20_000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
            StartApp.settle(Duration.ofMillis(200));
            quiet = calls.runningCallsCount() == 0 ? quiet + 1 : 0;
        }
    }

    /** What the app started last (earlier starts, e.g. by late answers to an earlier screen, are passed over). */
    public static Intent lastStarted() {
        Intent last = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        if (last == null) {
            throw new AssertionError("nothing was started");
        }
        return last;
    }

    /** Opens what the app started last. */
    public static FragmentActivity openStarted() throws Exception {
        return open(lastStarted());
    }

    /** A tap, then the time a user takes before the next one (the list ignores taps within 500 ms of wall time). */
    public static void tap(View view) throws InterruptedException {
        view.performClick();
        idle();
        Thread.sleep(500);
    }

    /** A tap on the words of a comment text (its clickable span), not on its name. */
    public static void tapText(TextView view) throws InterruptedException {
        android.text.Spanned text = (android.text.Spanned) view.getText();
        text.getSpans(text.length() - 1, text.length(), android.text.style.ClickableSpan.class)[0].onClick(view);
        idle();
        Thread.sleep(500);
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
