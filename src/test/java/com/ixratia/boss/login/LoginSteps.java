package com.ixratia.boss.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.login.ui.LoginActivity;
import com.ixratia.boss.ui.dialog.KrDialog;
import com.ixratia.server.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** What a user does on the login and account screens, for the tests of this area. */
public final class LoginSteps {
    private LoginSteps() {
    }

    public static void tap(View view) throws InterruptedException {
        view.performClick();
        StartApp.settle(Duration.ofMillis(300));
    }

    /** Builds the activity of that type that the app started last (earlier ones are skipped). */
    public static <T extends Activity> ActivityController<T> open(Class<T> type) throws Exception {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        StartApp.settle(Duration.ofMillis(500));
        return controller;
    }

    /** The me tab's login entry of the main screen. */
    public static LoginActivity fromMeTab(Activity main) throws Exception {
        tap(main.findViewById(R.id.main_tab_me_rl));
        tap(main.findViewById(R.id.prs_info));
        return open(LoginActivity.class).get();
    }

    /** Types the phone, accepts the terms and asks for a code: returns the code the server sent. */
    public static String requestCode(Activity screen, String phone) throws Exception {
        ((EditText) screen.findViewById(R.id.login_input_phone)).setText(phone);
        if (!screen.findViewById(R.id.tv_protocol_status).isSelected()) {
            tap(screen.findViewById(R.id.tv_protocol_status));
        }
        tap(screen.findViewById(R.id.login_input_getCode));
        StartApp.settle(Duration.ofMillis(1000));
        return LocalServer.lastCode(phone);
    }

    public static void submit(Activity screen, String code) throws Exception {
        ((EditText) screen.findViewById(R.id.login_input_code)).setText(code);
        tap(screen.findViewById(R.id.login_input_action));
        StartApp.settle(Duration.ofMillis(1500));
    }

    /** Starts the app and logs in from the me tab with the code the server sent; returns the main screen. */
    public static Activity loggedIn(String phone) throws Exception {
        Activity main = StartApp.launch();
        LoginActivity login = fromMeTab(main);
        submit(login, requestCode(login, phone));
        StartApp.settle(Duration.ofMillis(1000));
        return main;
    }

    /** A view (R.id.tv_content, bt_confirm, bt_cancel, bt_known ...) of the dialog the screen shows. */
    public static <T extends View> T dialogView(Activity screen, int id) {
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(KrDialog.class.getName());
        return dialog.getView().findViewById(id);
    }

    public static void tapDialog(Activity screen, int button) throws InterruptedException {
        tap(dialogView(screen, button));
    }
}
