package com.ixratia.boss.base.widget;

import com.ixratia.boss.utils.AndroidUtils;

/**
 * Measures of the feed row that shows three pictures side by side. GAP is the space between two
 * pictures, in px; the image loader sizes each picture as a third of the list width less the two
 * gaps.
 */
public class ThreeImageLayout {

    public static final int GAP = AndroidUtils.dp(4);
}
