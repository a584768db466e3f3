// Stand-in for DylanCaiCoding/LoadingHelper 2.x (com.dylanc:loadinghelper, not served): the view types.
package com.dylanc.loadinghelper

enum class ViewType {
    TITLE, LOADING, CONTENT, ERROR, EMPTY
}
