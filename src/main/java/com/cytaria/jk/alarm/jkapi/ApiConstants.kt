/*
 * Resolves a host type code to the base URL that Retrofit clients are built on.
 */
package com.cytaria.jk.alarm.jkapi

const val IS_DEBUG = false

const val NEW_URL = 1

const val RING_URL = 4

const val debugUrl = "https://t-app-api.alarm.example/"

const val newUrl = "https://app-api.alarm.example/"

const val BaseRingUrl = "https://api.kuyinyun.com/"
fun getHost(type: Int): String {
    // stays uninitialized for unknown types, so reading it below throws
    lateinit var host: String
    when (type) {
        NEW_URL -> {
            // The jk.alarm.host system property overrides either host; with IS_DEBUG false this
            // branch yields newUrl.
            host = System.getProperty("jk.alarm.host") ?: if (IS_DEBUG) debugUrl else newUrl
        }
        RING_URL -> {
            host = System.getProperty("jk.alarm.host") ?: BaseRingUrl
        }
    }
    return host
}
