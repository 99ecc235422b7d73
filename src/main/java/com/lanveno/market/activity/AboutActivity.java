/*
 * Shows the about screen: it sets the title and version text, handles clicks on the back row, the
 * update row, the phone number and the WeChat id, and sets up the Weibo follow component. InitView
 * runs once from onCreate after the layout is set and registers this activity as the click
 * listener. onClick then acts on the clicked view's id.
 */
package com.lanveno.market.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveno.market.R;
import com.lanveno.market.util.VersionUpgradeQuick;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.component.view.AttentionComponentView;
import com.sina.weibo.sdk.exception.WeiboException;
import com.melsarel.base.utils.application.ApplicationVersionUtils;
import com.umeng.socialize.utils.Log;

@SuppressLint("NewApi") public class AboutActivity extends AbstractActivity implements View.OnClickListener
{
	private TextView titlebar_title;
	private TextView about_tel_tv;
	private TextView about_weixin_tv;
	private LinearLayout ll_back;
	private TextView ver_info;
	
	private RelativeLayout update;
	
	private AttentionComponentView mAttentionView;
	/**
	 * Account uid passed to the Weibo follow component's request parameters in InitView.
	 */
	private final String LWTX_WEIBO_UID = "YOUR_WEIBO_UID";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before InitView, because every findViewById there looks up views
		// in it.
		setContentView(R.layout.activity_about);
		
		InitView();
	}
	
	private void InitView()
	{
		setStatusBarBackground(getResources().getColor(R.color.app_recommend_status_bar_color));
		
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setText(R.string.about_title);
		titlebar_title.setOnClickListener(this);
		
		about_tel_tv = (TextView) findViewById(R.id.about_tel_tv);
		about_tel_tv.setOnClickListener(this);
		
		about_weixin_tv = (TextView) findViewById(R.id.about_weixin_tv);
		about_weixin_tv.setOnClickListener(this);
		
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		
		ver_info = (TextView) findViewById(R.id.ver_info);
		// The installed package's version name fills the first placeholder of the
		// about_update_tips format string. Without a placeholder, the version name is not shown.
		ver_info.setText(String.format(getResources().getString(R.string.about_update_tips), ApplicationVersionUtils.getVersionName(this)));
		
		update = (RelativeLayout) findViewById(R.id.update);
		update.setOnClickListener(this);
		
		findViewById(R.id.about_weixin_ll).setOnClickListener(this);
		findViewById(R.id.about_weibo_ll).setOnClickListener(this);
		
		LinearLayout.LayoutParams layoutp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT); 
		layoutp.gravity=Gravity.CENTER; 
		View weixinView = LayoutInflater.from(this).inflate(R.layout.about_share_weixin, null);
		weixinView.findViewById(R.id.about_share_weixin_ll).setOnClickListener(this);
		weixinView.findViewById(R.id.about_share_wx_tv).setOnClickListener(this);
		Bitmap bt_logo = BitmapFactory.decodeResource(getResources(), R.drawable.lw_weixin);
		
		mAttentionView = (AttentionComponentView)findViewById(R.id.attentionView);
		// The auth listener only logs. A successful authorization logs whether the parsed token
		// is valid, and a cancel does nothing.
		mAttentionView.setAttentionParam(AttentionComponentView.RequestParam.createRequestParam("YOUR_WEIBO_APP_KEY",LWTX_WEIBO_UID,
				"",new WeiboAuthListener() {
					
					@Override
					public void onWeiboException(WeiboException e) {
						Log.w(e.getMessage());
					}
					
					@Override
					public void onComplete(Bundle values) {
						Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
						Log.w(String.valueOf(token.isSessionValid()));
					}
					
					@Override
					public void onCancel() {
					}
				}));
	}
	
	@Override
	public void onClick(View v)
	{
		// The title bar and the WeChat and Weibo rows also use this listener but have no case
		// here, so clicks on them do nothing.
		switch (v.getId())
		{
		case R.id.ll_back:
			finish();
			break;
		
		case R.id.update:			
			VersionUpgradeQuick.versionUpgradeChildFore(AboutActivity.this);
			break;
			
		case R.id.about_tel_tv:
			// ACTION_DIAL only opens the dialer with the shown number filled in; for example, the
			// text 4001234567 becomes tel:4001234567. The user still places the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + about_tel_tv.getText()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			// The about screen closes once the dialer starts, so returning from the dialer lands
			// on the screen before it.
			finish();
			break;

		case R.id.about_weixin_tv:
			ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// Copies the shown WeChat id as plain text under the label "text", replacing the
			// current primary clip, then confirms with a toast.
			ClipData myClip = ClipData.newPlainText("text", about_weixin_tv.getText());
			myClipboard.setPrimaryClip(myClip);
			
			Toast.makeText(AboutActivity.this, R.string.feedback_copy_tips, Toast.LENGTH_SHORT).show();
			
			break;
		}
	}
}
