/*
 * Shows the user agreement text fetched for the app's current version name. onCreate sets up the
 * title bar and the back button and then calls getAgreement. getAgreement checks the network and
 * shows a waiting dialog. It then runs the GetAgreementFactory request through the background call
 * of AsyncTaskEmulate. When the request returns, the post call dismisses the dialog. It then
 * either puts the "content" value into the agreement TextView or shows the service message in a
 * toast and writes a log line.
 */
package com.lanveno.market.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveno.market.factory.GetAgreementFactory;
import com.lanveno.market.util.CustomDialog;
import com.lanveno.market.util.DialogFactory;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.application.ApplicationVersionUtils;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;

import java.util.Map;

public class UserAgreementActivity extends AbstractActivity {
    private LinearLayout ll_back;
    private TextView titlebar_title;
    private Context mContext;
    private TextView agreement;
	/**
	 * Used as the tag for the log line written to the SD card when the agreement request fails.
	 */
	private String TAG=UserAgreementActivity.class.getSimpleName();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_agreement);
        mContext = this;
        
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText(R.string.webview);
        ll_back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        agreement = (TextView) findViewById(R.id.agreement);
    	// The version name is read once here and handed to GetAgreementFactory as the only request
    	// argument besides the context.
    	String verName = ApplicationVersionUtils.getVersionName(mContext);
    	getAgreement(mContext,verName);
    }
    
    private void getAgreement(final Context mContext, final String verName) {
        
        // With no network only a toast is shown: no dialog opens, no request starts, and the
        // TextView keeps whatever the layout gives it.
        if (!NetWorkUtil.isNetworkAvailable(mContext)) {
            ToastUtil.ToastLengthShort(mContext, getString(R.string.check_network));
           
        }else{
             
            // The dialog is created before the task starts so that the post call can reach it;
            // handle dismisses it first, on both the success and the failure branch.
            final CustomDialog dialog = DialogFactory.showLoginWaitingDialog(mContext);
            
            AsyncTaskEmulate.startAsyncTask(
                    new AsyncTaskEmulate.PrepareCall<Void>() {
                        @Override
                        public Void call() {
                            // Nothing needs preparing, so the prepare step just returns null.
                            return null;
                        }
                    },
                    new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
                        @Override
                        public Map<String, Object> call(AsyncTaskEmulate.IProgressListener progressListener) {
                            
                        	GetAgreementFactory factory = new GetAgreementFactory();
                            // The factory's result map is handed unchanged to handle below, which
                            // reads its status through RetStatus.
                            return factory.getAgreement(mContext,verName);
                        }
                    },
                    new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
                        @Override
                        public void handle(Map<String, Object> result) {
                        	dialog.dismiss();
                            if (RetStatus.isAccessServiceSucess(result)){ //判断服务调用所返回的状态(是否执行成功)
                                try {
                                	// Appending "" means a missing "content" key gives the text
                                	// "null" rather than a NullPointerException.
                                	String content = result.get("content")+"";
                          			agreement.setText(content);
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The service code is only written to the log; the user sees just
                                // the message.
                                int ret = RetStatus.getServiceCode(result);
                                String message = RetStatus.getServiceMessage(result);
                                ToastUtil.ToastLengthShort(mContext, message);
                            	FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "获取用户协议失败ret "+ret +" message "+message, true);
                            }
                        } 
                    },
                    null);
        }
    }
}
