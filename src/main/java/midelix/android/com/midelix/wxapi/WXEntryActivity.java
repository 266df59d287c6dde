/*
 * Empty subclass exposing WXCallbackActivity's handling under this wxapi package.
 */
package midelix.android.com.midelix.wxapi;

import ezy.sdk3rd.social.platforms.weixin.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
