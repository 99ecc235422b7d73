/*
 * Lets the user type feedback text and submit it to the server. A text watcher keeps the submit
 * button selectable and clickable only while the box is non-empty. On click, the length is checked
 * against 5 to 500 characters. The text is then sent with the stored user id through ClientApi,
 * and a success reply (code 1000) shows a toast and clears the box. No presenter is created; the
 * network call is made directly from the activity.
 */
package com.lanveno.market.activity.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseActivity;
import com.lanveno.market.activity.constract.MainContract;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.presenter.MainPresenter;
import com.lanveno.market.activity.utils.SPUtil;
import com.lanveno.market.activity.utils.StatusBarCompat;
import com.lanveno.market.activity.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity<MainContract.IMainView, MainPresenter> {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_search)
    ImageView btnSearch;
    @BindView(R.id.et_feedback_content)
    EditText etFeedbackContent;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);

        etFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both flags follow the same emptiness test, so clearing the text after a
                // successful send turns the button back off through this same callback.
                btnSubmit.setSelected(!TextUtils.isEmpty(s));
                btnSubmit.setClickable(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected void initData() {

    }

    @Override
    protected MainPresenter createPresenter() {
        // This screen runs without a presenter, so nothing here may use mPresenter.
        return null;
    }

    public void feedback() {
        HashMap<String, String> map = new HashMap<>();
        map.put("content", etFeedbackContent.getText().toString());
        // Falls back to "000000" when no "User_id" has been saved.
        map.put("user_id", SPUtil.getString(this, "User_id", "000000"));
        ClientApi.getIns().feedbackMsg(map, new DefaultObserver() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing or non-integer "code" throws JSONException, which is only printed;
                    // any code other than 1000 is ignored silently.
                    int code = jsonObject.getInt("code");
                    if (code == 1000) {
                        ToastUtil.show("反馈成功");
                        // Triggers onTextChanged with empty text, which deselects and disables the
                        // submit button.
                        etFeedbackContent.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @OnClick({R.id.btn_back, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_submit:
                // Length counts chars, so 4 characters are rejected while exactly 5 pass; above
                // 500 (e.g. 501) is rejected next.
                if (etFeedbackContent.getText().length() < 5) {
                    ToastUtil.show("字数必须大于5个字");
                    return;
                }
                if (etFeedbackContent.getText().length() > 500) {
                    ToastUtil.show("字数不可超过500字");
                    return;
                }
                feedback();
                break;
            default:
                break;
        }
    }
}
