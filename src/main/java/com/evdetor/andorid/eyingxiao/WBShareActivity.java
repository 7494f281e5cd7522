/*
 * An activity that inherits the share-callback handling of its social SDK base class unchanged.
 */
package com.evdetor.andorid.eyingxiao;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
