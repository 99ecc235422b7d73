/*
 * Login screen that collects a user name and password, makes the login button clickable only while
 * both fields hold text, and lets the user show or hide the password. initView wires text watchers
 * and focus listeners; these share flags that drive the button and field-row states. A tap on the
 * login button builds a parameter map and hands it to the presenter, which reports back through
 * showLogin. showLogin stores the returned user fields and a login flag, broadcasts a login event
 * and closes the screen. The register button opens RegisteredActivity instead.
 */
package com.lanveno.market.activity.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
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
import com.lanveno.market.activity.bean.LoginBean;
import com.lanveno.market.activity.bean.MessageEvent;
import com.lanveno.market.activity.constract.LoginContract;
import com.lanveno.market.activity.presenter.LoginPresenter;
import com.lanveno.market.activity.utils.SPUtil;
import com.lanveno.market.activity.utils.StatusBarCompat;
import com.lanveno.market.activity.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity<LoginContract.ILoginView, LoginPresenter> implements LoginContract.ILoginView {

    @BindView(R.id.login_user_name_icon)
    TextView loginUserNameIcon;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.login_user_pwd_icon)
    TextView loginUserPwdIcon;
    @BindView(R.id.et_user_pwd)
    EditText etUserPwd;
    @BindView(R.id.login_user_pwds_icon)
    TextView loginUserPwdsIcon;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.ll_user_name)
    LinearLayout llUserName;
    @BindView(R.id.ll_user_pwd)
    LinearLayout llUserPwd;

    /**
     * Set by the name watcher and read by the password watcher, so each watcher can decide the
     * button state from both fields; both start false, matching empty fields.
     */
    boolean isName = false;
    boolean isPwd = false;
    /**
     * Current password visibility; the eye icon's listener flips it and picks the icon and input
     * type from its old value.
     */
    boolean isShowPwd = false;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // White status bar with dark icons, so the icons stay visible on the light background.
        StatusBarCompat.setStatusBarColor(LoginActivity.this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(LoginActivity.this);

        // Starts with the hidden-password icon, matching isShowPwd being false.
        loginUserPwdsIcon.setBackgroundResource(R.drawable.btn_hide_login);
        llUserPwd.setSelected(false);

        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "a" while the password is empty sets isName true but isPwd stays
                // false, so the button stays unclickable and unselected; only both flags true
                // selects it.
                isName = !TextUtils.isEmpty(s);
                if (isName && isPwd) {
                    btnLogin.setClickable(true);
                    btnLogin.setSelected(true);
                } else {
                    btnLogin.setClickable(false);
                    btnLogin.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etUserPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the name watcher; clearing the password makes the button unclickable
                // again even when a name is present.
                isPwd = !TextUtils.isEmpty(s);
                if (isName && isPwd) {
                    btnLogin.setClickable(true);
                    btnLogin.setSelected(true);
                } else {
                    btnLogin.setClickable(false);
                    btnLogin.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The row is selected while its field lacks focus and deselected once it gains
                // focus.
                llUserName.setSelected(!hasFocus);
            }
        });

        etUserPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                llUserPwd.setSelected(!hasFocus);
            }
        });

        loginUserPwdsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShowPwd) {
                    loginUserPwdsIcon.setBackgroundResource(R.drawable.btn_see_login);
                    // The PASSWORD and VISIBLE_PASSWORD variation bits combine to the
                    // visible-password variation, so the text is shown in plain.
                    etUserPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isShowPwd = true;
                } else {
                    loginUserPwdsIcon.setBackgroundResource(R.drawable.btn_hide_login);
                    etUserPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isShowPwd = false;
                }
                // Puts the cursor back at the end of the text after the input type changes.
                etUserPwd.setSelection(etUserPwd.getText().toString().length());
            }
        });

        // Both rows start selected, the same state the focus listeners give an unfocused field;
        // the button stays unclickable until both watchers see text.
        llUserPwd.setSelected(true);
        llUserName.setSelected(true);
        btnLogin.setClickable(false);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @OnClick({R.id.login_user_pwds_icon, R.id.btn_login, R.id.btn_registered})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Nothing to do here; the eye icon's own listener set in initView toggles visibility.
            case R.id.login_user_pwds_icon:
                break;
            case R.id.btn_login:
                userLogin();
                break;
            case R.id.btn_registered:
                startActivity(new Intent(LoginActivity.this, RegisteredActivity.class));
                break;
        }
    }

    /**
     * Sends the raw field text under the keys user_name and password; no emptiness check is made
     * here, since the text watchers control whether the button is clickable.
     */
    private void userLogin() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_name", etUserName.getText().toString());
        params.put("password", etUserPwd.getText().toString());
        mPresenter.requestLogin(params);
    }

    /**
     * Receives the presenter's result. It shows its message, stores the nick name, avatar, user
     * name and id plus isLogin=true through SPUtil, and posts a login MessageEvent on the default
     * EventBus so subscribers can react before this screen finishes; getData() must be non-null.
     */
    @Override
    public void showLogin(LoginBean info) {
        ToastUtil.show(info.getMsg());
        SPUtil.putString(LoginActivity.this, "Nick_name", info.getData().getNick_name());
        SPUtil.putString(LoginActivity.this, "Head_pic", info.getData().getHead_pic());
        SPUtil.putString(LoginActivity.this, "User_name", info.getData().getUser_name());
        SPUtil.putString(LoginActivity.this, "User_id", info.getData().getUser_id());
        SPUtil.putBoolean(LoginActivity.this, "isLogin", true);
        MessageEvent login = new MessageEvent("LoginActivity", "login", "");
        EventBus.getDefault().post(login);
        finish();
    }
}
