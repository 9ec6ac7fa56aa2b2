/*
 * Holds a protocol type and URL, either of which may be null.
 */
package com.cytaria.jk.alarm.bean

data class AgreementEntry(val protocolType: Int?, val protocolUrl: String?)
