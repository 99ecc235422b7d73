/*
 * Lets the signed-in user change their nickname and profile picture and saves both to a server.
 * Tapping the picture opens a chooser. A gallery or camera image is then sent to a crop screen,
 * and the cropped bitmap is written to a fixed file under PHOTO_DIR and shown, which sets
 * isUpdatePortait. The finish button checks the nickname. With a new picture, it Base64-encodes
 * the saved file and uploads it, and an upload that returns a path then calls modifyProfile with
 * that path; otherwise modifyProfile runs at once with the stored head path. The shared dialog
 * field is created in onClick and dismissed by each result handler.
 */
package com.lanveno.market.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveno.market.R;
import com.lanveno.market.factory.ModifyProfileFactory;
import com.lanveno.market.util.CustomDialog;
import com.lanveno.market.util.DialogFactory;
import com.lanveno.market.util.ImageFileCacheMarket;
import com.lanveno.market.util.MarketSharePrefs;
import com.melsarel.base.utils.Base64Helper;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.image.ImageUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyProfileActivity extends AbstractActivity implements
		View.OnClickListener {
	public LayoutInflater mInflater;
	private LinearLayout ll_back;
	private TextView titlebar_title;
	private TextView tv_right;
	private ImageView edit_clear;
	private int userId;
	private EditText nick_name;
	private final String reg = "([\\u4e00-\\u9fa5]|[a-z]|[A-Z]|[0-9]){1,}";
	private Pattern pattern = Pattern.compile(reg);
	private ImageView portrait;
	private Context mContext;
	private CustomDialog picDialog;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CAMERA = 1;// 相机
	/**
	 * Equals the value of Activity.RESULT_OK (-1), so it is compared against the camera's
	 * resultCode.
	 */
	private static final int PHOTO_RESULT_CHOOSE_OK = -1;
	private static final int PHOTO_REQUEST_CUT = 3;

	/**
	 * The folder holds the camera temp file, crop.jpg and the saved user picture; the same
	 * relative folder text is passed to ImageUtil.saveBitmapToSD in onActivityResult, so both must
	 * change together.
	 */
	private File PHOTO_DIR = FileUtil
			.getRootFolder("/" + "txtw" + "/MarketImage");// 保存用户头像路径
	private String mUserIconFile = "UserPhoto.jpg";
	private String mTempIconFile = "TmpPhoto.jpg";// 缓存路径
	private Bitmap bitmap;
	/**
	 * Set once a crop result arrives and cleared when an upload returns a path; onClick uses it to
	 * decide whether to upload before saving the profile.
	 */
	private boolean isUpdatePortait;

	private String TAG = ModifyProfileActivity.class.getSimpleName();
	/**
	 * Limit on the weighted nickname length, where ASCII characters count 1 and all others count
	 * 2.
	 */
	private final int MAXLEN = 40;
	private TextWatcher mTextWatcher;
	private CustomDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifyprofile);
		initView();
	}

	private void initView() {
		mContext = this;
		// Read once; it keys both the stored nickname and the stored head path.
		userId = MarketSharePrefs.getUserId(mContext);

		setStatusBarBackground(getResources().getColor(R.color.app_recommend_status_bar_color));
		
		mInflater = LayoutInflater.from(this);

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setText(R.string.modifyprofile);

		findViewById(R.id.iv_right).setVisibility(View.GONE);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(R.string.finish);
		tv_right.setOnClickListener(this);
		edit_clear = (ImageView) findViewById(R.id.edit_clear);

		ll_back.setOnClickListener(this);
		edit_clear.setOnClickListener(this);
		nick_name = (EditText) findViewById(R.id.nick_name);
		// mTextWatcher is attached before the stored nickname is set, so that text is already
		// trimmed and the clear button shown; textWatcher is attached only afterwards, so filling
		// the field does not raise its toast.
		initTextWatcher();
		nick_name.addTextChangedListener(mTextWatcher);

		nick_name.setText(MarketSharePrefs.getNickName(mContext, userId));
		nick_name.addTextChangedListener(textWatcher);
		portrait = (ImageView) findViewById(R.id.portrait);
		findViewById(R.id.changed_icon).setOnClickListener(this);

		// The first Runnable is the gallery choice, the second the camera choice.
		picDialog = DialogFactory.getChosePicDialog(mContext, new Runnable() {
			public void run() {
				gallery();
			}
		}, new Runnable() {
			public void run() {
				camera();
			}
		});
		loadImage(portrait, MarketSharePrefs.getHeadPath(mContext, userId),
				R.drawable.portrait, String.valueOf(userId), true, null);
	}

	public void gallery() {
		Intent picture = new Intent(Intent.ACTION_PICK);
		picture.setType("image/*");
		startActivityForResult(picture, PHOTO_REQUEST_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PHOTO_REQUEST_GALLERY:
			// The gallery result ignores resultCode; a cancelled pick returns no data and nothing
			// happens.
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
			break;
		case PHOTO_REQUEST_CAMERA:
			// On failure the camera is started again; a cancel leaves it.
			if (resultCode == PHOTO_RESULT_CHOOSE_OK) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) { // 判断存储卡是否可用
					// camera() told the camera to write into this temp file, so the crop reads the
					// file rather than the intent data.
					File tempFile = new File(PHOTO_DIR, mTempIconFile);
					Uri mUri = Uri.fromFile(tempFile);
					crop(mUri);
				} else {
					Toast.makeText(mContext, R.string.no_sdcard,
							Toast.LENGTH_SHORT).show();
				}
			} else if (resultCode != RESULT_CANCELED) {
				camera();
			}

			break;
		case PHOTO_REQUEST_CUT:
			// Stays false on any failed path (storage not mounted, null data, exception), which
			// brings the no_sdcard toast, also when the crop screen is cancelled.
			boolean flag = false;
			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					if (data != null) {
						isUpdatePortait = true;
						// 取出最后的位图
						if (data.hasExtra("data")) {
							bitmap = data.getParcelableExtra("data");
						} else {
							Uri mCutUri = data.getData();
							try {
								File file = new File(
										URI.create(mCutUri.toString()));
								bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							} catch (Exception e) {
								e.printStackTrace();

							}
						}

						// 置于指定位置
						File file = new File(PHOTO_DIR, mUserIconFile);
						// The second exists() check covers createNewFile failing to make the file.
						if (!file.exists()) {
							file.createNewFile();
						}
						if (file.exists()) {
							ImageUtil.saveBitmapToSD(bitmap,
									"/txtw/MarketImage" + File.separator
											+ mUserIconFile);
							portrait.setImageBitmap(bitmap);
							flag = true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!flag) {
				Toast.makeText(mContext, R.string.no_sdcard,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void crop(Uri uri) {
		// Requests a 1:1 crop scaled to 250 by 250 pixels, returned both as data and into
		// crop.jpg.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", true);
		File file = new File(PHOTO_DIR, "crop.jpg");
		if (!file.exists()) {
			try {
				// A failure to create crop.jpg is ignored and the crop is still started.
				file.createNewFile();
			} catch (IOException e) {
			}
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public void camera() {
		Intent getImageByCamera = new Intent(
				"android.media.action.IMAGE_CAPTURE");
		// Without mounted storage no output file is given; the result is then caught by the
		// storage check in onActivityResult.
		if (hasSdcard()) {
			getImageByCamera.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(PHOTO_DIR, mTempIconFile)));
		}

		startActivityForResult(getImageByCamera, PHOTO_REQUEST_CAMERA);
	}

	private void upLoadPortrait(final Context context, final String type,
			final String file_name, final String file_data) {
		// The prepare step does nothing; the background step runs the factory upload and its map
		// is passed to handle.
		AsyncTaskEmulate
				.startAsyncTask(
						new AsyncTaskEmulate.PrepareCall<Void>() {
							public Void call() {
								return null;
							}
						},

						new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
							public Map<String, Object> call(
									AsyncTaskEmulate.IProgressListener listener) {
								Map<String, Object> result = new ModifyProfileFactory()
										.upLoadPortrait(context, type,
												file_name, file_data);
								return result;
							}
						},
						new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
							public void handle(Map<String, Object> result) {

								if (RetStatus.isAccessServiceSucess(result)) {
									try {
										dialog.dismiss();
										String path = (String) result
												.get("path");
										// A successful reply without a path only logs success: the
										// profile is not saved and the activity stays open.
										if (!TextUtils.isEmpty(path)) {
											isUpdatePortait = false;
											String nickName = nick_name
													.getText().toString();
											// An empty field falls back to the stored nickname.
											if (TextUtils.isEmpty(nickName)) {
												nickName = MarketSharePrefs
														.getNickName(mContext,
																userId);
											}
											ImageFileCacheMarket fileCache = new ImageFileCacheMarket();
											// Drops the cached image for this path and user id
											// before storing the new path, so the next load
											// fetches the new picture.
											fileCache.removeFile(path,
													String.valueOf(userId));
											MarketSharePrefs.setHeadPath(
													context, path, userId);
											modifyProfile(
													mContext,
													MarketSharePrefs
															.getUserId(mContext),
													nickName.trim(), path);
										}

										FileUtil.FileLogUtil.writeLogtoSdcard(TAG,
												getString(R.string.uploadportrait_success), true);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									// On failure the server's code and message are logged and the
									// message is shown.
									dialog.dismiss();
									int ret = RetStatus.getServiceCode(result);
									String message = RetStatus
											.getServiceMessage(result);
									FileUtil.FileLogUtil.writeLogtoSdcard(TAG,
											"ret " + ret + " message " + message, true);
									ToastUtil.ToastLengthShort(mContext,
											message);
								}
							}
						}, null);

	}

	private void modifyProfile(final Context context, final int user_id,
			final String nickname, final String ico_path) {
		AsyncTaskEmulate
				.startAsyncTask(
						new AsyncTaskEmulate.PrepareCall<Void>() {
							public Void call() {
								return null;
							}
						},
						new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
							public Map<String, Object> call(
									AsyncTaskEmulate.IProgressListener listener) {
								// On success the nickname is stored locally, RESULT_OK is set and
								// the activity closes.
								return new ModifyProfileFactory().modifyProfile(
										context, user_id, nickname, ico_path);
							}
						}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
							public void handle(Map<String, Object> result) {

								if (RetStatus.isAccessServiceSucess(result)) {
									try {
										dialog.dismiss();

										MarketSharePrefs.setNickName(mContext,
												nickname, user_id);
										FileUtil.FileLogUtil.writeLogtoSdcard(TAG,
												getString(R.string.modifyprofile_success), true);
										ToastUtil.ToastLengthShort(
												mContext,
												getString(R.string.modifyprofile_success));
										setResult(RESULT_OK);
										finish();
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									dialog.dismiss();
									int ret = RetStatus.getServiceCode(result);
									String message = RetStatus
											.getServiceMessage(result);
									FileUtil.FileLogUtil.writeLogtoSdcard(TAG,
											"ret " + ret + " message " + message, true);
									ToastUtil.ToastLengthShort(mContext,
											message);
								}
							}
						}, null);
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Counts plain characters, not the weighted length, and warns on every change that
			// leaves exactly 20.
			String nickName = nick_name.getText().toString();
			if (nickName.length() == 20) {
				ToastUtil.ToastLengthShort(ModifyProfileActivity.this,
						getString(R.string.maximum));
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private void initTextWatcher() {
		mTextWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Editable editable = nick_name.getText();
				// Example: 20 Chinese characters weigh 40, which reaches MAXLEN; substring keeps
				// up to 40 GBK bytes, 2 per character, so all 20 stay. With 21 characters (42) the
				// text is cut back to 20.
				int len = length(editable.toString());
				if (MAXLEN <= len) {
					String str = editable.toString();
					String newStr = substring(str, MAXLEN);
					// The listener is removed around setText so the replacement text does not
					// re-enter this method.
					nick_name.removeTextChangedListener(mTextWatcher);
					nick_name.setText(newStr);
					nick_name.addTextChangedListener(mTextWatcher);

					editable = nick_name.getText();
				}
				// 新字符串的长度
				len = editable.length();
				// Puts the cursor at the end after any cut.
				Selection.setSelection(editable, len);
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					edit_clear.setVisibility(View.GONE);
				} else {
					edit_clear.setVisibility(View.VISIBLE);
				}
			}

		};
	}

	private boolean isLetter(char c) {
		// Integer division by 0x80 (128) is zero only for characters below 128: 'a' (97) gives 0
		// and is true, while '中' (0x4E2D) gives 156 and is false.
		int k = 0x80;
		return c / k == 0 ? true : false;
	}

	private int length(String str) {
		// Null gives 0; "ab中" gives 1 + 1 + 2 = 4.
		int len = 0;
		if (str == null) {
			return len;
		}
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			len++;
			if (!isLetter(c[i])) {
				len++;
			}
		}
		return len;
	}

	/**
	 * Returns the longest prefix whose GBK byte count is at most length: with "ab中文" and 5, the
	 * count goes 1, 2, 4, then 6 stops, so "ab中" is returned; null gives null.
	 */
	public String substring(String text, int length) {
		if (text != null) {
			int currentCount = 0;
			int len;
			StringBuilder sb = new StringBuilder();
			char[] chars = text.toCharArray();
			for (char c : chars) {
				try {
					len = String.valueOf(c).getBytes("GBK").length;
				} catch (UnsupportedEncodingException e) {
					// Without GBK each character is counted as 2 bytes.
					len = 2;
				}
				currentCount += len;
				if (currentCount > length) {
					break;
				}
				sb.append(c);
			}
			return sb.toString();

		}
		return null;
	}

	// 判断是否含有“中文、字母或数字”之外的其它符号
	// \u4e00-\u9fa5：中文范围
	private boolean hasIllegalNickName(String nickName) {
		// Null or empty counts as legal here, so onClick tests for empty on its own first.
		if (!TextUtils.isEmpty(nickName)) {
			Matcher matcher = pattern.matcher(nickName);
			if (!matcher.matches()) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changed_icon:
			picDialog.show();
			break;
		case R.id.edit_clear:
			nick_name.setText("");
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_right:
			String nickName = nick_name.getText().toString();
			// Checks run in order: empty, then illegal characters, and only then is the waiting
			// dialog shown.
			if (TextUtils.isEmpty(nickName)) {
				ToastUtil.ToastLengthShort(this,
						getString(R.string.new_nickname));
				break;
			}
			if (hasIllegalNickName(nickName)) {
				DialogFactory.showIllegalNickName(v.getContext());
				break;
			}

			dialog = DialogFactory.showLoginWaitingDialog(mContext);

			if (isUpdatePortait) {

				try {
					File file = new File(PHOTO_DIR, mUserIconFile);
					FileInputStream inputFile = new FileInputStream(file);
					// The buffer is sized from the file length and filled by a single read before
					// encoding.
					byte[] buffer = new byte[(int) file.length()];
					inputFile.read(buffer);
					inputFile.close();

					String filedata = Base64Helper.encodeToString(buffer, 0);

					// The encoded picture goes up first, and its reply handler then saves the
					// profile.
					upLoadPortrait(mContext, "0", mUserIconFile, filedata);

				} catch (Exception e) {
					e.printStackTrace();
					// A failure to read the saved picture closes the waiting dialog and shows
					// save_fail.
					dialog.dismiss();
					ToastUtil.ToastLengthShort(mContext,
							getString(R.string.save_fail));
				}

			} else {
				// Without a new picture, only the nickname changes and the currently stored head
				// path is sent with it.
				modifyProfile(mContext, MarketSharePrefs.getUserId(mContext),
						nickName, MarketSharePrefs.getHeadPath(mContext, userId));
			}

			break;

		}
	}

}
