/*
 * An RxJava mapping step that ignores the contents of the incoming selection and emits the
 * presenter's album list, whatever the folder flag says.
 */
package com.rennemex;

import java.util.ArrayList;

class AlbumsFunction implements io.reactivex.functions.Function<PhotoSelect, ArrayList<PhotoFolder>> {
    final PhotoSelectPresenter presenter;

    AlbumsFunction(PhotoSelectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ArrayList<PhotoFolder> apply(@io.reactivex.annotations.NonNull PhotoSelect select) throws Exception {
        if (select.isShowFolder()) {
        }
        return presenter.albums;
    }
}
