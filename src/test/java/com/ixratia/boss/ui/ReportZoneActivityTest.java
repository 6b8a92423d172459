/*
 * Drives the report page under Robolectric against the local test server, following a file request
 * from its web page through PictureActivity and back. The page asks for a file through its chrome
 * client, which starts PictureActivity for a result; that screen in turn starts a gallery pick and
 * returns the path of a scaled copy. The test plays each result back by hand with receiveResult
 * and records what the page's callback gets, including a null on cancel.
 */
package com.ixratia.boss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.module.detail.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The report page's file input: a picture picked in PictureActivity goes back to the page as a file. */
@RunWith(RobolectricTestRunner.class)
public class ReportZoneActivityTest {

    @BeforeClass
    public static void server() {
        // Called once before all tests; the address it returns is not used here.
        TestServer.url();
    }

    @Test
    public void fileInputGetsThePicturePickedFromTheGalleryOrNothingOnCancel() throws Exception {
        ReportZoneActivity.start(StartApp.launch(), TestServer.url() + "pages/report");
        // start() only starts the page from the launched app; openStarted builds the activity from
        // that started intent.
        ReportZoneActivity page = (ReportZoneActivity) Screens.openStarted().get();
        assertEquals(TestServer.url() + "pages/report", shadowOf(page.webView).getLastLoadedUrl());

        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> input = answers::add;
        // Returning true means the page took the request and will answer through the callback.
        assertTrue(shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, input, null));
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        PictureActivity picture = Screens.open(PictureActivity.class, chooser.intent).get();
        Screens.tap(picture.findViewById(R.id.pic_gallery));
        ShadowActivity.IntentForResult gallery = shadowOf(picture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // A real 40 by 30 PNG is written to the cache, so the picture screen has an image file to
        // read and scale.
        File photo = new File(picture.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picture).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The scaling runs after the result arrives; settle lets it finish before the screen's
        // result is read.
        StartApp.settle(Duration.ofSeconds(2));
        assertTrue(picture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picture).getResultCode());
        Intent picked = shadowOf(picture).getResultIntent();
        // The result carries the path of the scaled copy, not the picked file's address.
        File scaled = new File(picked.getStringExtra(PictureActivity.EXTRA_PICTURE_PATH));
        assertTrue(scaled.length() > 0);

        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
        // The page hands the scaled file's address to the callback as the first of its answers.
        assertEquals(Uri.fromFile(scaled), answers.get(0)[0]);

        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, input, null);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick still answers the callback, with null, so the web page's request is
        // closed.
        assertNull(answers.get(1));
    }
}
