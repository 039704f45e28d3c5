/*
 * Groups two empty nested interfaces that only extend shared base types, one parameterized by the
 * other.
 */
package com.talnoza.photoselect.preview;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

public interface PreviewContract {
    interface PreviewPresenter extends BaseView<PreviewView> {

    }

    interface PreviewView extends BasePresenter {

    }
}
