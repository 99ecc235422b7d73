/*
 * Binds RegisteredActivity's view fields and click handlers to the views of a layout, and undoes
 * all of it in unbind. The constructor finds each view by id under a root view, casts it to the
 * field's type, and stores it in the activity. Four clickable views also get a debouncing listener
 * that forwards to onViewClicked. Those four views are kept in fields of their own so unbind can
 * detach their listeners. unbind clears everything once; a second call throws
 * IllegalStateException.
 */
package com.lanveno.market.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveno.market.activity.R;

public class RegisteredActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes it double as the flag that the bindings are already
   * cleared.
   */
  private RegisteredActivity target;

  /**
   * Held only so unbind can remove the click listeners; the activity fields may already be null by
   * then.
   */
  private View btnCodeView;
  private View btnLoginView;
  private View tvAgreementCheckView;
  private View tvAgreementView;

  @UiThread
  public RegisteredActivity_ViewBinding(RegisteredActivity target) {
    // Without an explicit root, lookups search the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisteredActivity_ViewBinding(final RegisteredActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is absent or the view is not of the requested type; the quoted
    // text names the field in that error.
    target.loginUserNameIcon = Utils.findRequiredViewAsType(source, R.id.login_user_name_icon, "field 'loginUserNameIcon'", TextView.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.llUserName = Utils.findRequiredViewAsType(source, R.id.ll_user_name, "field 'llUserName'", LinearLayout.class);
    target.loginUserCodeIcon = Utils.findRequiredViewAsType(source, R.id.login_user_code_icon, "field 'loginUserCodeIcon'", TextView.class);
    target.etUserCode = Utils.findRequiredViewAsType(source, R.id.et_user_code, "field 'etUserCode'", EditText.class);
    target.llUserCode = Utils.findRequiredViewAsType(source, R.id.ll_user_code, "field 'llUserCode'", LinearLayout.class);
    // The view is found once and reused for the cast, the stored reference and the listener,
    // because it backs both a field and onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'onViewClicked'");
    target.btnCode = Utils.castView(view, R.id.btn_code, "field 'btnCode'", TextView.class);
    btnCodeView = view;
    // DebouncingOnClickListener collapses rapid repeat taps, so one burst does not run
    // onViewClicked several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginUserPwdIcon = Utils.findRequiredViewAsType(source, R.id.login_user_pwd_icon, "field 'loginUserPwdIcon'", TextView.class);
    target.etUserPwd = Utils.findRequiredViewAsType(source, R.id.et_user_pwd, "field 'etUserPwd'", EditText.class);
    target.llUserPwd = Utils.findRequiredViewAsType(source, R.id.ll_user_pwd, "field 'llUserPwd'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreementCheck, "field 'tvAgreementCheck' and method 'onViewClicked'");
    target.tvAgreementCheck = Utils.castView(view, R.id.tvAgreementCheck, "field 'tvAgreementCheck'", TextView.class);
    tvAgreementCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement' and method 'onViewClicked'");
    target.tvAgreement = Utils.castView(view, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisteredActivity target = this.target;
    // Checked before anything is cleared, so a repeated call fails without touching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginUserNameIcon = null;
    target.etUserName = null;
    target.llUserName = null;
    target.loginUserCodeIcon = null;
    target.etUserCode = null;
    target.llUserCode = null;
    target.btnCode = null;
    target.loginUserPwdIcon = null;
    target.etUserPwd = null;
    target.llUserPwd = null;
    target.btnLogin = null;
    target.tvAgreementCheck = null;
    target.tvAgreement = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the activity.
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvAgreementCheckView.setOnClickListener(null);
    tvAgreementCheckView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
  }
}
