/*
 * Renders the stranger-message settings screen and forwards each user action to the presenter. The
 * view is inflated once and cached in rootView. On that first inflation, presenter.init installs
 * the toolbar menu and refreshView sets the two check boxes, so setPresenter must already have
 * been called. The toolbar menu opens a StrangerConfirmWindow, and the option picked there goes
 * back to presenter.onOptionSelected. Each of the two confirmation dialogs calls
 * applyStrangerSetting or clearStrangerMessages, and only from its right button.
 */
package com.talnoza.kefang.ui.user.sstranger;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnoza.comm.ui.BaseFragment;
import com.talnoza.comm.widget.LoadingView;
import com.talnoza.comm.widget.toolbar.IMToolbar;
import com.talnoza.im.ui.widget.TwoButtonDialog;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.widget.CheckBoxView;
import com.talnoza.kefang.widget.ImToolbarLayout;
import com.talnoza.kefang.widget.ThemedDialogBase;

import java.util.ArrayList;
import java.util.List;

public class StrangerSettingFragment extends BaseFragment implements View.OnClickListener
		, StrangerSettingContract.View2, CheckBoxView.CheckedChangeListener {

	public static final String TAG = StrangerSettingFragment.class.getSimpleName();

	private ImToolbarLayout toolbar;
	private CheckBoxView topCheckBox;
	private CheckBoxView noDisturbCheckBox;
	private View clearAllView;
	private StrangerSettingContract.Presenter presenter;
	private View rootView;
	/**
	 * Created on the first menu tap and reused afterwards. It stays null until then, which
	 * dismissConfirmWindow checks for.
	 */
	private StrangerConfirmWindow confirmWindow;

	public StrangerSettingFragment() { }

	@Override
	public void setPresenter(StrangerSettingContract.Presenter presenter) {
		this.presenter = presenter;
	}

	public static StrangerSettingFragment newInstance() {
		return new StrangerSettingFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Reusing rootView keeps init and refreshView from running again when the view is
		// recreated while this fragment instance survives.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_stranger_setting, null);
			toolbar = rootView.findViewById(R.id.toolbar);
			topCheckBox = rootView.findViewById(R.id.cbv_top);
			noDisturbCheckBox = rootView.findViewById(R.id.cbv_no_disturb);
			clearAllView = rootView.findViewById(R.id.cbv_chean_all);
			loadingView = rootView.findViewById(R.id.lv_loading);
			// presenter is dereferenced here, so the presenter's constructor must have registered
			// itself before the view is created.
			presenter.init();
			bindListeners();
			presenter.refreshView();
		}
		return rootView;
	}

	private void bindListeners() {
		topCheckBox.setListener(this);
		noDisturbCheckBox.setListener(this);
		clearAllView.setOnClickListener(this);
	}

	@Override
	public void onCheckedChange(View view, boolean status) {
		// Only the two switch ids are handled. The new state goes straight to the presenter with
		// no confirmation step.
		switch (view.getId()) {
			case R.id.cbv_no_disturb:
				presenter.setNoDisturbEnabled(status);
				break;
			case R.id.cbv_top:
				presenter.setTopEnabled(status);
				break;
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void showOptions(String title, final List<String> options) {
		// There is a single fixed menu item. A tap at any position opens the confirm window with
		// the options the presenter passed in.
		final List<IMToolbar.MenuItem2> items = new ArrayList<>(1);
		items.add(new IMToolbar.MenuItem2(true, "更多", R.mipmap.icon_more_black,
				Color.RED, 0));
		toolbar.setMenuItemFix(items, new IMToolbar.OnMenuClickListener() {
			@Override
			public void onItemSelected(int position) {
				if(confirmWindow == null) {
					confirmWindow = new StrangerConfirmWindow(getContext(), "关闭陌生人消息功能",
							"我的->设置->隐私 中可再次开启此功能");
					confirmWindow.setItemListener(new StrangerConfirmWindow.ItemSelectListener() {
						@Override
						public void onSelected(String selected) {
							presenter.onOptionSelected(selected);
						}
					});
				}
				// The same list object is passed on every tap, so the window shows whatever the
				// presenter's OPTIONS array currently holds.
				confirmWindow.showAt(toolbar, options);
			}
		});
		toolbar.setTitle("陌生人消息设置");
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigation finishes the hosting activity rather than popping the fragment.
				getActivity().finish();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.onDestory();
	}

	@Override
	public void setSwitchStates(boolean topEnabled, boolean noDisTurbEnabled, boolean strangerSkip) {
		topCheckBox.setChecked(topEnabled);
		noDisturbCheckBox.setChecked(noDisTurbEnabled);
	}

	@Override
	public void dismissConfirmWindow() {
		if(confirmWindow != null)
			confirmWindow.dismiss();
	}

	@Override
	public boolean isActive() {
		// isAdded turns false once the fragment is detached, which lets late request callbacks
		// skip their UI work.
		return isAdded();
	}

	@Override
	public void showDisableConfirm() {
		// Only the right button acts, calling applyStrangerSetting. The left button's handler does
		// nothing.
		new ThemedDialogBase(getContext()).showWithContent(new TwoButtonDialog.DialogContent("确认关闭此功能？",
						"我的->设置->隐私 中可再次开启此功能", "取消", "确定"),
				new TwoButtonDialog.ButtonClickListener() {
					@Override
					public void onRightClick() {
						presenter.applyStrangerSetting();
					}

					@Override
					public void onLeftClick() {

					}
				});
	}

	@Override
	public void showClearConfirm() {
		// No title is passed. Confirming runs clearStrangerMessages, so the deletion always sits
		// behind this dialog.
		new ThemedDialogBase(getContext()).showWithContent(new TwoButtonDialog.DialogContent(null,
						"清除全部陌生人消息？", "取消", "确定"),
				new TwoButtonDialog.ButtonClickListener() {
					@Override
					public void onRightClick() {
						presenter.clearStrangerMessages();
					}

					@Override
					public void onLeftClick() {

					}
				});
	}

	@Override
	public void openMainScreen() {
		// Starts MainActivity without finishing this screen and without adding intent flags.
		startActivity(new Intent(getContext(), MainActivity.class));
	}

	@Override
	public void showProgressWindow(String s) {
		showLoadingDialogWithListener(s, false, true, null);
	}

	@Override
	public void dismissProgressWindow() {
		dismissLoading();
	}

	@Override
	public void onClick(View v) {
		// Clear-all only asks the presenter, which answers with showClearConfirm. Nothing is
		// deleted here.
		switch (v.getId()) {
			case R.id.cbv_chean_all:
				presenter.requestClearAll();
				break;
		}
	}
}
