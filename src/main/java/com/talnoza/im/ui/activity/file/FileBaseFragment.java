/*
 * Base fragment for one tab of the file picker: it inflates a recycler layout, has the subclass
 * build the adapter and layout manager, and routes item and child clicks to preview or to
 * selection toggling. Selection state lives in the hosting activity through FileSelectHost:
 * toggleSelect flips the item's checked flag, redraws the row and reports the item to the host,
 * which keeps the shared selected list and count. Loading goes through FileSelectPresenter, which
 * is created at the end of onViewCreated and destroyed in onDestroyView. loadData runs on every
 * resume but queries only when storage permission is granted and the adapter is still empty.
 */
package com.talnoza.im.ui.activity.file;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnoza.comm.ui.BaseFragment;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.activity.file.mvp.FileSelectHost;
import com.talnoza.im.ui.adapter.PhotoBeanAdapter;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.util.FileUtils;
import com.rennemex.PhotoBean;
import com.rennemex.PhotoSelect;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

public abstract class FileBaseFragment extends BaseFragment implements FileContract.FileView {

    protected View rootView;
    protected RecyclerView recyclerView;
    protected PhotoBeanAdapter adapter;
    /**
     * Set by the subclass factory method before the fragment is attached; supplies the selection
     * limit here and the type or column count in subclasses.
     */
    protected PhotoSelect photoSelect;
    /**
     * Null until onViewCreated finishes, so clicks and loadData depend on the view having been
     * created.
     */
    protected FileSelectPresenter presenter;
    private LinearLayout emptyLayout;
    private RxPermissions rxPermissions;
    /**
     * Stays null when the attaching context does not implement FileSelectHost.
     */
    private FileSelectHost listener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof FileSelectHost) {
                listener = (FileSelectHost) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onViewCreated after recyclerView is found; implementations must also assign the
     * adapter field, because the click listeners below are attached to that field rather than to
     * the returned value.
     */
    public abstract PhotoBeanAdapter createAdapter();
    /**
     * Invoked for taps on a whole row, as opposed to taps on its child views.
     */
    protected abstract void onItemClicked(int position);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rxPermissions = new RxPermissions(getActivity());
        emptyLayout = (LinearLayout) view.findViewById(R.id.layoutEmpty);
        emptyLayout.setVisibility(View.GONE);
        // recyclerView must be assigned before createAdapter, since subclasses configure its
        // layout manager and padding there.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(createAdapter());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The cover or thumbnail view opens a preview through the presenter, while the
                // select frame only toggles the checked state.
                if (view.getId() == R.id.iv_Cover || view.getId() == R.id.photo_wall_item_photo) {
                    presenter.previewPhoto((PhotoBean) FileBaseFragment.this.adapter.getItem(position), position);
                } else if (view.getId() == R.id.flSelect) {
                    toggleSelect(position);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onItemClicked(position);
            }
        });
        presenter = new FileSelectPresenter(this);
    }

    /**
     * Example: with a limit of 10 and 10 already selected, tapping an unchecked item shows the
     * limit toast and leaves it unchecked, while tapping a checked item unchecks it and the host
     * removes it, dropping the count to 9.
     */
    protected void toggleSelect(int position) {
        PhotoBean photoBean = (PhotoBean) adapter.getItem(position);
        // An unchecked item cannot be checked once the selection limit is reached
        if (!photoBean.isChecked() && listener.getSelectedCount() == photoSelect.getMaxSelectSize()) {
            if (listener.getSelectedCount() == photoSelect.getMaxSelectSize()) {
                ToastUtil.showShort(getActivity(), String.format(getString(R.string.max_select_count), photoSelect.getMaxSelectSize()));
                return;
            }
            if (!FileUtils.fileExists(photoBean.getPath())) {
                ToastUtil.showShort(getActivity(), "");
                return;
            }
        }
        photoBean.setChecked(!photoBean.isChecked());
        // Replacing the item redraws the row so its check mark follows the new flag.
        this.adapter.replaceItem(photoBean, position);
        if (listener!=null) {
            listener.togglePhoto(photoBean);
        }
    }

    /**
     * Called on every resume and by the host after permissions are granted; the empty-adapter
     * check keeps repeated calls from reloading a list already shown. Exceptions are printed and
     * swallowed.
     */
    public void loadData() {
        try {
            if (ContextCompat.checkSelfPermission(ImClient.getInstance().getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (adapter != null) {
                    if (adapter.getData() == null || adapter.getData().size() == 0) {
                        presenter.loadPhotos(photoSelect);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * Applies only while the fragment is attached and the adapter is empty; a null or empty result
     * shows the empty layout instead of the list.
     */
    @Override
    public void setPhotoList(List<PhotoBean> mAdapterList) {
        if (getActivity() != null) {
            if (adapter.getData().size() == 0) {
                adapter.setNewData(mAdapterList);
                if (mAdapterList == null || mAdapterList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void openPreview(int position) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void setPresenter(FileContract.FilePresenter presenter) {

    }

    public void showMessage(String message) {

    }

    @Override
    public void onDestroyView() {
        // The presenter is destroyed before the view goes away so it no longer holds this view.
        if (presenter != null)
            presenter.destroy();
        super.onDestroyView();
    }
}
