/*
 * Declares the crop screen's view and presenter roles; CropActivity implements the view, and the
 * presenter adds nothing beyond BasePresenter.
 */
package com.talnoza.kefang.ui.my.crop;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

public interface CropContract {
  interface CropView extends BaseView<CropPresenter> {
        void showProgress(String message);

    void readIntentExtras(); //读取Intent传入参数
  }

  interface CropPresenter extends BasePresenter {
  }
}
