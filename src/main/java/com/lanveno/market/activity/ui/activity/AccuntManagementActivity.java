/*
 * Shows and edits the signed-in user's avatar and nickname, and logs the user out. initData fills
 * the views from SPUtil keys. Clicks either finish the page, open an image picker, or hand the
 * nickname or logout to the presenter. A picked image goes through onActivityResult and
 * copyToCache before the presenter uploads it. The presenter reports back through upIconComplete,
 * upNickComplete and logoutComplete, and each of these writes SPUtil first and then posts a
 * MessageEvent so other screens reload.
 */
package com.lanveno.market.activity.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseActivity;
import com.lanveno.market.activity.bean.MessageEvent;
import com.lanveno.market.activity.constract.AccuntManagementContract;
import com.lanveno.market.activity.image.ImageLoaderUtil;
import com.lanveno.market.activity.presenter.AccuntManagementPresenter;
import com.lanveno.market.activity.utils.SPUtil;
import com.lanveno.market.activity.utils.StatusBarCompat;
import com.lanveno.market.activity.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * Account page: avatar, nickname and logout. Keeps SP in step and tells MyFragment (through
 * MainActivity's "login" event) to refresh.
 */
public class AccuntManagementActivity extends BaseActivity<AccuntManagementContract.IAccuntManagementView, AccuntManagementPresenter> implements AccuntManagementContract.IAccuntManagementView, View.OnClickListener {
    /**
     * Request code that onActivityResult checks to recognise the image picker's reply.
     */
    private static final int PICK_ICON = 300;
    private ImageView userIcon;
    private EditText etNickname;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_accunt_management;
    }

    @Override
    protected void initView() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        userIcon = (ImageView) findViewById(R.id.user_icon);
        etNickname = (EditText) findViewById(R.id.et_nickname);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ll_icon).setOnClickListener(this);
        findViewById(R.id.btn_save_nick).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        etNickname.setText(SPUtil.getString(this, "Nick_name", ""));
        String headPic = SPUtil.getString(this, "Head_pic", "");
        // With no stored URL nothing is loaded, and the layout's own image stays.
        if (!TextUtils.isEmpty(headPic)) {
            ImageLoaderUtil.loadCircle(this, userIcon, headPic, R.drawable.pic_logout_dis, R.drawable.pic_logout_dis);
        }
    }

    @Override
    protected AccuntManagementPresenter createPresenter() {
        return new AccuntManagementPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ll_icon:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_ICON);
                break;
            case R.id.btn_save_nick:
                String nick = etNickname.getText().toString().trim();
                // The text is trimmed, so a blank or all-space nickname only shows a toast and
                // sends nothing.
                if (TextUtils.isEmpty(nick)) {
                    ToastUtil.show("请输入昵称");
                } else {
                    mPresenter.upNickChange(nick);
                }
                break;
            case R.id.btn_logout:
                mPresenter.logout();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing Intent or a missing Uri are all ignored.
        if (requestCode == PICK_ICON && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = copyToCache(data.getData());
            if (file != null) {
                mPresenter.upIconChange(file);
            }
        }
    }

    /**
     * The picked image as a file that can be uploaded.
     */
    private File copyToCache(Uri uri) {
        // The file name in the cache dir is fixed, so each pick overwrites the previous copy.
        File file = new File(getCacheDir(), "head_pic.png");
        // try-with-resources closes both streams on every path; any exception is printed and null
        // is returned, so no upload starts.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void upIconComplete(String imgUrl) {
        // The new URL is stored before the event is posted, so a screen that reloads from SPUtil
        // on that event sees it.
        SPUtil.putString(this, "Head_pic", imgUrl);
        ImageLoaderUtil.loadCircle(this, userIcon, imgUrl, R.drawable.pic_logout_dis, R.drawable.pic_logout_dis);
        // Same argument order as LoginActivity: MainActivity tests the source "login".
        EventBus.getDefault().post(new MessageEvent("AccuntManagementActivity", "login", ""));
    }

    @Override
    public void upNickComplete(String nickname) {
        SPUtil.putString(this, "Nick_name", nickname);
        ToastUtil.show("修改成功");
        EventBus.getDefault().post(new MessageEvent("AccuntManagementActivity", "login", ""));
    }

    @Override
    public void logoutComplete() {
        // Clears all five login keys, then posts the event so listeners see the logged-out state,
        // and only then closes the page.
        SPUtil.putString(this, "Nick_name", "");
        SPUtil.putString(this, "Head_pic", "");
        SPUtil.putString(this, "User_name", "");
        SPUtil.putString(this, "User_id", "");
        SPUtil.putBoolean(this, "isLogin", false);
        EventBus.getDefault().post(new MessageEvent("AccuntManagementActivity", "login", ""));
        finish();
    }

    @Override
    public void requestComplete() {
    }
}
