package com.ixratia.boss.ui.callback;

import com.ixratia.boss.entity.NewsDetailFontType;

/**
 * What the article page's display dialog reports: the brightness picked on its bar (0–255) and the
 * body font size picked in its font row.
 */
public interface BrightnessCallback {
    void screenBrightness(int brightness);

    void font(NewsDetailFontType detailFontType);
}
