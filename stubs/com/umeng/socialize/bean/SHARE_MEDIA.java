// Plain stand-in for Umeng share's platform enum, written for this app (the platforms the app names).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
