// Stand-in for Umeng share (com.umeng.umsdk:share-core): the share platforms the app uses.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
