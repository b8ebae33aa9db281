/*
 * Handles WeChat callbacks by inheriting all its behavior from Umeng's WXCallbackActivity.
 */
package com.bradano.myliving.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

/**
 * It adds no members, so every callback uses the base class handling.
 */
class WXEntryActivity : WXCallbackActivity()
