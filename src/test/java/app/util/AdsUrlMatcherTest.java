/*
 * Checks AdsUrlMatcher.isAdsUrl, a static predicate on a URL string, against known ad routes and
 * near misses.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Banner and splash ad links: which addresses the app opens as its own ad routes. */
public class AdsUrlMatcherTest {

    @Test
    public void knownAdRoutesMatch() {
        assertTrue(AdsUrlMatcher.isAdsUrl("https://h/ads.html?voucher_list=12"));
        assertTrue(AdsUrlMatcher.isAdsUrl("https://h/ads.html/play?course_id=5&lesson_id=9"));
        assertTrue(AdsUrlMatcher.isAdsUrl("https://h/ads.html/easemob?before_or_after=1&seat=A12"));
        // Routes keyed by the t query value match without a host or ads.html path, and the second
        // one has no ? at all.
        assertTrue(AdsUrlMatcher.isAdsUrl("x?t=eCommerce&platform=tb&type=shop&id=7"));
        assertTrue(AdsUrlMatcher.isAdsUrl("t=scanQR&type=2"));
    }

    @Test
    public void otherAddressesDoNotMatch() {
        // A course id with a leading zero fails, and so does the voucher query on a page other
        // than ads.html.
        assertFalse(AdsUrlMatcher.isAdsUrl("https://h/ads.html/play?course_id=05&lesson_id=9"));
        assertFalse(AdsUrlMatcher.isAdsUrl("https://h/index.html?voucher_list=12"));
        assertFalse(AdsUrlMatcher.isAdsUrl(""));
    }

    @Test
    public void nullAddressCountsAsAd() {
        // Null counts as an ad URL while the empty string does not.
        assertTrue(AdsUrlMatcher.isAdsUrl(null));
    }
}
