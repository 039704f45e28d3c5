/*
 * Connects LoginPsdActivity's layout to its fields. The constructor looks up nine views by id
 * under a root view and stores them in the activity's fields. It routes six clicks to
 * onViewClicked and the text changes of the two edit fields to passWordChanged and phoneChanged.
 * Each view that gets a listener is also kept in a field of this object, so unbind can still
 * detach the listeners after it has nulled the activity's fields. Binding must happen once the
 * layout is present, and unbind may run only once per instance.
 */
package com.talnoza.kefang.ui.login;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.kefang.R;

public class LoginPsdActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity is non-null from construction until unbind, and the null check in unbind
   * relies on that.
   */
  private LoginPsdActivity target;

  /**
   * Each view field here holds the raw view that received a listener, so unbind can remove that
   * listener without reading the activity fields it has already cleared.
   */
  private View viewLoginIvBack;

  private View viewLoginEdtPassword;

  /**
   * The exact watcher instance is stored because removeTextChangedListener only removes the same
   * object that was added.
   */
  private TextWatcher loginEdtPasswordTextWatcher;

  private View viewLoginIvDelete;

  private View viewLoginTxtForgetPsd;

  private View viewLoginBtnLogin;

  private View viewLoginTxtRequestCode;

  private View viewLoginEdtPhone;

  private TextWatcher loginEdtPhoneTextWatcher;

  private View viewLoginIvPhoneDelete;

  @UiThread
  public LoginPsdActivity_ViewBinding(LoginPsdActivity target) {
    // Searches the whole window starting from its decor view, so it must run after the activity's
    // layout is set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPsdActivity_ViewBinding(final LoginPsdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the description string is used
    // only in that error message.
    view = Utils.findRequiredView(source, R.id.login_iv_back, "field 'loginIvBack' and method 'onViewClicked'");
    // castView throws if the found view is not an ImageView.
    target.loginIvBack = Utils.castView(view, R.id.login_iv_back, "field 'loginIvBack'", ImageView.class);
    viewLoginIvBack = view;
    // Butterknife's debouncing listener drops clicks that arrive in quick succession, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six clickable views share onViewClicked, which has to tell them apart by the view it
        // is given.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_edt_password, "field 'loginEdtPassword' and method 'passWordChanged'");
    target.loginEdtPassword = Utils.castView(view, R.id.login_edt_password, "field 'loginEdtPassword'", EditText.class);
    viewLoginEdtPassword = view;
    loginEdtPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged is forwarded. castParam casts the CharSequence to Editable and throws
        // if it is not one, and the other two callbacks do nothing.
        target.passWordChanged(Utils.castParam(s, "onTextChanged", 0, "passWordChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(loginEdtPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.login_iv_delete, "field 'loginIvDelete' and method 'onViewClicked'");
    target.loginIvDelete = Utils.castView(view, R.id.login_iv_delete, "field 'loginIvDelete'", ImageView.class);
    viewLoginIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_txt_forget_psd, "field 'loginTxtForgetPsd' and method 'onViewClicked'");
    target.loginTxtForgetPsd = Utils.castView(view, R.id.login_txt_forget_psd, "field 'loginTxtForgetPsd'", TextView.class);
    viewLoginTxtForgetPsd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The error text has no listener, so only the activity field is set and no view is kept for
    // unbind.
    target.loginTxtError = Utils.findRequiredViewAsType(source, R.id.login_txt_error, "field 'loginTxtError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_btn_login, "field 'loginBtnLogin' and method 'onViewClicked'");
    target.loginBtnLogin = Utils.castView(view, R.id.login_btn_login, "field 'loginBtnLogin'", AppCompatButton.class);
    viewLoginBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_txt_requestCode, "field 'loginTxtRequestCode' and method 'onViewClicked'");
    target.loginTxtRequestCode = Utils.castView(view, R.id.login_txt_requestCode, "field 'loginTxtRequestCode'", TextView.class);
    viewLoginTxtRequestCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_edt_phone, "field 'loginEdtPhone' and method 'phoneChanged'");
    target.loginEdtPhone = Utils.castView(view, R.id.login_edt_phone, "field 'loginEdtPhone'", EditText.class);
    viewLoginEdtPhone = view;
    loginEdtPhoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.phoneChanged(Utils.castParam(s, "onTextChanged", 0, "phoneChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(loginEdtPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.login_iv_phone_delete, "field 'loginIvPhoneDelete' and method 'onViewClicked'");
    target.loginIvPhoneDelete = Utils.castView(view, R.id.login_iv_phone_delete, "field 'loginIvPhoneDelete'", ImageView.class);
    viewLoginIvPhoneDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPsdActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to its views.
    target.loginIvBack = null;
    target.loginEdtPassword = null;
    target.loginIvDelete = null;
    target.loginTxtForgetPsd = null;
    target.loginTxtError = null;
    target.loginBtnLogin = null;
    target.loginTxtRequestCode = null;
    target.loginEdtPhone = null;
    target.loginIvPhoneDelete = null;

    // Click listeners and both text watchers are removed because the anonymous listeners capture
    // the final target, which would otherwise stay reachable from the views.
    viewLoginIvBack.setOnClickListener(null);
    viewLoginIvBack = null;
    ((TextView) viewLoginEdtPassword).removeTextChangedListener(loginEdtPasswordTextWatcher);
    loginEdtPasswordTextWatcher = null;
    viewLoginEdtPassword = null;
    viewLoginIvDelete.setOnClickListener(null);
    viewLoginIvDelete = null;
    viewLoginTxtForgetPsd.setOnClickListener(null);
    viewLoginTxtForgetPsd = null;
    viewLoginBtnLogin.setOnClickListener(null);
    viewLoginBtnLogin = null;
    viewLoginTxtRequestCode.setOnClickListener(null);
    viewLoginTxtRequestCode = null;
    ((TextView) viewLoginEdtPhone).removeTextChangedListener(loginEdtPhoneTextWatcher);
    loginEdtPhoneTextWatcher = null;
    viewLoginEdtPhone = null;
    viewLoginIvPhoneDelete.setOnClickListener(null);
    viewLoginIvPhoneDelete = null;
  }
}
