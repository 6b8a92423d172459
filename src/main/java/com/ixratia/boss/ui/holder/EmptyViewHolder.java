/*
 * Shows an empty-state message, optionally with an icon. The string is either plain text or
 * "text#resourceId", the format built by the initTipsAndIcon helpers.
 */
package com.ixratia.boss.ui.holder;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;

public class EmptyViewHolder extends BaseViewHolder<String> {
    @BindView(R.id.iv_empty)
    ImageView iv_empty;
    @BindView(R.id.empty_text)
    TextView textView;

    public EmptyViewHolder(ViewGroup parent) {
        super(R.layout.layout_empty, parent);
    }

    @Override
    public void bind(String obj, int position) {
        // Null, empty and '#'-free strings are shown as plain text, and the icon is left as it
        // was.
        if (TextUtils.isEmpty(obj) || !obj.contains("#")) {
            textView.setText(obj);
        } else {
            bindTipsAndIcon(obj);
        }
    }

    /**
     * 解析 "提醒文字#icon资源id" 格式，设置提醒文字和icon
     */
    private void bindTipsAndIcon(String obj) {
        // Limit -1 keeps trailing empty parts, so "Nothing#" splits into ["Nothing", ""] and
        // arr[1] exists. Any text after a second '#' is ignored.
        String[] arr = obj.split("#", -1);
        String content = arr[0];
        // -1 means no icon. A non-numeric suffix such as "Nothing#x" leaves it at -1, so only the
        // text is set. Any parsed value, including 0 from the documented example, reaches
        // setImageResource.
        int hasIcon = -1;
        try {
            hasIcon = Integer.parseInt(arr[1]);
        } catch (NumberFormatException ignored) {
        }
        textView.setText(content);
        if (hasIcon != -1) {
            iv_empty.setImageResource(hasIcon);
        }
    }

    public void setTextColor(int colorId) {
        textView.setTextColor(AndroidUtils.getColor(colorId));
    }

    public void setTextSize(float textSize) {
        textView.setTextSize(textSize);
    }

    public void setIvEmptyIcon(int iconId) {
        iv_empty.setBackgroundResource(iconId);
    }

    /**
     * 初始化提醒和icon
     *
     * @param resId  提醒文字的资源id
     * @param hasImg icon
     * @return 返回拼接好的字符串，如： 暂无排行数据#0
     */
    public static String initTipsAndIcon(int resId, int hasImg) {
        // The icon int is formatted with %s, so 0 becomes "#0", which bindTipsAndIcon parses back
        // into 0.
        return String.format("%s#%s", AndroidUtils.getString(resId), hasImg);
    }

    /**
     * 按 {@code initTipsAndIcon(int,int)} 的格式拼接提醒文字和icon
     */
    public static String initTipsAndIcon(String tips, int hasImg) {
        return String.format("%s#%s", tips, hasImg);
    }
}
