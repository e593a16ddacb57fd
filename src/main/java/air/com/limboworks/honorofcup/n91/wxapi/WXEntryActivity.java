/*
 * Activity that receives WeChat replies, using all of its parent's behavior.
 */
package air.com.limboworks.honorofcup.n91.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

}
