// Stand-in for rxpermissions' request result (not served): the permissions asked for and whether all were granted.
package com.tbruyelle.rxpermissions2

class Permission(val name: String, val granted: Boolean)
