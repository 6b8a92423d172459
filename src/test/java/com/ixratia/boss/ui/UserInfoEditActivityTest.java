/*
 * Runs profile editing end to end: the edit screen, its child screens for nickname, avatar and
 * intro, and the gender and birthday dialogs. Each change is checked on the screen label and,
 * where tested, on the server copy read back by userOnServer, the account held by AccountManager
 * and local storage. Child screens are opened by tapping rows, and returnResult then feeds the
 * finished child's result code and intent into the parent, since the test must hand over activity
 * results itself. For the avatar, the test plays the gallery and crop apps by answering their
 * intents and writing real PNG files. The last test ends the session on the server first, then
 * checks that the screen keeps the old value and the app logs out.
 */
package com.ixratia.boss.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestScreens;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.UserInfo;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.ui.wheel.WheelViewDate;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.db.prefs.MmkvStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** Profile editing from the me tab: nickname, avatar, gender, birthday and intro, each saved on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class UserInfoEditActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void newNicknameIsSavedOnTheServerKeptLocallyAndShownOnTheMeTab() throws Exception {
        Activity main = StartApp.launch();
        // login returns the account, and its id is what userOnServer uses to read the stored
        // profile back.
        String id = TestAccount.login("13900001001").getId();
        tap(main, R.id.main_tab_me_rl);
        tap(main, R.id.prs_info);
        UserInfoEditActivity edit = TestScreens.next(UserInfoEditActivity.class);
        tap(edit, R.id.nickname_zone);
        NickNameEditActivity nick = TestScreens.next(NickNameEditActivity.class);
        ((EditText) nick.findViewById(R.id.nickname)).setText("Quiet Reader");
        tap(nick, R.id.tv_save);
        // One second lets the save request finish before the nickname screen's result goes back to
        // the edit screen.
        StartApp.settle(Duration.ofSeconds(1));
        returnResult(nick, edit);

        assertEquals("Quiet Reader", text(edit, R.id.tv_nick_name));
        // The me tab on the main screen must pick up the new name as well as the edit screen.
        assertEquals("Quiet Reader", text(main, R.id.tv_prs_name));
        assertEquals("Quiet Reader", userOnServer(id).userNick);
        // The "user" store's USER_BASE_INFO entry must contain the name; a contains check avoids
        // depending on how the entry is serialized.
        assertTrue(MmkvStore.get("user").get("USER_BASE_INFO", "").contains("Quiet Reader"));
    }

    @Test
    public void pictureFromTheGalleryIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        StartApp.launch();
        String id = TestAccount.login("13900001002").getId();
        // The edit screen is built directly here, so it doesn't depend on the me tab.
        UserInfoEditActivity edit = open();
        tap(edit, R.id.avatar_zone);
        PictureActivity picture = TestScreens.next(PictureActivity.class);
        // The picture screen gets 600 ms to settle before its gallery row is tapped.
        StartApp.settle(Duration.ofMillis(600));
        tap(picture, R.id.pic_gallery);
        // The gallery row must start an ACTION_PICK request for a result; the test answers it in
        // place of a gallery app.
        ShadowActivity.IntentForResult pick = shadowOf(picture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real PNG is written so later steps that read or upload the image get valid data.
        File photo = png(new File(picture.getCacheDir(), "gallery.png"));
        shadowOf(picture).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Picking leads straight to a crop request, and the test writes the cropped image to the
        // Uri the request names in EXTRA_OUTPUT, as a crop app would.
        ShadowActivity.IntentForResult crop = shadowOf(picture).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        png(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The crop answers OK with no data, so the screen must take the image from the output path
        // it gave.
        shadowOf(picture).receiveResult(crop.intent, Activity.RESULT_OK, null);
        StartApp.settle(Duration.ofSeconds(1));
        assertTrue(picture.isFinishing());
        // The path returned by the picture screen is the local file whose bytes must match the
        // upload.
        String path = shadowOf(picture).getResultIntent().getStringExtra(PictureActivity.EXTRA_PICTURE_PATH);
        returnResult(picture, edit);
        StartApp.settle(Duration.ofSeconds(1));

        String face = userOnServer(id).userFace;
        // The new avatar URL must point into the test server's upload/ area; the URL is the assert
        // message if it doesn't.
        assertTrue(face, face.startsWith(TestServer.url() + "upload/"));
        try (InputStream in = new URL(face).openStream()) {
            // Downloading the avatar must give back exactly the bytes of the picked and cropped
            // file.
            assertArrayEquals(Files.readAllBytes(new File(path).toPath()), in.readAllBytes());
        }
        assertEquals(face, AccountManager.getInstance().getUserInfo().getFaceUrl());
    }

    @Test
    public void genderAndBirthdayPickedInTheirDialogsAreSaved() throws Exception {
        StartApp.launch();
        TestAccount.login("13900001003");
        UserInfoEditActivity edit = open();
        tap(edit, R.id.sex_zone);
        // The sex row opens a dialog, and choosing the boy option saves right away without a
        // confirm step.
        tap(dialog(edit).getView(), R.id.boy);
        StartApp.settle(Duration.ofSeconds(1));
        assertEquals("Male", text(edit, R.id.tv_sex));

        tap(edit, R.id.birthday_zone);
        DialogFragment birthday = dialog(edit);
        ((WheelViewDate) birthday.getView().findViewById(R.id.year)).setCurrentItem(90);
        ((WheelViewDate) birthday.getView().findViewById(R.id.month)).setCurrentItem(2);
        ((WheelViewDate) birthday.getView().findViewById(R.id.day)).setCurrentItem(4);
        tap(birthday.getView(), R.id.sure);
        StartApp.settle(Duration.ofSeconds(1));
        assertEquals("1990-03-05", text(edit, R.id.tv_birthday));
        // The label reads "Male" while the account stores the value "male".
        assertEquals("male", AccountManager.getInstance().getUserInfo().getSex());
        assertEquals("1990-03-05", AccountManager.getInstance().getUserInfo().getBirth());
    }

    @Test
    public void introWrittenOnItsScreenIsSavedAndABlankOneShowsThePlaceholder() throws Exception {
        StartApp.launch();
        String id = TestAccount.login("13900001004").getId();
        UserInfoEditActivity edit = open();
        writeIntro(edit, "Likes long reads.");
        assertEquals("Likes long reads.", text(edit, R.id.tv_intro));
        assertEquals("Likes long reads.", userOnServer(id).summary);

        // An intro of spaces counts as blank: the label falls back to the default text and the
        // server keeps a summary that is empty once trimmed.
        writeIntro(edit, "   ");
        assertEquals(edit.getString(R.string.my_data_text_default), text(edit, R.id.tv_intro));
        assertEquals("", userOnServer(id).summary.trim());
    }

    @Test
    public void nicknameSaveNeedsAChangedNonBlankName() throws Exception {
        StartApp.launch();
        TestAccount.login("13900001005");
        // The nickname screen is built on its own with no starting extras, so it begins with
        // nothing changed.
        NickNameEditActivity nick = Robolectric.buildActivity(NickNameEditActivity.class).setup().get();
        EditText field = nick.findViewById(R.id.nickname);
        // Save starts disabled until the field changes.
        assertFalse(nick.findViewById(R.id.tv_save).isEnabled());
        field.setText("   ");
        tap(nick, R.id.tv_save);
        // A name of only spaces counts as blank: a toast explains it and the screen stays open.
        assertEquals(nick.getString(R.string.uo_nick_name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
    }

    @Test
    public void aChangeRefusedForAnExpiredLoginIsNotShownAndLogsOut() throws Exception {
        StartApp.launch();
        String id = TestAccount.login("13900001006").getId();
        UserInfoEditActivity edit = open();
        String before = text(edit, R.id.tv_sex);
        // the login ends elsewhere: the server no longer knows the session
        ApiClient.getAccountAPI().logout(id).toBlocking().first();
        tap(edit, R.id.sex_zone);
        tap(dialog(edit).getView(), R.id.girl);
        StartApp.settle(Duration.ofSeconds(1));
        // The refused change must leave the label as it was, show the expired-login toast and end
        // the local login.
        assertEquals(before, text(edit, R.id.tv_sex));
        assertEquals("login has expired, please log in again", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().isLogin());
    }

    /**
     * setup takes the screen to resumed, and 500 ms lets it load the profile before the test reads
     * labels.
     */
    private static UserInfoEditActivity open() throws InterruptedException {
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        StartApp.settle(Duration.ofMillis(500));
        return edit;
    }

    /**
     * Opens the intro screen from its row, types the text, saves, hands the result back and allows
     * 1 s for the server update.
     */
    private static void writeIntro(UserInfoEditActivity edit, String intro) throws InterruptedException {
        tap(edit, R.id.intro_zone);
        IntroEditActivity screen = TestScreens.next(IntroEditActivity.class);
        ((EditText) screen.findViewById(R.id.edit_intro)).setText(intro);
        tap(screen, R.id.tv_save);
        returnResult(screen, edit);
        StartApp.settle(Duration.ofSeconds(1));
    }

    /** The screen that finished hands its result to the one that opened it. */
    private static void returnResult(Activity child, Activity parent) throws InterruptedException {
        // Only a finished child has a final result; receiveResult matches the child's starting
        // intent to the parent's pending request.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        StartApp.settle(Duration.ofMillis(500));
    }

    /**
     * Same lookup as in the settings test: the first added DialogFragment, or an assertion
     * failure.
     */
    private static DialogFragment dialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded()) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /**
     * Reads the stored profile with a blocking call; filterData unwraps the response to its
     * UserInfo data.
     */
    private static UserInfo userOnServer(String id) {
        return ApiClient.getPersonalJavaApi().getUserInfo(1001L, 1L, id)
                .map(ResponseFilter.<UserInfo>filterData()).toBlocking().first();
    }

    /**
     * Writes a 64 by 64 bitmap filled with one colour as a PNG at quality 100, creating parent
     * folders first, and returns the same file.
     */
    private static File png(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void tap(Activity screen, int id) throws InterruptedException {
        tap(screen.getWindow().getDecorView(), id);
    }

    /**
     * Every click is followed by a 300 ms settle, as in the other screen tests.
     */
    private static void tap(android.view.View root, int id) throws InterruptedException {
        root.findViewById(id).performClick();
        StartApp.settle(Duration.ofMillis(300));
    }
}
