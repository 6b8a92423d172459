package com.ixratia.boss.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixratia.boss.R;
import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.utils.immersive.StatusBarUtils;

/**
 * Static helpers over the application context: resources, unit conversion, inflation, the soft
 * keyboard and posting to the main thread.
 */
public class AndroidUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Taken once, when this class is first used; null if the application did not exist yet.
     */
    public static DisplayMetrics displayMetrics = getContext() == null ? null : getResources().getDisplayMetrics();

    /**
     * Height in pixels of the header of the aggregation page; the top bar is fully opaque once the
     * first row has scrolled this far.
     */
    public static float headerHeight = getContext() == null ? 0 : dp(200);

    public static Context getContext() {
        return KrApplication.getBaseApplication();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    public static float getDimension(int resId) {
        return getResources().getDimension(resId);
    }

    public static int getDimens(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    /**
     * dp to pixels, rounded: dp(10) is 30 on a density of 3.
     */
    public static int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * sp to pixels, rounded, following the user's font scale.
     */
    public static int sp(float sp) {
        return (int) (sp * getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * The server sends flags as ints: 1 is true, anything else false.
     */
    public static boolean hasBoolean(int value) {
        return value == 1;
    }

    /**
     * Aggregated items (topic 5000, theme 2000) carry their own template title.
     */
    public static boolean isAggregate(int itemType) {
        return itemType == 5000 || itemType == 2000;
    }

    /**
     * The adapter position a holder stored under R.id.item_position, or -1 when there is none.
     */
    public static int getPositionByTag(View view) {
        Object tag = view == null ? null : view.getTag(R.id.item_position);
        return tag instanceof Integer ? (Integer) tag : -1;
    }

    public static String getUserDefaultIntro(boolean isSelf) {
        return getString(isSelf ? R.string.my_home_intro_empty : R.string.default_intro_empty);
    }

    public static int getStatusHeight() {
        return StatusBarUtils.getStatusBarHeight(getContext());
    }

    public static View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static View inflate(Context context, int layoutId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot);
    }

    /**
     * Titles already read are drawn in the faded colour.
     */
    public static void setTextViewRead(TextView textView, boolean read) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(getColor(read ? R.color.C_262626_40 : R.color.C_262626));
    }

    public static void setTagText(TextView textView, String tag, boolean showViewMore) {
        textView.setText(showViewMore ? tag + " >" : tag);
    }

    public static void setCompoundDrawRight(TextView textView, int drawableId) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
    }

    /**
     * Sets text with every occurrence of keyword (ignoring case) in the highlight colour. A
     * non-empty id also applies the read state of that article.
     */
    public static void textHighlight(TextView textView, String text, String keyword, String id) {
        if (textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(id)) {
            setTextViewRead(textView, ReadArticleUtils.isReadArticle(id));
        }
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            textView.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        String lowerText = text.toLowerCase();
        String lowerKey = keyword.toLowerCase();
        int start = lowerText.indexOf(lowerKey);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(getColor(R.color.C_EF2A1B)), start,
                    start + lowerKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = lowerText.indexOf(lowerKey, start + lowerKey.length());
        }
        textView.setText(spannable);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Shows the keyboard even when no view has asked for it yet.
     */
    public static void forceShowKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * True when the visible part of the window is more than 100dp shorter than the root view.
     */
    public static boolean isKeyboardShown(View rootView) {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int heightDiff = rootView.getBottom() - visible.bottom;
        return heightDiff > dp(100);
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public static void runInMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static boolean canActionHandlable(Context context, String action) {
        return new Intent(action).resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Square crop; the cropped bitmap comes back in the result's "data" extra.
     */
    public static void cropBitmap(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Detaches the bitmap from the view and frees it.
     */
    public static void recycleImageView(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
