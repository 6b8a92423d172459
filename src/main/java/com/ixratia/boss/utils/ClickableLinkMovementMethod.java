/*
 * Turns a tap on a ClickableSpan in a TextView into a click only when the finger lifts within
 * CLICK_INTERVAL_MS of touching down. ACTION_DOWN on a span highlights it and stores the time in
 * lastClickTime. ACTION_UP on a span calls onClick on the span under the release point if that gap
 * is short enough. Touches off any span clear the highlight and, like all other actions, pass to
 * LinkMovementMethod. getInstance hands out one lazily created instance, so every TextView using
 * it shares lastClickTime.
 */
package com.ixratia.boss.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link检测器
 */
public class ClickableLinkMovementMethod extends LinkMovementMethod {

    private static final long CLICK_INTERVAL_MS = 500;

    private static ClickableLinkMovementMethod instance;

    private long lastClickTime;

    public static ClickableLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to text layout coordinates: a touch at x=120 with 20 px of
            // left padding and no scroll lands at x=100 in the layout.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    if ((System.currentTimeMillis() - lastClickTime) < CLICK_INTERVAL_MS) {
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                // Returning true consumes the event, so LinkMovementMethod does not also act on a
                // span hit.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }
}
