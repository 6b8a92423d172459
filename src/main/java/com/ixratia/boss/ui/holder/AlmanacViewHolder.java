/*
 * Fills an almanac card from one Almanac entry. bind sizes the container by screen height and sets
 * the suitable and taboo text, history, tips and like state. It then parses data.date into a
 * weekday, a year-month label, a ganzhi label and two digit images for the day. bind writes the
 * derived week, solarYear, day and lunarYear back onto the entry, so any other holder of that
 * object sees them. bindPayloads repeats only the like count and like icon, so a like toggle skips
 * the date parsing.
 */
package com.ixratia.boss.ui.holder;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.CalendarUtils;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.utils.WeekDateUtils;
import com.ixratia.boss.entity.Almanac;

import java.util.List;

/**
 * Binds one Almanac entry into the card. bindPayloads redraws only the like state, and only when a
 * payload equals localLikeKey.
 */
public class AlmanacViewHolder extends BaseViewHolder<Almanac> {

    /**
     * These fields are assigned by id in AlmanacViewHolder_ViewBinding and set back to null by its
     * unbind, so they are only usable between those two calls.
     */
    @BindView(R.id.layout_like)     LinearLayout layout_like;
    @BindView(R.id.tv_like_count)   TextView      tv_like_count;
    @BindView(R.id.tv_suit)         TextView      tv_suit;
    @BindView(R.id.tv_forbiden)     TextView      tv_forbiden;
    @BindView(R.id.tv_almanac_week) TextView      tv_almanac_week;
    @BindView(R.id.tv_almanac_date) TextView      tv_almanac_date;
    @BindView(R.id.tv_almanac_calendar)
    TextView tv_almanac_calendar;
    @BindView(R.id.tv_almanac_content)
    TextView tv_almanac_content;
    @BindView(R.id.iv_almanac_date_1)
    ImageView iv_date1;
    @BindView(R.id.iv_almanac_date_2)
    ImageView iv_date2;
    @BindView(R.id.iv_almanac_like)  ImageView     iv_like;
    @BindView(R.id.share_moments_almanac)   ImageView     iv_moment;
    @BindView(R.id.share_wechat_almanac)     ImageView     iv_wechat;
    @BindView(R.id.tv_history)      TextView      tv_history;
    @BindView(R.id.layout_almanac_history) LinearLayout layout_almanac_history;
    @BindView(R.id.layout_almanac_content) LinearLayout layout_almanac_content;
    @BindView(R.id.layout_almanac_container) LinearLayout layout_almanac_container;
    /**
     * Payload key for a like-only refresh. bindPayloads compares each payload's toString() with it.
     */
    public static final String localLikeKey = "local_like";

    public AlmanacViewHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, R.layout.item_view_almanac, parent, listener, false);
    }


    @Override
    public void bind(Almanac data, int position) {
        // A null entry returns without touching any view, so the card keeps whatever the previous
        // bind left in it.
        if (data != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layout_almanac_container.getLayoutParams();
            // Screens under 1850 pixels tall, as ScreenUtils reports them, get 10sp history and
            // tips text and a 112dp container. Taller screens get 11sp text and 136dp. Width is
            // MATCH_PARENT in both branches.
            if (ScreenUtils.getScreenHeight(context) < 1850) {
                tv_history.setTextSize(10);
                tv_almanac_content.setTextSize(10);
                params.height = AndroidUtils.dp(112);
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            } else {
                tv_history.setTextSize(11);
                tv_almanac_content.setTextSize(11);
                params.height = AndroidUtils.dp(136);
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            }
            // The params object is edited in place, and setting it back makes the view request a
            // layout so the new height takes effect.
            layout_almanac_container.setLayoutParams(params);
            // An empty or null suitable or taboos value shows an empty string and is never passed
            // to the ChannelUtils formatter.
            tv_suit.setText(TextUtils.isEmpty(data.suitable) ? "" : ChannelUtils.setAlmanceSuitOrForbiden(data.suitable, context));
            tv_forbiden.setText(TextUtils.isEmpty(data.taboos) ? "" : ChannelUtils.setAlmanceSuitOrForbiden(data.taboos, context));
            // GONE removes the history row from the layout, so it takes no space when the entry
            // has no history text.
            if (!TextUtils.isEmpty(data.history_today)) {
                layout_almanac_history.setVisibility(View.VISIBLE);
                tv_history.setText(data.history_today);
            } else {
                layout_almanac_history.setVisibility(View.GONE);
            }
            tv_almanac_content.setText(data.tips);
            // A count of zero or less is hidden with INVISIBLE rather than GONE, so the count
            // keeps its space in the layout.
            if (data.like_count <= 0) {
                tv_like_count.setVisibility(View.INVISIBLE);
            } else {
                tv_like_count.setVisibility(View.VISIBLE);
                tv_like_count.setText(data.like_count + "");
            }

            // is_like picks both the count color and the icon. bindPayloads repeats the same
            // choice and must stay in step with this branch.
            if (data.is_like) {
                tv_like_count.setTextColor(context.getResources().getColor(R.color.c_4285F4));
                iv_like.setImageResource(R.drawable.ic_calendar_like_highlight);
            } else {
                tv_like_count.setTextColor(context.getResources().getColor(R.color.c_969FA9));
                iv_like.setImageResource(R.drawable.ic_calendar_like);
            }
            String dateString = data.date;
            // The date string is parsed with TimeFormatUtils.DATE_FORMAT into a timestamp, which
            // feeds both the weekday label and the year-month label.
            long time = TimeFormatUtils.stringToLong(dateString, TimeFormatUtils.DATE_FORMAT);
            data.week = WeekDateUtils.int2Week(WeekDateUtils.long2Week(time));
            data.solarYear = TimeFormatUtils.tsToyyyyMM(time);
            tv_almanac_week.setText(data.week);
            tv_almanac_date.setText(data.solarYear);
            // The parsing expects dash-separated text with a four-digit year first. Day is the
            // text after the last dash, year is the first four characters, and month runs from
            // index 5 to the last dash, so one- and two-digit months both parse. A piece that is
            // not numeric throws NumberFormatException, and text with no dash throws from
            // substring.
            int day = Integer.valueOf(dateString.substring(dateString.lastIndexOf("-") + 1, dateString.length()));
            data.day = day;
            int year = Integer.valueOf(dateString.substring(0, 4));
            int month = Integer.valueOf(dateString.substring(5, dateString.lastIndexOf("-")));
            // The numeric year, month and day go to CalendarUtils.toGanzhi, and the result is
            // shown inside 【】 brackets.
            data.lunarYear = CalendarUtils.toGanzhi(year, month, day);
            tv_almanac_calendar.setText("【" + data.lunarYear + "】");
            // tens digit of the day
            if (day < 10) {
                iv_date1.setImageResource(R.drawable.ic_number_0);
            } else if (day < 20) {
                iv_date1.setImageResource(R.drawable.ic_number_1);
            } else if (day < 30) {
                iv_date1.setImageResource(R.drawable.ic_number_2);
            } else if (day < 40) {
                iv_date1.setImageResource(R.drawable.ic_number_3);
            }
            // For day 27 the chain above picks the 2 image, since 27 < 30, and 27 % 10 = 7 selects
            // the 7 image. A day of 40 or more matches no branch and leaves the first digit image
            // unchanged.
            showSecondDigit(day % 10);
            // Listeners are set on every bind. Each view is tagged with the entry, so a shared
            // click listener can read the entry back from the clicked view with getTag.
            layout_like.setOnClickListener(clickListener);
            iv_wechat.setOnClickListener(clickListener);
            iv_moment.setOnClickListener(clickListener);
            layout_like.setTag(data);
            iv_wechat.setTag(data);
            iv_moment.setTag(data);
        }
    }

    /**
     * Maps a single digit from 0 to 9 onto its number image. Any other value hits default and
     * leaves the second digit image unchanged.
     */
    private void showSecondDigit(int day) {
        switch (day) {
            case 0:
                iv_date2.setImageResource(R.drawable.ic_number_0);
                break;
            case 1:
                iv_date2.setImageResource(R.drawable.ic_number_1);
                break;
            case 2:
                iv_date2.setImageResource(R.drawable.ic_number_2);
                break;
            case 3:
                iv_date2.setImageResource(R.drawable.ic_number_3);
                break;
            case 4:
                iv_date2.setImageResource(R.drawable.ic_number_4);
                break;
            case 5:
                iv_date2.setImageResource(R.drawable.ic_number_5);
                break;
            case 6:
                iv_date2.setImageResource(R.drawable.ic_number_6);
                break;
            case 7:
                iv_date2.setImageResource(R.drawable.ic_number_7);
                break;
            case 8:
                iv_date2.setImageResource(R.drawable.ic_number_8);
                break;
            case 9:
                iv_date2.setImageResource(R.drawable.ic_number_9);
                break;
            default:
                break;
        }
    }

    /**
     * Each payload's toString() is compared with localLikeKey, so a null payload would throw.
     * Payloads that match nothing are ignored, and duplicate keys only redraw the same state
     * again. data is used without a null check, unlike in bind.
     */
    @Override
    public void bindPayloads(Almanac data, @NonNull List<Object> payloads, int position) {
        for (Object payload : payloads) {
            if (payload.toString().equals(localLikeKey)) {
                if (data.like_count <= 0) {
                    tv_like_count.setVisibility(View.INVISIBLE);
                } else {
                    tv_like_count.setVisibility(View.VISIBLE);
                    tv_like_count.setText(data.like_count + "");
                }

                tv_like_count.setTextColor(data.is_like
                        ? context.getResources().getColor(R.color.c_4285F4) : context.getResources().getColor(R.color.c_969FA9));
                iv_like.setImageResource(data.is_like ? R.drawable.ic_calendar_like_highlight : R.drawable.ic_calendar_like);

            }
        }
    }
}
