/*
 * Screen for decorating a user space, showing a background, the placed decorations in a
 * SpaceDecorateGroup and lab labels, and handling add, edit, rotate, select and delete. onCreate
 * builds a SpaceDecoratePresenter with this view, and from then on the presenter drives the view
 * methods here. A panel fragment is shown by showDecorateDialog and hidden by hideDecorateDialog.
 * The editing flag records whether the panel is up and decides what the back key and a second open
 * do. Callers launch the screen for a result through start, passing the current decoration, the
 * background and the decoration and lab lists.
 */
package com.talnoza.kefang.ui.space.decorate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.im.ui.widget.ResizeLayout2;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.space.DecorateInfo;
import com.talnoza.kefang.bean.http.space.SpaceLabInfo;
import com.talnoza.kefang.ui.space.SpaceDecorate;
import com.talnoza.kefang.ui.space.decorate.dialog.DecorateDialogFragment2;
import com.talnoza.kefang.widget.space.SpaceBackgroundView;
import com.talnoza.kefang.widget.space.SpaceDecorateGroup;
import com.talnoza.kefang.widget.space.SpaceDecorateLabel;
import com.talnoza.kefang.widget.space.SpaceDecorateLayout;

import java.util.ArrayList;
import java.util.List;

public class DecorateActivity extends BaseActivity implements View.OnClickListener, SpaceDecorateContract.SpaceDecorateView, SpaceDecorateLayout.OnDecorateClickListener {

    public static final String TAG = "DecorateActivity1";

    /**
     * 当前装饰
     */
    public static final String EXTRA_DECORATE = "decorate";

    /**
     * 当前装饰动态列表
     */
    public static final String EXTRA_DYNAMIC = "dynamic";
    /**
     * 装饰列表
     */
    public static final String EXTRA_DECORATEINFO_LIST = "EXTRA_DECORATEINFO_LIST";
    /**
     * 实验室列表
     */
    public static final String EXTRA_SPACELAB_LIST = "EXTRA_SPACELAB_LIST";

    /**
     * 当前背景数据
     */
    public static final String EXTRA_BACKGROUND = "background";
    /**
     * Set by showDecorateDialog, cleared by hideDecorateDialog, and read by onBackPressed and by
     * the next showDecorateDialog.
     */
    public boolean editing;
    private AppCompatImageView dismissButton;

    private SpaceDecorateContract.SpaceDecoratePresenter presenter;

    private SpaceBackgroundView backgroundView;
    private RelativeLayout labelLayout;
    private SpaceDecorateGroup decorateGroup;
    /**
     * Counts onResume calls: the first resume sees 0 and shows nothing, and the second sees 1 and
     * reveals the save and decorate buttons.
     */
    private int resumeCount;

    private AppCompatButton saveButton;
    private AppCompatImageView decorateButton;

    /**
     * The result comes back to the caller's onActivityResult under requestCode.
     */
    public static void start(Activity activity, SpaceDecorate decorate,
                             DecorateInfo background,
                             ArrayList<DecorateInfo> decorates,
                             ArrayList<SpaceLabInfo> spaceLabList, int requestCode) {
        Intent decorateIntent = new Intent(activity, DecorateActivity.class);
        decorateIntent.putExtra(EXTRA_DECORATE, decorate);
        decorateIntent.putParcelableArrayListExtra(EXTRA_SPACELAB_LIST, spaceLabList);
        decorateIntent.putParcelableArrayListExtra(EXTRA_DECORATEINFO_LIST, decorates);
        decorateIntent.putExtra(EXTRA_BACKGROUND, background);
        activity.startActivityForResult(decorateIntent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decorate);
        // The presenter field is set only through setPresenter, so this constructor must call it
        // before the next line dereferences presenter.
        new SpaceDecoratePresenter(this);
        // The intent is handed over before start, so the presenter has the extras before it begins
        // driving the view.
        presenter.handleIntent(getIntent());
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeCount == 1) {
            saveButton.setVisibility(View.VISIBLE);
            decorateButton.setVisibility(View.VISIBLE);
        }
        resumeCount++;
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down first, then the background and group are emptied before their
        // references are dropped.
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        backgroundView.clearDecorate();
        backgroundView = null;
        decorateGroup.clearDecorates();
        decorateGroup = null;
    }


    @Override
    public int getStatusBarStyle() {
        return 10;
    }

    /**
     * Binds every view and click listener. The other view methods need it to have run first.
     */
    @Override
    public void bindViews() {
        ResizeLayout2 decorateLayoutRoot = findViewById(R.id.decorate_layout_root);
        decorateGroup = findViewById(R.id.decorate_layout_decorateGroup);
        backgroundView = findViewById(R.id.decorate_iv_background);
        labelLayout = findViewById(R.id.rlLabLayout);
        dismissButton = findViewById(R.id.ivDismiss);
        saveButton = findViewById(R.id.decorate_btn_save);
        decorateButton = findViewById(R.id.decorate_iv_decorate);

        saveButton.setOnClickListener(this);
        decorateButton.setOnClickListener(this);
        decorateLayoutRoot.setOnClickListener(this);
        dismissButton.setOnClickListener(this);
        findViewById(R.id.decorate_iv_back).setOnClickListener(this);
    }

    @Override
    public void openDecoratePanel() {
        // Opens the decorate panel.
        showDecoratePanel();
    }

    @Override
    public void applyBackground(DecorateInfo background) {
        backgroundView.applyDecorate(background);
    }

    @Override
    public void showDecorateItems(List<DecorateInfo> decorates) {
        // The listener is attached before the layouts are created, so each one reports to this
        // activity; this call passes 1 where addToGroup passes 2.
        decorateGroup.setOnDecorateClickListener(this);
        decorateGroup.showDecorates(decorates, presenter.getSpaceDecorate(), 1);
    }

    @Override
    public RelativeLayout getRootLayout() {
        // Returns the label container, not the screen's root view.
        return labelLayout;
    }

    @Override
    public void removeLayout(SpaceDecorateLayout layout) {
        decorateGroup.removeLayout(layout);
    }

    @Override
    public SpaceDecorateGroup getDecorateGroup() {
        return decorateGroup;
    }

    @Override
    public void showDecoratePanel() {
        showDecorateDialog();
    }

    /**
     * Created on the first show and reused afterwards; hiding keeps it added, so later shows only
     * unhide it.
     */
    DecorateDialogFragment2 dialogFragment;

    private void showDecorateDialog() {
        // When the panel is already up, an "editDecorate" event is posted on the IM event bus
        // instead of opening it again.
        if (editing) {
            ImClient.getInstance().getEventBus().post("editDecorate");
        } else {
            if (dialogFragment == null) {
                dialogFragment = DecorateDialogFragment2.newInstance();
            }
            // An already-added fragment is only shown again; the first time it is added into
            // flDecorateContent and pushed on the back stack.
            if (dialogFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                R.anim.chatroom_in_from_bottom, R.anim.chatroom_out_to_bottom,
                                R.anim.chatroom_in_from_bottom, R.anim.chatroom_out_to_bottom).show(dialogFragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.chatroom_in_from_bottom, R.anim.chatroom_out_to_bottom,
                                R.anim.chatroom_in_from_bottom, R.anim.chatroom_out_to_bottom)

                        .add(R.id.flDecorateContent, dialogFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        }
        // Both branches end with the panel marked open and the dismiss button visible.
        editing = true;
        dismissButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishDecorate(ArrayList<DecorateInfo> decorates) {
        finish();
    }

    @Override
    public DecorateInfo addToGroup(DecorateInfo decorateInfo) {
        // Returns whatever the group returns for the new decoration, built against the presenter's
        // current SpaceDecorate.
        return decorateGroup.addDecorate(decorateInfo, presenter.getSpaceDecorate(), 2);
    }

    @Override
    public void updateDecorate(DecorateInfo decorateInfo) {
        // Replaces the decoration the group is editing, the one chosen through onEdit.
        decorateGroup.replaceEditingDecorate(decorateInfo);
    }

    @Override
    public void resetLabels() {
        int childCount = labelLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = labelLayout.getChildAt(i);
            // Every child is cast to SpaceDecorateLabel, which holds because showSpaceLabs adds
            // only that type.
            SpaceDecorateLabel labLayout = (SpaceDecorateLabel) child;
            labLayout.resetToType(2);
        }
    }

    @Override
    public void showSpaceLabs(List<SpaceLabInfo> spaceLabs) {
        // Old labels are cleared first, so a null list leaves the container empty.
        labelLayout.removeAllViews();
        if (spaceLabs != null) {
            for (int i = 0; i < spaceLabs.size(); i++) {
                SpaceLabInfo labInfo = spaceLabs.get(i);
                SpaceDecorateLabel labLayout = new SpaceDecorateLabel(this);
                labLayout.setLabInfo(labInfo);
                labLayout.setSpaceDecorate(presenter.getSpaceDecorate());
                labelLayout.addView(labLayout);
                labLayout.setType(2);
            }
        }
    }

    public int getCurrentEditDecorateId() {
        // A value of 0 or more means a decoration is being edited; DecorateListFragment.isReplace
        // relies on this.
        return decorateGroup.getCurrentEditDecorateId();
    }

    @Override
    public void setPresenter(SpaceDecorateContract.SpaceDecoratePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than this activity.
        return getApplicationContext();
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.decorate_layout_root: {
                // Tapping the bare root takes the group out of edit mode.
                decorateGroup.exitEditMode();
                break;
            }
            case R.id.decorate_iv_back: {
                finish();
                break;
            }
            case R.id.decorate_iv_decorate: {
                showDecoratePanel();
                break;
            }
            case R.id.decorate_btn_save: {
                // Saving only asks the presenter to refresh; finishing is left to the presenter
                // through finishDecorate.
                presenter.refresh();
                break;
            }
            case R.id.ivDismiss:
                hideDecorateDialog();
                break;
        }
    }

    private void hideDecorateDialog() {
        // The fragment is hidden, not removed, so the next showDecorateDialog shows the same
        // instance again.
        if (dialogFragment != null && dialogFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .hide(dialogFragment)
                    .commitAllowingStateLoss();
            // The flag and the dismiss button change only when the fragment is actually added;
            // otherwise the call does nothing.
            editing = false;
            dismissButton.setVisibility(View.GONE);
        }
    }

    public int getDecorateCount() {

        // Counts the group's child views; DecorateListFragment compares this with
        // AppConfig.MAX_DECORATE_COUNT before applying more.
        return decorateGroup.getChildCount();
    }

    @Override
    public void onDelete(SpaceDecorateLayout layout) {
        // Deletion is handed to the presenter together with the layout's decoration info.
        presenter.bindLayout(layout, layout.getDecorateInfo());
    }

    @Override
    public void onEdit(SpaceDecorateLayout layout) {
        // The layout is marked as being edited before the panel opens, so getCurrentEditDecorateId
        // reports it while the panel is up.
        decorateGroup.setCurrentEditDecorate(layout);
        showDecorateDialog();
    }

    @Override
    public void onRotate(SpaceDecorateLayout layout, boolean rotate) {
        layout.rotateImage(rotate);
    }

    @Override
    public void onSelect(SpaceDecorateLayout layout) {
        decorateGroup.selectDecorate(layout);
    }

    @Override
    public void onDragStart(SpaceDecorateLayout layout) {
        // Starting a drag selects the layout, just as a tap does.
        decorateGroup.selectDecorate(layout);
    }

    @Override
    public void onBackPressed() {
        // With the panel up, back only hides it and the screen stays open; otherwise the back
        // stack is popped, any exception is printed, and normal back handling follows.
        if (editing) {
            hideDecorateDialog();
        } else {
            try {
                getSupportFragmentManager().popBackStack();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onBackPressed();
        }
    }
}
