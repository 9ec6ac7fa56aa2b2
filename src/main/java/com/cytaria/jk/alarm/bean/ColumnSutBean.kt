/*
 * Wraps a nullable list of columns, each with id, name and selection flag.
 */
package com.cytaria.jk.alarm.bean

class ColumnSutBean(var data: Data? = null) {
    class Data(var cols: List<Col>? = null) {
        class Col(var id: String = "", var name: String? = null, var isSelected: Boolean = false)
    }
}
