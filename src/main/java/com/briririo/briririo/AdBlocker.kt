/*
 * Decides whether a WebView request URL should be refused by checking its scheme, then its host
 * against a domain set, then the whole lowercased URL against path keywords. Each domain or
 * keyword match increments a shared counter that resetCount sets back to zero. Any exception
 * thrown during these checks makes isBlocked return false, so the request is not blocked.
 */
package com.briririo.briririo

import android.net.Uri
import java.util.Locale

/**
 * Lightweight host/keyword based request filter.
 * Blocks common ad, popup and tracker resources inside the app WebViews.
 */
object AdBlocker {
    /**
     * Each entry matches the host exactly or as a dot-separated suffix, so "ads.doubleclick.net"
     * matches but "notdoubleclick.net" does not.
     */
    private val blockedDomains = setOf(
        "doubleclick.net",
        "googlesyndication.com",
        "googleadservices.com",
        "google-analytics.com",
        "googletagmanager.com",
        "connect.facebook.net",
        "facebook.net",
        "amazon-adsystem.com",
        "bat.bing.com",
        "ads.microsoft.com",
        "adnxs.com",
        "adsrvr.org",
        "adform.net",
        "criteo.com",
        "criteo.net",
        "taboola.com",
        "outbrain.com",
        "zedo.com",
        "rubiconproject.com",
        "pubmatic.com",
        "openx.net",
        "casalemedia.com",
        "scorecardresearch.com",
        "quantserve.com",
        "moatads.com",
        "media.net",
        "advertising.com",
        "contextweb.com",
        "33across.com",
        "yieldmo.com",
        "smartadserver.com",
        "hotjar.com",
        "mixpanel.com",
        "segment.com",
        "segment.io",
        "amplitude.com",
        "fullstory.com",
        "mouseflow.com",
        "clarity.ms",
        "popads.net",
        "popcash.net",
        "propellerads.com",
        "propellerads.net",
        "exoclick.com",
        "trafficjunky.com",
        "juicyads.com",
        "hilltopads.net",
        "onclicka.com",
        "onclickads.net",
        "pushground.com",
        "push.house"
    )

    private val blockedKeywords = listOf(
        "/ads/", "/ads?", "/ad/", "/ad?", "/adserver/", "/advert/", "/advertising/",
        "/bannerads/", "/banner/", "/doubleclick/", "/pagead/", "/googleadservices/",
        "/googlesyndication/", "/adservice/", "/adsystem/", "/adsbygoogle/",
        "/tracking/", "/tracker/", "/analytics/", "/pixel/", "/beacon/",
        "/telemetry/", "/clicktrack/", "/click-tracking/", "/track/",
        "/popup/", "/popup?", "/popup.js", "/popupad/", "/popupads/",
        "/popunder/", "/pop-under/", "/popunder.js", "/popads/", "/popcash/",
        "/ads.js", "/ad.js", "advert.js", "advertisement.js", "popunder.js", "popup.js"
    )

    private val trackingParameters = listOf(
        "utm_source", "utm_medium", "utm_campaign", "utm_term", "utm_content",
        "gclid", "fbclid", "msclkid", "dclid"
    )

    /**
     * Only isBlocked raises this value and only resetCount lowers it.
     */
    var blockedCount: Int = 0
        private set

    fun isBlocked(url: String): Boolean = try {
        if (url.isBlank()) false else {
            // Lowercasing with Locale.US keeps the scheme and keyword checks independent of the
            // device language.
            val lower = url.lowercase(Locale.US)
            // Local file pages are never blocked; any other non-http(s) scheme is.
            if (lower.startsWith("file:///")) false else if (!lower.startsWith("http://") && !lower.startsWith("https://")) true else {
                val uri = Uri.parse(url)
            val host = uri.host?.lowercase(Locale.US).orEmpty()
            if (host.isEmpty()) false else {
                val domainBlocked = blockedDomains.any { blocked -> host == blocked || host.endsWith(".$blocked") }
                // A domain match returns at once and is counted once, so the keyword checks are
                // skipped for it.
                if (domainBlocked) { blockedCount++; true } else {
                    val keywordBlocked = blockedKeywords.any { keyword -> lower.contains(keyword) }
                    if (keywordBlocked) { blockedCount++; true } else {
                        val query = uri.query?.lowercase(Locale.US)
                        // Tracking parameters are looked up but never cause a block.
                        if (query != null) {
                            trackingParameters.any { param -> query.contains("$param=") }
                        }
                        false
                    }
                }
            }
            }
        }
    } catch (_: Exception) { false }

    /**
     * Zeroes the counter only; the block lists are unchanged.
     */
    fun resetCount() { blockedCount = 0 }
}
