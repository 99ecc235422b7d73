/*
 * Runs a feedback screen where the user types feedback text and a contact, and the text is capped
 * at MAXLEN units: a char below 0x80 counts 1 and any other char counts 2. A TextWatcher on the
 * content field trims typing back to that cap and refreshes a "count/MAXLEN" label. Tapping the
 * title-bar right text sends a user whose stored id is not positive to LoginActivity. Otherwise
 * checkRequestData validates both fields and stores the trimmed values in contact_way and option,
 * which submitFeedback then posts through an Executable. The shown phone text can also be copied
 * to the clipboard or opened in the dialer.
 */
package com.lanveno.market.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveno.market.R;
import com.lanveno.market.factory.FeedbackFactory;
import com.lanveno.market.util.CustomDialog;
import com.lanveno.market.util.DialogFactory;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.threads.Executable;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.Map;

/**
 * 意见反馈
 *
 */
public class FeedbackActivity extends AbstractActivity implements
		View.OnClickListener {
	/**
	 * 反馈信息的最大字符数
	 */
	private final int MAXLEN = 500;
	private LinearLayout ll_back;// 标题栏返回按钮
	private TextView tv_right;// 标题栏右侧控件

	/**
	 * 反馈建议EditText
	 */
	private EditText feedback_content_et;// 反馈建议
	/**
	 * 联系方式EditText
	 */
	private EditText feedback_links_et;// 联系方式
	private TextView titlebar_title;

	private RelativeLayout rl_qq;
	private RelativeLayout rl_tel;
	private TextView feedback_tel_tv;
	private TextView feedback_content_count_tv;
	/**
	 * Kept in a field so the same instance can be detached and reattached while the watcher
	 * rewrites the field's text.
	 */
	private TextWatcher mTextWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * set content view
		 */
		setContentView(R.layout.activity_feedback);
		// Must follow setContentView, because every findViewById in InitView looks inside that
		// layout.
		InitView();
	}

	/**
	 * 初始化界面控件
	 */
	private void InitView() {
		setStatusBarBackground(getResources().getColor(R.color.app_recommend_status_bar_color));
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setText(R.string.feedback_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText(R.string.feedback_submit);
		tv_right.setVisibility(View.VISIBLE);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		// 返回按钮
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);

		tv_right.setOnClickListener(this);

		rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
		rl_qq.setOnClickListener(this);
		rl_tel = (RelativeLayout) findViewById(R.id.rl_tel);
		rl_tel.setOnClickListener(this);
		feedback_tel_tv = (TextView) findViewById(R.id.feedback_tel_tv);
		feedback_content_count_tv = (TextView) findViewById(R.id.feedback_content_count_tv);
		feedback_tel_tv.setOnClickListener(this);
		feedback_content_et = (EditText) findViewById(R.id.feedback_content_et);
		feedback_links_et = (EditText) findViewById(R.id.feedback_links_et);

		((ImageView) findViewById(R.id.feedback_call_img))
				.setOnClickListener(this);
		((ImageView) findViewById(R.id.feedback_copy_img))
				.setOnClickListener(this);
		// Builds mTextWatcher first, so the listener added on the next line is not null.
		initTextWatcher();
		feedback_content_et.addTextChangedListener(mTextWatcher);
	}

	private void initTextWatcher() {
		mTextWatcher = new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field itself rather than s; both hold the current content.
				Editable editable = feedback_content_et.getText();
				int len = length(editable.toString());
				// The limit is applied once the count reaches MAXLEN, not only above it. substring
				// keeps whole chars while their total in length()'s units stays within MAXLEN, so a
				// 2-unit char that would cross the limit is dropped entirely.
				if (MAXLEN <= len) {
					// Saves the caret end, because setText replaces the whole content and the
					// caret is put back afterwards.
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					String newStr = substring(str, MAXLEN);
					// Detaching the watcher keeps setText from firing onTextChanged again on the
					// trimmed text.
					feedback_content_et.removeTextChangedListener(mTextWatcher);
					feedback_content_et.setText(newStr);
					feedback_content_et.addTextChangedListener(mTextWatcher);
					editable = feedback_content_et.getText();
					int newLen = editable.length();
					// Clamps the caret to the shorter text. For example, with 250 non-ASCII chars
					// already present (500 units), typing a 251st char at the end leaves the caret
					// at 251. The trimmed text is 250 chars, so the caret moves to 250.
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					Selection.setSelection(editable, selEndIndex);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The label counts units, not chars, so "ab中" shows "4/500".
				feedback_content_count_tv.setText(length(feedback_content_et
						.getText().toString()) + "/" + MAXLEN);
			}
		};
	}

	/**
	 * Filled by checkRequestData and read later inside onRun, so validation must run before the
	 * request is started.
	 */
	private String contact_way = null;
	private String option = null;

	/**
	 * Applies the checks in order. The first failing check shows its toast and the method returns
	 * false. The contact must pass at least one of the StringUtil email, cellphone or QQ checks.
	 */
	private boolean checkRequestData() {
		boolean ret = true;
		contact_way = feedback_links_et.getText().toString().trim();
		option = feedback_content_et.getText().toString().trim();
		if (option.isEmpty()) {
			ret = false;
			Toast.makeText(this, R.string.feedback_none_content,
					Toast.LENGTH_SHORT).show();
		} else if (MAXLEN < length(option)) {
			ret = false;
			Toast.makeText(this, R.string.feedback_max_content,
					Toast.LENGTH_SHORT).show();
		} else if (contact_way.isEmpty()) {
			ret = false;
			Toast.makeText(this, R.string.feedback_none_content_way,
					Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.checkEmail(contact_way)
				&& !StringUtil.isCellphone(contact_way)
				&& !StringUtil.isQQ(contact_way)) {
			ret = false;
			Toast.makeText(this, R.string.feedback_no_content_way,
					Toast.LENGTH_SHORT).show();
		}

		return ret;
	}

	private void submitFeedback() {
		/**
		 * check request data
		 */
		if (checkRequestData()) {
			// The waiting dialog is dismissed at the end of postResult on both the success and the
			// failure path.
			final CustomDialog dialog = DialogFactory
					.showLoginWaitingDialog(this);
			new Executable<Map<String, Object>>(getApplicationContext()) {

				@Override
				public void postResult(Map<String, Object> result) {
					// On success the activity finishes. Otherwise a non-empty "msg" entry in the
					// result replaces the default failure text.
					if (RetStatus.isAccessServiceSucess(result)) {
						Toast.makeText(FeedbackActivity.this,
								R.string.feedback_success, Toast.LENGTH_SHORT)
								.show();
						finish();
					} else {
						String errorMsg = getString(R.string.feedback_fail);
						if (result != null && result.containsKey("msg")) {
							String msg = (String) result.get("msg");
							if (!TextUtils.isEmpty(msg)) {
								errorMsg = msg;
							}
						}
						Toast.makeText(FeedbackActivity.this, errorMsg,
								Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
				}

				@Override
				public Map<String, Object> onRun(Object... arg) {
					// Looks up the account stored for the saved user id. If it is empty, the
					// numeric user id itself is sent as userName.
					String userName = MarketSharePrefs.getAccount(
							FeedbackActivity.this,
							MarketSharePrefs.getUserId(getApplicationContext()));
					if (TextUtils.isEmpty(userName)) {
						userName = String.valueOf(MarketSharePrefs
								.getUserId(FeedbackActivity.this));
					}
					return new FeedbackFactory(FeedbackActivity.this)
							.postFeedback(userName, contact_way, option);
				}
			}.start(null);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// This case and feedback_copy_img both copy feedback_tel_tv's text, the same text that the
		// call actions dial.
		case R.id.rl_qq: {
			ClipboardManager myClipboard;
			myClipboard = (ClipboardManager) this
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData myClip = ClipData.newPlainText("text",
					feedback_tel_tv.getText());
			myClipboard.setPrimaryClip(myClip);
			Toast.makeText(this, R.string.feedback_copy_tips,
					Toast.LENGTH_SHORT).show();
		}
			break;
		case R.id.feedback_copy_img: {
			ClipboardManager myClipboard;
			myClipboard = (ClipboardManager) this
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData myClip = ClipData.newPlainText("text",
					feedback_tel_tv.getText());
			myClipboard.setPrimaryClip(myClip);
			Toast.makeText(this, R.string.feedback_copy_tips,
					Toast.LENGTH_SHORT).show();
		}
			break;
		case R.id.rl_tel: {
			// ACTION_DIAL only opens the dialer with the number filled in; the call is not placed.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + feedback_tel_tv.getText()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
			break;
		case R.id.feedback_call_img: {
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + feedback_tel_tv.getText()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_right:// 标题栏右侧
			int userId = MarketSharePrefs
					.getUserId(view.getContext().getApplicationContext());
			// A user id of zero or less counts as not logged in. The login screen opens with extra
			// type "pct", and submission is not retried here.
			if(userId<=0){
				Intent login_intent = new Intent(view.getContext(),
						LoginActivity.class);
				login_intent.putExtra("type", "pct");
				view.getContext().startActivity(login_intent);
			}else{
				submitFeedback();
			}
			break;
		}
	}

	/**
	 * c / 0x80 is 0 only for chars below 0x80, so 'a' (0x61) gives true and '中' gives false.
	 */
	private boolean isLetter(char c) {
		int k = 0x80;
		return c / k == 0 ? true : false;
	}

	/**
	 * Adds 1 per char and 1 more for each char that isLetter rejects. A null string gives 0. For
	 * example, "ab中" gives 4, and a surrogate pair gives 4.
	 */
	private int length(String s) {
		if (s == null) {
			return 0;
		}
		char[] c = s.toCharArray();
		int len = 0;
		for (int i = 0; i < c.length; i++) {
			len++;
			if (!isLetter(c[i])) {
				len++;
			}
		}
		return len;

	}

	// sub string
	public String substring(String text, int length) {
		// Each char adds the same units as length(), and a surrogate pair is never split at the
		// limit. A null text returns null.
		if (text != null) {
			// Running total in the same units as length().
			int byteLength = 0;

			StringBuilder substring = new StringBuilder();
			char[] arrChar = text.toCharArray();
			for (char c : arrChar) {
				byteLength += isLetter(c) ? 1 : 2;
				// Stops at the first char that pushes the total past the limit. With limit 3,
				// "ab中" runs a=1, b=2, 中=4 and stops, so the result is "ab". "a中b" keeps "a中"
				// (total 3).
				if (byteLength > length) {
					if (substring.length() > 0 && Character.isHighSurrogate(
							substring.charAt(substring.length() - 1))) {
						substring.setLength(substring.length() - 1);
					}
					break;
				}
				substring.append(c);

			}
			return substring.toString();
		}
		return null;
	}
}
