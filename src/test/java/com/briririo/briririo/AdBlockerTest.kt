/*
 * Robolectric unit tests for how AdBlocker.isBlocked judges each URL and for its blockedCount,
 * which persists between calls. Since the count is shared across tests, reset clears it before
 * each one so counting assertions start at zero.
 */
package com.briririo.briririo

import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdBlockerTest {
    @Before
    fun reset() = AdBlocker.resetCount()

    @Test
    fun checksRequestUrls() {
        assertTrue(AdBlocker.isBlocked("https://doubleclick.net/x"))
        assertFalse(AdBlocker.isBlocked("https://example.com/page"))
    }

    @Test
    fun countsBlocksAndResets() {
        AdBlocker.isBlocked("https://criteo.com/x")
        AdBlocker.isBlocked("https://example.com/ads/1.png")
        AdBlocker.isBlocked("https://example.com/")
        // Only the criteo host and the /ads/ path count as blocks, and the bare example.com page
        // does not, giving two.
        assertEquals(2, AdBlocker.blockedCount)
        AdBlocker.resetCount()
        assertEquals(0, AdBlocker.blockedCount)
    }

    @Test
    fun subdomainBlockedButLookAlikeNot() {
        assertTrue(AdBlocker.isBlocked("https://ads.doubleclick.net/x"))
        // Subdomains of a listed domain match, but a host that merely ends in the same letters
        // must not.
        assertFalse(AdBlocker.isBlocked("https://notdoubleclick.net/x"))
    }

    @Test
    fun keywordInPathBlocks() {
        assertTrue(AdBlocker.isBlocked("http://example.com/static/popunder.js"))
        assertTrue(AdBlocker.isBlocked("https://example.com/js/ads.js"))
        // Keywords must match whole path words: lazyload and uploads contain ad-like letters yet
        // pass.
        assertFalse(AdBlocker.isBlocked("https://example.com/js/lazyload.js"))
        assertFalse(AdBlocker.isBlocked("https://example.com/js/uploads.js"))
    }

    @Test
    fun otherSchemeRefusedWithoutCount() {
        // A non-web scheme returns true yet leaves the count at zero, so refusals are not counted
        // as blocks.
        assertTrue(AdBlocker.isBlocked("intent://example.com"))
        assertEquals(0, AdBlocker.blockedCount)
    }

    @Test
    fun fileBlankAndHostlessPass() {
        assertFalse(AdBlocker.isBlocked("file:///android_asset/ads/index.html"))
        assertFalse(AdBlocker.isBlocked("  "))
        assertFalse(AdBlocker.isBlocked("https:///ads/x"))
        assertEquals(0, AdBlocker.blockedCount)
    }

    @Test
    fun trackingParameterAloneDoesNotBlock() {
        assertFalse(AdBlocker.isBlocked("https://example.com/?utm_source=x&gclid=1"))
    }

    @Test
    fun turkishDefaultLocaleGivesSameResult() {
        val saved = Locale.getDefault()
        Locale.setDefault(Locale.forLanguageTag("tr-TR"))
        try {
            assertTrue(AdBlocker.isBlocked("HTTPS://STATIC.DOUBLECLICK.NET/"))
            assertTrue(AdBlocker.isBlocked("HTTPS://EXAMPLE.COM/PIXEL/1.GIF"))
        } finally {
            Locale.setDefault(saved)
        }
    }
}
