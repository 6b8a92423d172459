/*
 * Builds a white, vertical card that shows one daily sentence with today's date, meant to be drawn
 * off-screen and turned into a share image. Every constructor inflates the card layout and caches
 * its four text views, and bind then fills them from a Sentence and the current clock, so bind
 * must come after construction.
 */
package com.ixratia.boss.module.subscribeAll;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.DateUtils;
import com.ixratia.boss.entity.Sentence;

import java.util.Calendar;

public class ShareEveryDayView extends LinearLayout {
    private TextView tipsView;
    private TextView monthWeekView;
    private TextView fromView;
    private TextView dayView;

    public ShareEveryDayView(Context context) {
        this(context, null);
    }

    public ShareEveryDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShareEveryDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public ShareEveryDayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Inflating with this as the root attaches the layout's views under this LinearLayout, so
        // the orientation and white background set just above apply to them.
        inflate(context, R.layout.merge_share_every_day, this);

        tipsView = findViewById(R.id.tv_content);
        monthWeekView = findViewById(R.id.tv_month_week);
        fromView = findViewById(R.id.tv_from);
        dayView = findViewById(R.id.tv_day);
    }

    public void bind(Sentence sentence) {
        tipsView.setText(sentence.tips);
        // The source line is a fixed label followed by goods_name inside book-title brackets.
        fromView.setText("示例订阅专栏《" + sentence.goods_name + "》");

        // The date shown is the device date at the moment bind runs, not anything carried by the
        // sentence. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and DAY_OF_MONTH is
        // printed unpadded, so the 5th shows as 5.
        Calendar calendar = Calendar.getInstance();
        monthWeekView.setText(DateUtils.getCurrentYearMonth(calendar.getTime()) + "\n" + DateUtils.getCurrentWeek(calendar.get(Calendar.DAY_OF_WEEK)));
        dayView.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
    }
}
