/*
 * Shows a full-screen, swipeable gallery of a post's images, with its text, reply count and like
 * count, as the view half of a presenter pairing. onCreate binds the layout's views and then
 * constructs DynamicPreviewPresenter, whose constructor calls back setPresenter, so the presenter
 * field is set before loadData reads the launching Intent. The presenter pushes results back
 * through showPreviews, setContent, setLikeState and the other view methods. A tap or a vertical
 * fling closes the screen directly. Back is routed through the presenter, which decides whether to
 * return a result Intent. A long press stores the image URL in the presenter and opens a one-item
 * save menu.
 */
package com.talnoza.kefang.ui.find.dynamic.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.ActionSheetDialog;
import com.talnoza.comm.widget.IMCircleIPageIndicator;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.comm.widget.toolbar.IMToolbar;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.rennemex.MediaFile;
import com.alnoto.photoselect.photoselector.ui.PhotoPreview;
import com.alnoto.photoselect.photoselector.view.PhotoViewPager;

import java.util.List;


public class DynamicPreviewActivity extends BaseActivity implements DynamicPreviewContract.View2 {
    @BindView(R.id.dynamicPreview_title)
    IMToolbar title;
    @BindView(R.id.dynamicPreview_pager)
    PhotoViewPager dynamicPreviewPager;
    @BindView(R.id.dynamicPreview_txt_content)
    AppCompatTextView dynamicPreviewTxtContent;
    @BindView(R.id.dynamicPreview_txt_see)
    AppCompatTextView dynamicPreviewTxtSee;
    @BindView(R.id.dynamicPreview_txt_reply)
    AppCompatTextView dynamicPreviewTxtReply;
    @BindView(R.id.dynamicPreview_txt_like)
    AppCompatTextView dynamicPreviewTxtLike;
    @BindView(R.id.dynamicPreview_layout_bottom)
    RelativeLayout dynamicPreviewLayoutBottom;
    @BindView(R.id.dynamicPreview_indicator)
    IMCircleIPageIndicator pageIndicator;

    private DynamicPreviewContract.Presenter presenter;

    /**
     * Number of images in the last showPreviews call, used as the total in the "n/total" title.
     */
    private int pageCount;

    /**
     * Built only on the first showPreviews call; a later call reuses it with the list it was first
     * built from.
     */
    private PreviewPagerAdapter pagerAdapter;

    /**
     * Created lazily by showSaveMenu and kept for the activity's life, together with menuItems.
     */
    private ActionSheetDialog saveMenuDialog;

    /**
     * Labels for the save menu; the item click handler compares the clicked label with the same
     * literal to pick the action.
     */
    private String[] menuItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_preview);
        ButterKnife.bind(this);

        // The presenter's constructor calls setPresenter(this), and that callback is what assigns
        // the presenter field; loadData on the next line depends on it having run.
        new DynamicPreviewPresenter(this);
        presenter.loadData(getIntent());
    }

    @Override
    public void setPresenter(DynamicPreviewContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than the activity, so the presenter's image save
        // does not hold this activity instance.
        return getApplicationContext();
    }

    /**
     * This screen shows no loading indicator, so these BaseView loading callbacks do nothing.
     */
    @Override
    public void showLoading(String s) {

    }

    @Override
    public void dismissLoadingWithMode(int i) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void hideTitle() {
        title.setVisibility(View.GONE);
    }

    /**
     * index selects the page shown first, e.g. index 2 with three items opens on the third image;
     * pageCount is refreshed on every call, even when the adapter is reused.
     */
    @Override
    public void showPreviews(int index, List<MediaFile> items) {
        pageCount = items.size();
        if (pagerAdapter == null) {
            pagerAdapter = new PreviewPagerAdapter(getApplicationContext(), items);
            // A single tap closes the preview; calling overridePendingTransition right after
            // finish replaces the default exit animation with the fade pair.
            pagerAdapter.setImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicPreviewActivity.this.finish();
                    DynamicPreviewActivity.this.overridePendingTransition(R.anim.anim_alpha_enter, R.anim.anim_alpha_exit);
                }
            });
            // The long press records which image URL a later saveImage will use, and only then
            // shows the menu.
            pagerAdapter.setLongClickListener(new PreviewPagerAdapter.OnImageLongClickListener() {
                @Override
                public void onImageLongClick(View v, int position, String imageUrl) {
                    DynamicPreviewActivity.this.presenter.setImageUrl(imageUrl);
                    DynamicPreviewActivity.this.showSaveMenu();
                }
            });
            // The adapter forwards only flings that are more vertical than horizontal, so such a
            // fling closes the screen the same way a tap does.
            pagerAdapter.setFlingListener(new PhotoPreview.OnSingleFlingListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    DynamicPreviewActivity.this.finish();
                    DynamicPreviewActivity.this.overridePendingTransition(R.anim.anim_alpha_enter, R.anim.anim_alpha_exit);
                    return false;
                }
            });
        }
        // A listener is added on each call; it writes the position as a 1-based count, e.g.
        // position 0 of 3 pages gives "1/3".
        dynamicPreviewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTitle((position + 1) + "/" + pageCount);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps up to nine pages on each side alive, so with ten or fewer images no page is
        // destroyed once it has been created.
        dynamicPreviewPager.setOffscreenPageLimit(9);
        dynamicPreviewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the pager already has pages to select.
        dynamicPreviewPager.setCurrentItem(index);
        // The dot indicator is made visible only for more than one image; with a single image this
        // method leaves it untouched.
        if (pageCount > 1) {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setViewPager(dynamicPreviewPager);
            // The indicator gets a listener whose callbacks do nothing; the page title comes from
            // the listener added on the pager itself.
            pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShort(getApplicationContext(), msg);
    }

    @Override
    public void showDialog(String title, String text) {

    }

    @Override
    public void finishWithResult(Intent data) {
        // A null Intent finishes without calling setResult, so the caller receives whatever result
        // was set earlier, RESULT_CANCELED by default.
        if (data != null) {
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void showDynamic(UserDynamic userDynamic) {

    }

    @Override
    public void updateSeeButton() {
        // Posted 100 ms later so the content text has had time to lay out, since getLineCount
        // reports 0 before layout. The see-more control appears at five or more lines: four lines
        // hide it and five show it.
        dynamicPreviewTxtReply.postDelayed(new Runnable() {
            @Override
            public void run() {
                int lines = dynamicPreviewTxtContent.getLineCount();
                dynamicPreviewTxtSee.setVisibility(lines >= 5 ? View.VISIBLE : View.GONE);
            }
        }, 100);
    }

    @Override
    public void setContent(String content) {
        // Null or empty content hides the text view instead of leaving a blank line.
        if (!TextUtils.isEmpty(content)) {
            dynamicPreviewTxtContent.setText(content);
        } else {
            dynamicPreviewTxtContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void setReplyCount(int count) {
        dynamicPreviewTxtReply.setText(count + "");
    }

    @Override
    public void setLikeState(int count, boolean liked) {
        // Both branches show the same count text and differ only in the icon, e.g. (12, true)
        // shows "12" with the liked icon.
        if (liked) {
            showLiked(count + "");
        } else {
            showUnliked(count + "");
        }
    }

    @Override
    public void showLiked(String count) {
        dynamicPreviewTxtLike.setText(count);
        // The icon sits to the left of the count, sized to its intrinsic bounds.
        dynamicPreviewTxtLike.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_dynamic_liked), null, null, null);
    }

    @Override
    public void showUnliked(String count) {
        dynamicPreviewTxtLike.setText(count);
        dynamicPreviewTxtLike.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_dynamic_pre_nopraise), null, null, null);
    }

    @Override
    public void setTitle(String title) {
        // The title is centered and drawn in the white text colour.
        this.title.setCenterTitle(title, getResources().getColor(R.color.text_white));
    }

    @Override
    public void showBars() {
        // The toolbar and the bottom panel are always shown or hidden together.
        title.setVisibility(View.VISIBLE);
        dynamicPreviewLayoutBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBars() {
        title.setVisibility(View.GONE);
        dynamicPreviewLayoutBottom.setVisibility(View.GONE);
    }

    @Override
    public void showSaveMenu() {
        // The dialog and its labels are created once, but the items and listeners are set again on
        // every call, after show().
        if (saveMenuDialog == null) {
            saveMenuDialog = new ActionSheetDialog(this);
            menuItems = new String[]{"保存图片"};
        }
        saveMenuDialog.show();
        saveMenuDialog.setCanceledOnTouchOutside(true);
        saveMenuDialog.setItems(menuItems);
        saveMenuDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The action is matched by label rather than by position. The dialog is dismissed
                // before the presenter starts the save.
                if (menuItems[position].equals("保存图片")) {
                    saveMenuDialog.dismiss();
                    presenter.saveImage();
                }
            }
        });
        saveMenuDialog.setCancelButton(getString(R.string.comm_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMenuDialog.dismiss();
            }
        });
    }

    /**
     * Reply and see-more both hand the launching Intent to openDetail; like leaves the toggle to
     * the presenter.
     */
    @OnClick({R.id.dynamicPreview_txt_reply, R.id.dynamicPreview_txt_see, R.id.dynamicPreview_txt_like})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dynamicPreview_txt_reply:
                presenter.openDetail(getIntent());
                break;
            case R.id.dynamicPreview_txt_see:
                presenter.openDetail(getIntent());
                break;
            case R.id.dynamicPreview_txt_like:
                presenter.onLikeClicked();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called. The presenter decides whether to return a result, and
        // finishWithResult then finishes the activity.
        presenter.finishPreview(getIntent());
    }
}
