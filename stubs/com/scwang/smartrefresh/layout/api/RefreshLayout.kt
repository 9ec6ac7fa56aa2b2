// Stand-in for SmartRefreshLayout 1.x (not served): the layout type its listeners are handed.
package com.scwang.smartrefresh.layout.api

interface RefreshLayout
