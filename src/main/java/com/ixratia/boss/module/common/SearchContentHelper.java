/*
 * Static, stateless helpers for search results and comment lists. They format times, counts and
 * summaries, and build flat CommonItem lists, each section with a header, up to three rows and a
 * more footer. They also highlight <em>-marked hits in red and work out a content type string from
 * price and state. They map the numeric item types 10, 20 and 5000 to label, type and analytics
 * strings. myCommentToToast either routes to a comment or shows a status toast.
 */
package com.ixratia.boss.module.common;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.entity.search.SearchResultInfo;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchContentHelper {

    /**
     * 发现搜索类别
     * 文章类
     */
    public static final String TYPE_POST = "post";
    /**
     * 专题
     */
    public static final String TYPE_MONOGRAPHIC = "monographic";
    public static final String TYPE_THEME = "theme";
    /**
     * 话题
     */
    public static final String TYPE_DISCUSSION = "discussion";
    /**
     * 投票
     */
    public static final String TYPE_VOTE = "vote";
    /**
     * 付费内容
     */
    public static final String TYPE_KK = "kk";
    /**
     * 付费内容 但是变成免费类型
     */
    public static final String TYPE_KK_FREE = "kk_free";
    /**
     * 内容报告
     */
    public static final String TYPE_NC_REPORT = "nc_report";
    /**
     * 快讯
     */
    public static final String TYPE_NEWSFLASH = "newsflash";
    /**
     * 视频
     */
    public static final String TYPE_VIDEO = "video";
    /**
     * 频道号
     */
    public static final String TYPE_VERTICAL = "vertical";
    /**
     * 音频
     */
    public static final String TYPE_AUDIO = "audio";
    /**
     * 用户
     */
    public static final String TYPE_USER = "user";

    /**
     * 标签正则
     */
    private static final String HTML_TAG_PATTERN = "<[^>]+>";

    /**
     * The private constructor stops the class from being instantiated.
     */
    private SearchContentHelper() {

    }

    /**
     * 转换搜索时间
     *
     * @param time 时间
     * @return 时间字符串
     */
    public static String convertTimeForSearch(String time) {
        // Parses the input as ISO 8601 and formats it again with DATE_FORMAT; what an unparsable
        // string gives depends on TimeFormatUtils.
        return TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(time, TimeFormatUtils.ISO_8601_FORMAT), TimeFormatUtils.DATE_FORMAT);
    }

    /**
     * 转换文章计数
     *
     * @param count 数量
     * @return 文章计数
     */
    public static String convertCount(long count) {
        // Zero gives an empty string, anything above 999 gives the m_count_max resource, and other
        // values print as is, so 42 gives "42" and -5 gives "-5".
        String countStr = "";
        if (0 == count) {
            countStr = "";
        } else if (count > 999) {
            countStr = AndroidUtils.getString(R.string.m_count_max);
        } else {
            countStr = String.valueOf(count);
        }
        return countStr;
    }

    /**
     * Appends nothing when the section has no items, and itemList must be non-null. Otherwise it
     * adds a header row, at most three item rows and, when the server's totalCount is above 3, a
     * footer. The footer test uses totalCount and not the list size, so 2 returned items with
     * totalCount 10 still get a footer.
     */
    public static void pkgSearchResult(List<CommonItem> list, SearchResultInfo.EntityList entityList, String moreTitle, String title, int type, String isFromSeq) {
        List<?> itemList = entityList.getItemList();
        int totalCount = entityList.totalCount;
        boolean empty = itemList.isEmpty();
        int size = itemList.size();

        //有数据
        if (!empty) {
            //标题
            CommonItem commonItem = new CommonItem();
            // Type 1 with a Header object marks the section header, item rows carry the caller's
            // type, and type 10 with a Footer marks the more row.
            commonItem.type = 1;
            commonItem.object = new SearchResultInfo.Header(title);
            list.add(commonItem);

            //显示3条数据
            int showCount = Math.min(size, 3);
            for (int i = 0; i < showCount; i++) {
                commonItem = new CommonItem();
                commonItem.type = type;
                commonItem.object = itemList.get(i);
                list.add(commonItem);
            }

            //长度大于3 加上更多
            if (totalCount > 3) {
                commonItem = new CommonItem();
                commonItem.type = 10;
                commonItem.object = new SearchResultInfo.Footer(moreTitle, isFromSeq);
                list.add(commonItem);
            }
        }
    }

    /**
     * 字体高亮显示
     */
    public static void textHighlight(TextView textView, String title) {
        //创建高亮显示的文本
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        //已经高亮显示的文本
        List<String> highLightList = new ArrayList<>();

        //匹配文本中的高亮部分
        Pattern pattern = Pattern.compile("<em>([^<]+)</em>");
        // Collects the inner text of each <em> pair in order; the group excludes '<', so a
        // highlight that contains other tags is not matched.
        Matcher matcher = pattern.matcher(title);
        while (matcher.find()) {
            highLightList.add(matcher.group(1));
        }
        if (!highLightList.isEmpty()) {
            //获取未匹配的文本
            String split = "<em>[^<]+</em>";
            // Splitting on the same pattern gives the plain text between highlights. String.split
            // keeps a leading empty part but drops trailing ones, so "<em>a</em>b<em>c</em>" gives
            // ["", "b"] and the highlights ["a", "c"].
            String[] noHighLightList = title.split(split);

            //两个数组长度
            int length = noHighLightList.length;
            int size = highLightList.size();

            //切割完字符串之后 按序号分布 将高亮与非高亮的字符串重新组装
            for (int i = 0; i < length; i++) {
                // Plain part i is followed by highlight i, so the example above becomes "" + a +
                // "b" + c.
                spannableStringBuilder.append(noHighLightList[i]);
                if (i < size) {
                    SpannableString hsp = new SpannableString(highLightList.get(i));
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from taking on the
                    // highlight colour.
                    hsp.setSpan(new ForegroundColorSpan(AndroidUtils.getColor(R.color.c_EF2A1B)), 0, hsp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(hsp);
                }
            }

            //高亮与非高亮文本数组长度不一样 或者 切割出来的字符串截取开头或者结尾 则会出现高亮数组整组未显示 在这里单独处理
            for (; length < size; length++) {
                SpannableString hsp = new SpannableString(highLightList.get(length));
                hsp.setSpan(new ForegroundColorSpan(AndroidUtils.getColor(R.color.c_EF2A1B)), 0, hsp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(hsp);
            }
        } else {
            // With no <em> pair the title is shown unchanged, including any other tags.
            spannableStringBuilder.append(title);
        }
        textView.setText(spannableStringBuilder);
    }

    /**
     * 添加列表data
     *
     * @param list   总列表
     * @param data   后台数据
     * @param layout 布局
     */
    public static void convertEntityList(List<CommonItem> list, SearchResultInfo.EntityList data, int layout) {
        // Adds every item with the given layout type and no header, limit or footer, unlike
        // pkgSearchResult; an empty list adds nothing.
        List<?> arrayList = data.getItemList();
        boolean empty = arrayList.isEmpty();
        int size = arrayList.size();

        //有数据
        if (!empty) {
            for (int i = 0; i < size; i++) {
                CommonItem commonItem = new CommonItem();
                commonItem.type = layout;
                commonItem.object = arrayList.get(i);
                list.add(commonItem);
            }
        }
    }

    /**
     * 拼接前缀与后缀 任一为空时返回另一个
     */
    public static String convertSummary(String prefix, String suffix) {
        // When both parts are non-empty they are joined with the m_prefix_suffix format; otherwise
        // the non-empty one is returned, or the prefix when both are empty. For example, ("a",
        // null) gives "a" and (null, "b") gives "b".
        suffix = TextUtils.isEmpty(suffix) || TextUtils.isEmpty(prefix) ? !TextUtils.isEmpty(suffix) ? suffix : prefix :
                AndroidUtils.getString(R.string.m_prefix_suffix, prefix, suffix);
        return suffix;
    }

    public static String filterSpecial(String content) {
        // The regex \n matches newline characters only, so carriage returns stay; content must not
        // be null.
        return content.replaceAll("\\n", "");
    }

    /**
     * A null or empty type becomes post, and only post is refined further. State 2 gives nc_report
     * whatever the price. Otherwise a positive price gives kk, or kk_free when isFreeColumn is
     * true, and a price of 0 or less stays post. For example, ("post", 100, true, 0) gives
     * "kk_free"; any other type is returned unchanged.
     */
    public static String getType(@Nullable String type, long price, boolean isFreeColumn, int state) {
        if (TextUtils.isEmpty(type)) {
            type = TYPE_POST;
        } else {
            if (TYPE_POST.equals(type)) {
                if (state == 2) {
                    type = TYPE_NC_REPORT;
                } else {
                    if (price > 0 && !isFreeColumn) {
                        type = TYPE_KK;
                    } else if (price > 0 && isFreeColumn) {
                        type = TYPE_KK_FREE;
                    }
                }
            }
        }
        return type;
    }

    /**
     * status 0 跳转评论详情 1 拒绝 2 审核中 -1 删除 其他状态直接跳转 返回是否已单独处理
     */
    public static boolean myCommentToToast(Context context, String host, int status, SensorInfo sensorInfo) {
        // Status 0 appends the showCommentDetailMenu suffix to host before routing. Only the
        // default branch returns false, even though it also navigates, so true covers both the
        // detail route and the three toasts.
        switch (status) {
            case 0:
                RouterUtils.router(context, host + RouterUtils.showCommentDetailMenu(), sensorInfo);
                return true;
            case 1:
                ToastUtils.showMessage(R.string.comment_state_rejected);
                return true;
            case 2:
                ToastUtils.showMessage(R.string.comment_state_reviewing);
                return true;
            case -1:
                ToastUtils.showMessage(R.string.comment_state_deleted);
                return true;
            default:
                RouterUtils.router(context, host, sensorInfo);
                return false;
        }
    }

    /**
     * The same three codes are used by convertCancelCollect and convertSensorsContentType; any
     * other value gives an empty string.
     */
    public static String getItemTypeText(int itemType) {
        switch (itemType) {
            case 10:
                return AndroidUtils.getString(R.string.m_type_post);
            case 20:
                return AndroidUtils.getString(R.string.m_type_newsflash);
            case 5000:
                return AndroidUtils.getString(R.string.m_type_monographic);
            default:
                return "";
        }
    }

    /**
     * The returned strings equal TYPE_POST, TYPE_NEWSFLASH and TYPE_MONOGRAPHIC.
     */
    public static String convertCancelCollect(int itemType) {
        switch (itemType) {
            case 10:
                return "post";
            case 20:
                return "newsflash";
            case 5000:
                return "monographic";
            default:
                return "";
        }
    }

    /**
     * 神策上报的内容类型
     */
    public static String convertSensorsContentType(int itemType) {
        // Analytics names for the same codes: 10 is article, 20 is flashnews and 5000 is topic.
        switch (itemType) {
            case 10:
                return "article";
            case 20:
                return "flashnews";
            case 5000:
                return "topic";
            default:
                return "";
        }
    }
}
