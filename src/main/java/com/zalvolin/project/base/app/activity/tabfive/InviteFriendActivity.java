/*
 * Screen with only a title bar, captioned for inviting friends.
 */
package com.zalvolin.project.base.app.activity.tabfive;

import com.zalvolin.project.base.app.base.BaseTitleActivity;

/**
 * 邀请好友
 */
public class InviteFriendActivity extends BaseTitleActivity {
	@Override
	protected String getTitleText() {
		return "邀请好友";
	}
}
