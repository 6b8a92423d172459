/*
 * Returns one picture file path to the caller, either taken with the camera or picked from the
 * gallery, and optionally cropped to a square. A bottom sheet slides in over a dimmed background.
 * Every exit, whether a result, a cancel, back or a tap on the background, goes through
 * finishWithPath, which sets the result and plays the out animations; the end of the slide-out
 * then finishes the activity. Camera and gallery results arrive in onActivityResult, which either
 * starts the system crop or decodes the image on ImageLoadThread. The camera URI and target path
 * are kept in saved state, so results still resolve after the activity is recreated.
 */
package com.ixratia.boss.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixratia.boss.R;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.lib.permissionhelper.PermissionHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.List;

public class PictureActivity extends AppCompatActivity {

    /**
     * Read in onCreate with a default of true; only startPictureNoCrop sets it to false.
     */
    public static final String EXTRA_IS_CROP = "IS_CROP";
    /**
     * Passed to ImageUtils.scaleWithOptions with each decoded picture.
     */
    public static final float SCALE_FACTOR = 2f;
    /**
     * Request codes for the camera, gallery and crop activities started from here; they are
     * separate from the request code the caller uses.
     */
    public final static int REQUEST_CAMERA = 0x01;
    public final static int REQUEST_GALLERY = 0x02;
    public final static int REQUEST_CROP = 0x03;
    /**
     * Result extra key that holds the picture path; ReportZoneActivity reads it.
     */
    public final static String EXTRA_PICTURE_PATH = "PICTURE_PATH";
    private static final int REQUEST_CODE_SCALE_ONE = 0x12;
    private static final int REQUEST_CODE_SCALE_TWO = 0x13;
    private static final int REQUEST_CODE_SCALE_THREE = 0x14;
    private static final int REQUEST_CODE_PERMISSION = 0x7B;
    /**
     * Keys for the saved-state bundle.
     */
    private static final String STATE_CAMERA_URI = "STATE_CAMERA_URI";
    private static final String STATE_PICTURE_PATH = "STATE_PICTURE_PATH";
    @BindView(R.id.choose_view)
    View choose_view;
    @BindView(R.id.pic_choose_ll)
    View pic_choose_ll;
    private Animation fadeInAnimation, fadeOutAnimation;
    /**
     * Path handed back to the caller. It is set from ImageUtils.getPhotoFile when the gallery
     * opens and again when a camera or gallery result arrives.
     */
    private String currentPicturePath;
    private Animation slideInAnimation, slideOutAnimation;
    /**
     * URI given to the camera app as its output, read again when the camera result arrives.
     */
    private Uri cameraImageUri;
    private KRProgressDialog progressDialog;
    /**
     * Decides whether results go through the crop activity or straight to ImageLoadThread.
     */
    private boolean cropEnabled = true;

    /**
     * Slides the sheet in with the bottom_in animation; the other two starters open with no
     * transition, and startPictureNoCrop also turns cropping off.
     */
    public static void startPictureActivity(Activity context, int requestCode) {
        Intent intent = new Intent(context, PictureActivity.class);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.bottom_in_300, R.anim.no_thing_0);
    }

    public static void startPictureNoThing(Activity context, int requestCode) {
        Intent intent = new Intent(context, PictureActivity.class);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.no_thing_0, R.anim.no_thing_0);
    }

    public static void startPictureNoCrop(Activity context, int requestCode) {
        Intent intent = new Intent(context, PictureActivity.class).putExtra(EXTRA_IS_CROP, false);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.no_thing_0, R.anim.no_thing_0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera URI and path if the activity was recreated while the camera or
        // gallery app was in front, which onActivityResult needs.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
            currentPicturePath = savedInstanceState.getString(STATE_PICTURE_PATH);
        }
        // On Lollipop and later the status and navigation bars are made transparent and
        // translucent, so the layout draws behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_pic_choose);
        ButterKnife.bind(this, this);
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_in_300);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_out_300);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_to_one_300);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_to_zero_300);
        // fillAfter keeps the views at the animations' end state, so they stay hidden until finish
        // runs.
        slideOutAnimation.setFillAfter(true);
        fadeOutAnimation.setFillAfter(true);
        pic_choose_ll.setBackgroundColor(getResources().getColor(R.color.c_000000_70));
        // The sheet stays invisible until the slide-in ends, and that end shows both views.
        choose_view.setVisibility(View.INVISIBLE);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This is the only place the activity finishes, and it runs after finishWithPath
                // has set the result.
                dismissAndFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pic_choose_ll.setVisibility(View.VISIBLE);
                choose_view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The in-animations start 200 ms after onCreate.
        choose_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                pic_choose_ll.startAnimation(fadeInAnimation);
                choose_view.startAnimation(slideInAnimation);
            }
        }, 200L);
        cropEnabled = getIntent().getBooleanExtra(EXTRA_IS_CROP, true);
        progressDialog = new KRProgressDialog(PictureActivity.this);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_URI, cameraImageUri);
        outState.putString(STATE_PICTURE_PATH, currentPicturePath);
    }


    @OnClick({R.id.pic_gallery, R.id.pic_camera, R.id.pic_cancel, R.id.pic_choose_ll})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pic_gallery:
                pickFromGallery();
                break;

            case R.id.pic_camera:
                // Shows a toast when no app can handle ACTION_IMAGE_CAPTURE. Otherwise it asks for
                // the camera permission first, and a refusal leaves the sheet open with nothing
                // started.
                if (!AndroidUtils.canActionHandlable(getApplicationContext(), MediaStore.ACTION_IMAGE_CAPTURE)) {
                    ToastUtils.showMessage(getString(R.string.uo_not_find_camera), Toast.LENGTH_LONG);
                } else {
                    PermissionHelper.with(this).permission(Manifest.permission.CAMERA).permissionCallback(new PermissionHelper.PermissionCallback() {
                        @Override
                        public void callback(boolean granted, @NonNull List<String> allGranted, @NonNull List<String> allDenied) {
                            if (granted) {
                                takePhoto();
                            }
                        }
                    }).start();

                }
                break;

            case R.id.pic_cancel:
                finishWithPath(null);
                break;
            // A tap on the dimmed background cancels, like the cancel button.
            case R.id.pic_choose_ll:
                finishWithPath(null);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or crop step returns here without a result, leaving the
        // sheet up for another choice.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case REQUEST_CAMERA:
                try {
                    // Any exception in these branches ends as a cancel, including a null photo
                    // file or a null gallery result intent.
                    File pictureFile = ImageUtils.getPhotoFile(this);
                    currentPicturePath = pictureFile.getPath();
                    if (cropEnabled) {
                        startCrop(cameraImageUri, pictureFile);
                    } else {
                        // The dialog stays up until dismissAndFinish runs after the slide-out.
                        progressDialog.show();
                        new ImageLoadThread(cameraImageUri).start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finishWithPath(null);
                }
                break;
            case REQUEST_GALLERY:
                try {
                    File pictureFile = ImageUtils.getPhotoFile(this);
                    currentPicturePath = pictureFile.getPath();
                    if (cropEnabled) {
                        // The gallery returns the chosen image URI as the result intent's data.
                        startCrop(data.getData(), pictureFile);
                    } else {
                        progressDialog.show();
                        new ImageLoadThread(data.getData()).start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finishWithPath(null);
                }
                break;
            case REQUEST_CROP:
                // The crop wrote into currentPicturePath. When decoding gives null, no scaling is
                // done and the result is a cancel.
                Bitmap bitmap = BitmapFactory.decodeFile(currentPicturePath);
                if (bitmap != null) {
                    progressDialog.show();
                    ImageUtils.scaleWithOptions(currentPicturePath, bitmap, SCALE_FACTOR);
                }
                finishWithPath(bitmap != null ? currentPicturePath : null);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts the system crop action on source with a 1:1 aspect. "return-data" false together with
     * EXTRA_OUTPUT ask for the crop to be written to outFile rather than returned in the intent,
     * and the reply comes back under REQUEST_CROP.
     */
    private void startCrop(Uri source, File outFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("return-data", false);
        Uri outPutUri = Uri.fromFile(outFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * cameraImageUri is kept so the camera result can be cropped or decoded; a null photo file
     * cancels at once.
     */
    private void takePhoto() {
        File pictureFile = ImageUtils.getPhotoFile(this);
        if (pictureFile == null) {
            finishWithPath(null);
            return;
        }
        cameraImageUri = getCameraUri(pictureFile);
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        takeIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(takeIntent, REQUEST_CAMERA);
    }

    private void pickFromGallery() {
        File pictureFile = ImageUtils.getPhotoFile(this);
        if (pictureFile == null) {
            finishWithPath(null);
            return;
        }
        currentPicturePath = pictureFile.getPath();
        Intent cropIntent = new Intent(Intent.ACTION_PICK);
        cropIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile));
        // The later put under the same key replaces the earlier one, so the intent carries the
        // getCameraUri form of the file.
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraUri(pictureFile));
        cropIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(cropIntent, REQUEST_GALLERY);
    }

    /**
     * An empty or null path sets RESULT_CANCELED; anything else sets RESULT_OK with the path under
     * EXTRA_PICTURE_PATH. The result is set before the out animations, and clearAnimation lets
     * them replace any animation still running.
     */
    private void finishWithPath(String path) {
        if (TextUtils.isEmpty(path)) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_PICTURE_PATH, path));
        }
        pic_choose_ll.clearAnimation();
        pic_choose_ll.startAnimation(fadeOutAnimation);
        choose_view.clearAnimation();
        choose_view.startAnimation(slideOutAnimation);
    }

    /**
     * No window transition is used here, because the views have already animated out.
     */
    private void dismissAndFinish() {
        progressDialog.dismiss();
        finish();
        overridePendingTransition(R.anim.no_thing_0, R.anim.no_thing_0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back plays the exit animations and cancels instead of finishing straight away.
            case KeyEvent.KEYCODE_BACK:
                finishWithPath(null);
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private Uri getCameraUri(File outputImage) {
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "com.ixratia.boss.provider",
                    outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        return imageUri;
    }

    /**
     * Decodes a camera or gallery URI off the main thread when cropping is off. It then hands the
     * path to finishWithPath through a posted runnable, because that method starts view
     * animations.
     */
    private class ImageLoadThread extends Thread {

        Uri sourceUri;

        public ImageLoadThread(Uri uri) {
            this.sourceUri = uri;
        }

        @Override
        public void run() {
            // Starts as currentPicturePath and becomes null only when an exception is caught.
            String resultPath = currentPicturePath;
            try {
                Bitmap bitmap = ImageUtils.getBitmapFormUri(PictureActivity.this, sourceUri);
                if (bitmap != null) {
                    ImageUtils.scaleWithOptions(currentPicturePath, bitmap, SCALE_FACTOR);
                    // Recycled after scaling, because nothing else here keeps this bitmap.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            } catch (Exception e) {
                // Failures are logged and end as a cancel.
                e.printStackTrace();
                resultPath = null;
            }
            final String finalPath = resultPath;
            AndroidUtils.post(new Runnable() {
                @Override
                public void run() {
                    finishWithPath(finalPath);
                }
            });

        }
    }

}
