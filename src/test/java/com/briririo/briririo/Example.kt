/*
 * Command-line demo that classifies each argument in order, with the final count totalling blocks
 * across all of them.
 */
package com.briririo.briririo

/** Prints whether each URL given is blocked or allowed, then the count of blocks. */
fun main(args: Array<String>) {
    for (url in args) println("${if (AdBlocker.isBlocked(url)) "blocked" else "allowed"}  $url")
    println("blockedCount: ${AdBlocker.blockedCount}")
}
