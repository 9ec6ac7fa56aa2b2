/*
 * Carries feedback content and contact text, both defaulting to empty strings.
 */
package com.cytaria.jk.alarm.bean

data class FeedbackBean(var content: String = "", var contact: String = "")
