/*
 * Inherits all WeChat callback handling from the social SDK's WXCallbackActivity.
 */
package com.cydanix.`fun`.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity: WXCallbackActivity()
