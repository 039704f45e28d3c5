package com.talnoza.kefang.ui.login.protocol;

import android.support.annotation.aq;
import android.support.annotation.i;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.TitleBar;
import com.talnoza.kefang.R;

public class UserProtocolActivity_ViewBinding implements Unbinder {
  private UserProtocolActivity target;

  @aq
  public UserProtocolActivity_ViewBinding(UserProtocolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @aq
  public UserProtocolActivity_ViewBinding(UserProtocolActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.b(source, R.id.userProtocol_title, "field 'titleBar'", TitleBar.class);
    target.webView = Utils.b(source, R.id.userProtocol_web_content, "field 'webView'", WebView.class);
    target.progress = Utils.b(source, R.id.progressBar, "field 'progress'", ProgressBar.class);
  }

  @Override
  @i
  public void unbind() {
    UserProtocolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.webView = null;
    target.progress = null;
  }
}
