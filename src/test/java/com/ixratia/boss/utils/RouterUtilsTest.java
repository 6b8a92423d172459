/*
 * Checks how RouterUtils handles route strings under Robolectric, with no screen involved.
 */
package com.ixratia.boss.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The route checks and the origin address carried in a route, for each form of route that the router opens. */
@RunWith(RobolectricTestRunner.class)
public class RouterUtilsTest {

    @Test
    public void routeChecksKnowEachFormThatTheRouterOpens() {
        // A bare route, one with a leading slash and a full address ending in the same path all
        // count as a news flash.
        assertTrue(RouterUtils.isNewsFlash("detail_newsflash?itemId=7"));
        assertTrue(RouterUtils.isNewsFlash("/detail_newsflash?itemId=7"));
        assertTrue(RouterUtils.isNewsFlash("https://news-portal.example/detail_newsflash?itemId=7"));
        assertTrue(RouterUtils.isCustomNav("/nav_custom?subnavId=62"));
        // A subnavId alone does not make a custom nav; the path has to be nav_custom.
        assertFalse(RouterUtils.isCustomNav("/nav_recom?subnavId=59"));
    }

    @Test
    public void originAddressWithItsOwnQueryComesBackWhole() {
        String origin = "https://media.example/v/9?from=feed&lang=en";
        // The origin holds its own ? and &, yet queryUrl must hand back every character of it
        // after buildVideoDetail has wrapped it into the route.
        assertEquals(origin, RouterUtils.queryUrl(RouterUtils.buildVideoDetail("detail_video?itemId=9", origin)));
    }
}
