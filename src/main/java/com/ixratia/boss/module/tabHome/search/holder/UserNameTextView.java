/*
 * Name label for a horizontal LinearLayout that switches its own layout params by text length.
 * Text wider than the recorded view width gets weight 1 and width 0, so it takes only the leftover
 * space, while shorter text wraps its content. The width is captured on the first pre-draw after
 * setText and reused by every later call.
 */
package com.ixratia.boss.module.tabHome.search.holder;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class UserNameTextView extends AppCompatTextView {
  private int measuredWidth;
  private TextPaint paint = getPaint();

  public UserNameTextView(Context context) {
    this(context, null);
  }

  public UserNameTextView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UserNameTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    paint = paint == null ? new TextPaint() : paint;
    paint.setTextSize(getTextSize());
  }

  @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    if (text == null) {
      text = "";
    }
    // Until a width is stored, the comparison is against 0, so any non-empty text gets weight 1.
    // The one-shot pre-draw listener then records getWidth(), re-runs the layout and returns false
    // to skip that frame. Example: with a stored 300px width, a 350px name gets weight 1 and a
    // 250px name wraps.
    if (measuredWidth == 0) {
      setNameLayout(text);
      final CharSequence finalText = text;
      getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          getViewTreeObserver().removeOnPreDrawListener(this);
          measuredWidth = getWidth();
          setNameLayout(finalText);
          return false;
        }
      });
    } else {
      setNameLayout(text);
    }
    super.setText(text, type);
  }

  private void setNameLayout(CharSequence text) {
    // Views whose parent is not a LinearLayout keep their params unchanged.
    if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
      float textWidth = measureTextWidth(text);
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
      if (textWidth > measuredWidth) {
        layoutParams.weight = 1;
        layoutParams.width = 0;
      } else {
        layoutParams.weight = 0;
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
      }
      setLayoutParams(layoutParams);
    }
  }

  private float measureTextWidth(CharSequence text) {
    return paint.measureText(text.toString());
  }
}
