/*
 * Runs a registration screen that collects a mobile number, a verification code and a password,
 * enables its two action buttons only when the input is valid, and sends both requests through
 * RegisteredPresenter. Three text watchers update the shared flags isUserName, isUserCode and
 * isUserPwd. After a watcher fires, the submit button is clickable and selected only if all three
 * flags are true. Tapping the code button calls getUserCode, whose reply arrives in showUserCode
 * and starts a 60-second countdown on btnCode; tapping submit sends the fields through registered,
 * and showRegistered closes the screen. btnCode's text doubles as state, because the number can be
 * edited and revalidated only while it shows one of its two idle labels.
 */
package com.lanveno.market.activity.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseActivity;
import com.lanveno.market.activity.bean.RegisteredBean;
import com.lanveno.market.activity.constract.RegisteredContract;
import com.lanveno.market.activity.presenter.RegisteredPresenter;
import com.lanveno.market.activity.utils.AccountValidatorUtil;
import com.lanveno.market.activity.utils.CountDownUtil;
import com.lanveno.market.activity.utils.LogUtils;
import com.lanveno.market.activity.utils.StatusBarCompat;
import com.lanveno.market.activity.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredActivity extends BaseActivity<RegisteredContract.IRegisteredView, RegisteredPresenter> implements RegisteredContract.IRegisteredView {
    @BindView(R.id.login_user_name_icon)
    TextView loginUserNameIcon;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.ll_user_name)
    LinearLayout llUserName;
    @BindView(R.id.login_user_code_icon)
    TextView loginUserCodeIcon;
    @BindView(R.id.et_user_code)
    EditText etUserCode;
    @BindView(R.id.ll_user_code)
    LinearLayout llUserCode;
    @BindView(R.id.btn_code)
    TextView btnCode;
    @BindView(R.id.login_user_pwd_icon)
    TextView loginUserPwdIcon;
    @BindView(R.id.et_user_pwd)
    EditText etUserPwd;
    @BindView(R.id.ll_user_pwd)
    LinearLayout llUserPwd;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.tvAgreementCheck)
    TextView tvAgreementCheck;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;

    @Override
    protected void initView() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(RegisteredActivity.this);
        // The agreement starts ticked, so both action buttons pass the agreement check in
        // onViewClicked until the user unticks it.
        tvAgreementCheck.setSelected(true);
        btnCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // When btnCode shows either idle label, the phone field becomes editable and takes
                // focus. Any other text makes it unfocusable, so the number cannot be changed
                // while btnCode shows something else.
                if (charSequence.toString().equals("重新获取") ||
                        charSequence.toString().equals("获取验证码")) {
                    etUserName.setFocusableInTouchMode(true);//设置输入框可聚集
                    etUserName.setFocusable(true);//设置输入框可聚焦
                    etUserName.requestFocus();//获取焦点
                } else {
                    etUserName.setFocusable(false);
                    etUserName.setFocusableInTouchMode(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The number is revalidated only while btnCode is idle. Otherwise isUserName keeps
                // its last value and btnCode's clickable and selected state is left untouched.
                if (btnCode.getText().toString().equals("重新获取") ||
                        btnCode.getText().toString().equals("获取验证码")) {
                    if (AccountValidatorUtil.isMobile(charSequence.toString())) {
                        btnCode.setClickable(true);
                        btnCode.setSelected(true);
                        isUserName = true;
                    } else {
                        btnCode.setClickable(false);
                        btnCode.setSelected(false);
                        isUserName = false;
                    }
                }
                // The same all-three check is repeated in every watcher because any of the three
                // fields can be the last one to become valid.
                if (isUserPwd && isUserCode && isUserName) {
                    btnLogin.setSelected(true);
                    btnLogin.setClickable(true);
                } else {
                    btnLogin.setSelected(false);
                    btnLogin.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etUserCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty code counts as filled; length and characters are not checked here.
                if (TextUtils.isEmpty(charSequence)) {
                    isUserCode = false;
                } else {
                    isUserCode = true;
                }
                if (isUserPwd && isUserCode && isUserName) {
                    btnLogin.setSelected(true);
                    btnLogin.setClickable(true);
                } else {
                    btnLogin.setSelected(false);
                    btnLogin.setClickable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etUserPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The password rule itself lives in AccountValidatorUtil.isPassword; this watcher
                // only records its result.
                if (AccountValidatorUtil.isPassword(charSequence.toString())) {
                    isUserPwd = true;
                } else {
                    isUserPwd = false;
                }
                // Logs the three flags in password, name, code order, for example "truefalsetrue".
                LogUtils.e("RegisteredActivity", "onTextChanged: " + (isUserPwd) + (isUserName) + (isUserCode));
                if (isUserPwd && isUserCode && isUserName) {
                    btnLogin.setSelected(true);
                    btnLogin.setClickable(true);
                } else {
                    btnLogin.setSelected(false);
                    btnLogin.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The wrapper is selected while its field is unfocused, so the selected style
                // marks rows that are not being edited.
                llUserName.setSelected(!b);
            }
        });
        etUserPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                llUserPwd.setSelected(!b);
            }
        });
        etUserCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                llUserCode.setSelected(!b);
            }
        });
        // Matches the focus listeners' rule before any focus event arrives: every row starts
        // unfocused, so every row starts selected.
        llUserName.setSelected(true);
        llUserCode.setSelected(true);
        llUserPwd.setSelected(true);
        // Both buttons start disabled; only the watchers above can enable them.
        btnCode.setClickable(false);
        btnLogin.setClickable(false);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_registered;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected RegisteredPresenter createPresenter() {
        return new RegisteredPresenter();
    }

    /**
     * These flags are shared by the watchers and all start false, so submit stays disabled until
     * each field has been edited to a valid value.
     */
    boolean isUserName = false;
    boolean isUserCode = false;
    boolean isUserPwd = false;

    /**
     * Both action buttons require the agreement tick; without it they show a toast and send no
     * request.
     */
    @OnClick({R.id.btn_code, R.id.btn_login, R.id.tvAgreement, R.id.tvAgreementCheck})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_code:
                if (tvAgreementCheck.isSelected()) {
                    getUserCode();
                } else {
                    ToastUtil.show("请勾选注册协议");
                }

                break;
            case R.id.btn_login:
                if (tvAgreementCheck.isSelected()) {
                    registered();
                } else {
                    ToastUtil.show("请勾选注册协议");
                }
                break;
            case R.id.tvAgreement:
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            case R.id.tvAgreementCheck:
                // Toggles the tick by flipping the view's selected state, which is what the two
                // action-button branches read.
                tvAgreementCheck.setSelected(!tvAgreementCheck.isSelected());
                break;
        }
    }

    /**
     * Sends the raw field text, untrimmed, under the keys vcode, user_name and password; the
     * presenter's success result comes back through showRegistered.
     */
    private void registered() {
        //注册
        HashMap<String, String> map = new HashMap<>();
        map.put("vcode", etUserCode.getText().toString());//验证码
        map.put("user_name", etUserName.getText().toString());//手机号或邮箱
        map.put("password", etUserPwd.getText().toString());//密码
        mPresenter.requestRegistered(map);

    }

    @Override
    public void showRegistered(RegisteredBean bean) {
        ToastUtil.show("注册成功");
        finish();
    }

    @Override
    public void showUserCode(String backCode) {
        //获取验证码
        try {
            // The reply is parsed only to see whether it is JSON; the parsed object is never read.
            // The success toast appears only if parsing succeeds, but the countdown below starts
            // either way.
            new JSONObject(backCode);
            ToastUtil.show("发送成功");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 60000 ms is 60 seconds. A new CountDownUtil bound to btnCode is created for each reply.
        CountDownUtil countDownUtil = new CountDownUtil(btnCode, 60000L);//60秒
        countDownUtil.setType(1).start();
    }

    /**
     * Requests a code for the entered number with type "0". It is reached only through the
     * btn_code branch of onViewClicked, once the agreement is ticked.
     */
    public void getUserCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_name", etUserName.getText().toString());//手机号或邮箱
        map.put("type", "0");
        mPresenter.requestUserCode(map);
    }
}
