package com.ixratia.boss;

import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The test clock stands still while Robolectric runs what is due, so a scroller that reposts itself until its time
 * is up (the pull-to-refresh header's auto refresh) would never end there. Each look at the animation clock lets a
 * millisecond pass, as it does on a device.
 */
@Implements(AnimationUtils.class)
public class ShadowAnimationClock {

    @Implementation
    protected static long currentAnimationTimeMillis() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        return SystemClock.uptimeMillis();
    }
}
