/*
 * Wires CropActivity's views: the constructor looks up the cropper view into mImageCropper and
 * attaches click listeners that send both buttons to onTxtClick, which tells them apart by view
 * id. unbind reverses this and may run once.
 */
package com.talnoza.kefang.ui.my.crop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.leashin.imagecropper.ImageCropper;
import com.talnoza.kefang.R;

public class CropActivity_ViewBinding implements Unbinder {
  private CropActivity target;

  private View cancelView;
  private View sureView;

  @UiThread
  public CropActivity_ViewBinding(CropActivity target) {
    // Uses the window's decor view as the search root, so the ids must be in the content set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropActivity_ViewBinding(final CropActivity target, View source) {
    this.target = target;

    target.mImageCropper = Utils.findRequiredViewAsType(source, R.id.crop_crop, "field 'mImageCropper'", ImageCropper.class);
    View view;
    cancelView = Utils.findRequiredView(source, R.id.crop_txt_cancel, "method 'onTxtClick'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap on
    // confirm cannot save twice.
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTxtClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.crop_txt_sure, "method 'onTxtClick'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTxtClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CropActivity target = this.target;
    // A second unbind finds target already null and throws.
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.mImageCropper = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbind.
    cancelView.setOnClickListener((View.OnClickListener) null);
    cancelView = null;
    sureView.setOnClickListener((View.OnClickListener) null);
    sureView = null;
  }
}
