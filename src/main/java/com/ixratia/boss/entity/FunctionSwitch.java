/*
 * Exposes feature flags read from a nested private android block. Each public method returns false
 * when that block is null and otherwise returns the matching field. Callers get one plain boolean
 * per feature without null-checking the configuration.
 */
package com.ixratia.boss.entity;

/**
 * 功能开关
 */

public class FunctionSwitch {
    /**
     * While this is null, every switch reads false.
     */
    private Android android;

    // 首页视频第三方化开关
    public boolean enableThirdPartyVideo() {
        // The && short-circuits, so the nested getter runs only when android is set.
        return android != null && android.enableThirdPartyVideo();
    }

    /**
     * Backed by article_loading_optimize_fragment, whose name does not match the method's.
     */
    public boolean enableWebViewOptimization() {
        return android != null && android.enableWebViewOptimization();
    }

    // 分享加积分开关
    public boolean enableShareAddScore() {
        return android != null && android.enableShareAddScore();
    }

    // 阅读加积分开关
    public boolean enableReadAddScore() {
        return android != null && android.enableReadAddScore();
    }

    public boolean enablePreLoad() {
        return android != null && android.enablePreLoad();
    }

    public boolean enableImageSizeOptimize() {
        return android != null && android.enableImageSizeOptimize();
    }

    public boolean enableImageUrlOptimize() {
        return android != null && android.enableImageUrlOptimize();
    }

    // 早安闹钟支持开关
    public boolean enableMorningClock() {
        return android != null && android.enableMorningClock();
    }

    /**
     * Every field defaults to false, so a flag that is never set reads as disabled.
     */
    private static class Android {

        private boolean enable_thirdparty_video;
        private boolean article_loading_optimize_fragment;
        private boolean enable_share_add_score;
        private boolean enable_read_add_score;
        private boolean enable_pre_load;
        private boolean image_size_optimize;
        private boolean image_url_optimize;
        private boolean enable_morning_clock;

        boolean enableThirdPartyVideo() {
            return enable_thirdparty_video;
        }

        /**
         * This is the one getter whose field name differs from its own name.
         */
        boolean enableWebViewOptimization() {
            return article_loading_optimize_fragment;
        }

        public boolean enableShareAddScore() {
            return enable_share_add_score;
        }

        public boolean enableReadAddScore() {
            return enable_read_add_score;
        }

        public boolean enablePreLoad() {
            return enable_pre_load;
        }

        boolean enableImageSizeOptimize() {
            return image_size_optimize;
        }

        boolean enableImageUrlOptimize() {
            return image_url_optimize;
        }

        boolean enableMorningClock() {
            return enable_morning_clock;
        }
    }
}
