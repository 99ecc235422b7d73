/*
 * Shows a two-button confirmation for upgrading to the VersionEntity passed in the intent.
 * onCreate must call setView, setValue and setListener in that order, because the later steps use
 * the widgets found first. setValue builds the message from the stored download progress and from
 * whether the network type is 1. It also splits the screen width between the two buttons. The
 * confirm button passes the entity to the static callback before closing, and the other button
 * only closes.
 */
package com.lanveno.market.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanveno.market.downmanager.DownloadEntity;
import com.lanveno.market.downmanager.DownloadFileUtil;
import com.lanveno.market.entity.VersionEntity;
import com.lanveno.market.util.VersionUpgradeUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.component.ToastUtil;

public class VersionUpgradeActivity extends AbstractActivity {
	
	/**
	 * Extra key under which callers must put a Serializable VersionEntity.
	 */
	public static final String INTENT_KEY_VERSION_ENTITY = "versionEntity";
	private TextView mTvTitle;
	private TextView mTvMessage;
	private Button mBtnRight;
	private Button mBtnLeft;
	private VersionEntity entity;
	/**
	 * Static, so one callback is shared by every instance and outlives them; if it is unset,
	 * confirm only closes the screen.
	 */
	public static StartVersionUpgradeInterface mStartVersionUpgradeInterface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_version_upgrade);
		setView();
		setValue();
		setListener();
	}
	
	private void setView(){
		mTvTitle = (TextView)findViewById(R.id.txt_dialog_confirm_title);
		mTvMessage = (TextView)findViewById(R.id.txt_dialog_confirm_message);
		mBtnRight = (Button)findViewById(R.id.btn_dialog_confirm_right);
		mBtnLeft = (Button)findViewById(R.id.btn_dialog_confirm_left);
	}
	
	private void setValue(){
		// With no extra, finish() is requested but onCreate still goes on to setListener, and
		// entity stays null.
		if(!getIntent().hasExtra(INTENT_KEY_VERSION_ENTITY)){
			ToastUtil.ToastLengthShort(this, getString(R.string.str_operate_fail));
			finish();
		}else{
			entity = (VersionEntity) getIntent().getSerializableExtra(INTENT_KEY_VERSION_ENTITY);
			// Stays 0 when no stored download entry matches the entity.
			int downloadPercent = 0;
			DownloadEntity downloadEntity = VersionUpgradeUtil.getDownloadEntityFromDb(this,entity);
			if(downloadEntity!=null){
				downloadPercent= DownloadFileUtil.getProgressPercentage(downloadEntity);
			}
			
			// isWifi is true only when getNetType returns 1.
			boolean isWifi = NetWorkUtil.getNetType(this) != 1 ? false :true;
			
			mTvTitle.setText(getString(R.string.str_upgrade_confirm_title));
			mBtnLeft.setText(getString(R.string.str_submit));
			mBtnRight.setText(getString(R.string.str_upgrade_btn_next));
			mTvMessage.setText(VersionUpgradeUtil.getUpgradeMessage(this, entity,isWifi, downloadPercent));
			// Screen width less 22 pixels, split in two: a 720 pixel screen gives 698, so each
			// button gets 349; integer division drops an odd pixel.
			int width = (ScreenUtil.getScreenWidth(this)-20-2);
			mBtnLeft.setWidth(width/2);
			mBtnRight.setWidth(width/2);
		}
		
	}
	private void setListener(){
		mBtnLeft.setOnClickListener(listener);
		mBtnRight.setOnClickListener(listener);
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 确认按钮
			if (v.getId() == R.id.btn_dialog_confirm_left) {
				if(mStartVersionUpgradeInterface != null) {
					mStartVersionUpgradeInterface.onStart(entity);
				}
				VersionUpgradeActivity.this.finish();
			} else {
				if (v.getId() == R.id.btn_dialog_confirm_right) {
					// 取消按钮
					VersionUpgradeActivity.this.finish();
				}
			}
		}
	};
	
	public interface StartVersionUpgradeInterface {
		public void onStart(VersionEntity entity);
	}

}
