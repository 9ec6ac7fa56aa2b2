/*
 * Wraps a nullable list of strings under a single data field.
 */
package com.cytaria.jk.alarm.bean

class RmSearchBean(var data: List<String>? = null)
