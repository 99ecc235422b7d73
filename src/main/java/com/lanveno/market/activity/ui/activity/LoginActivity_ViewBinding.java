/*
 * Connects LoginActivity's view fields and click handler to the inflated layout using
 * ButterKnife's helpers. The constructor looks up each view by id and assigns it to the matching
 * field. It attaches debounced click listeners that forward to onViewClicked for the eye icon, the
 * login button and the register button, and keeps those views so unbind can detach them. unbind
 * clears the fields and listeners and may succeed only once per instance.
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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private LoginActivity target;

  /**
   * Views that carry click listeners, kept so unbind can remove those listeners.
   */
  private View loginUserPwdsIconView;
  private View btnLoginView;
  private View btnRegisteredView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field description if the id is absent or the view has
    // another type, so the layout must contain all these ids.
    target.loginUserNameIcon = Utils.findRequiredViewAsType(source, R.id.login_user_name_icon, "field 'loginUserNameIcon'", TextView.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.loginUserPwdIcon = Utils.findRequiredViewAsType(source, R.id.login_user_pwd_icon, "field 'loginUserPwdIcon'", TextView.class);
    target.etUserPwd = Utils.findRequiredViewAsType(source, R.id.et_user_pwd, "field 'etUserPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_user_pwds_icon, "field 'loginUserPwdsIcon' and method 'onViewClicked'");
    target.loginUserPwdsIcon = Utils.castView(view, R.id.login_user_pwds_icon, "field 'loginUserPwdsIcon'", TextView.class);
    loginUserPwdsIconView = view;
    // Taps pass through the debouncing listener, which filters repeated taps in quick succession,
    // then reach onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llUserName = Utils.findRequiredViewAsType(source, R.id.ll_user_name, "field 'llUserName'", LinearLayout.class);
    target.llUserPwd = Utils.findRequiredViewAsType(source, R.id.ll_user_pwd, "field 'llUserPwd'", LinearLayout.class);
    // The register button has no field, only the click method, so its view is held only by this
    // binding.
    view = Utils.findRequiredView(source, R.id.btn_registered, "method 'onViewClicked'");
    btnRegisteredView = view;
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
    LoginActivity target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginUserNameIcon = null;
    target.etUserName = null;
    target.loginUserPwdIcon = null;
    target.etUserPwd = null;
    target.loginUserPwdsIcon = null;
    target.btnLogin = null;
    target.llUserName = null;
    target.llUserPwd = null;

    // Removing the listeners drops the activity references held by the anonymous listener classes.
    loginUserPwdsIconView.setOnClickListener(null);
    loginUserPwdsIconView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnRegisteredView.setOnClickListener(null);
    btnRegisteredView = null;
  }
}
