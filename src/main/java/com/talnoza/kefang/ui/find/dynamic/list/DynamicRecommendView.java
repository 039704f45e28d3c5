/*
 * Shows either a row of overlapping round avatar icons with a more icon, or, in switch mode, a
 * single switch view in their place. Every constructor inflates the layout and fills the three
 * child references, which showSwitchMode and setData then toggle, so whichever of the two is
 * called last decides what is visible. Clicks on the whole view or on the switch view are passed,
 * together with the clicked view, to the listener given through setListener.
 */
package com.talnoza.kefang.ui.find.dynamic.list;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.kefang.R;

import java.util.List;

public class DynamicRecommendView extends LinearLayout implements View.OnClickListener {

    private ViewGroup iconRoot;
    private View switchView;
    private View moreIcon;
    /**
     * Receives the clicks forwarded by onClick; while it is null, clicks are dropped.
     */
    private OnClickListener clickListener;

    public void setListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public DynamicRecommendView(Context context) {
        super(context);

        initViews();
    }

    public DynamicRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public DynamicRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_recommend_dynamic, this);

        // Sets this view's own padding to 6dp at the top and zero elsewhere, replacing any padding
        // that came from XML attributes.
        setPadding(0, DensityUtil.dp2px(getContext(), 6), 0, 0);

        iconRoot = findViewById(R.id.llt_icon_root);
        switchView = findViewById(R.id.tv_switch);
        moreIcon = findViewById(R.id.more_iv);
    }

    public void showSwitchMode() {
        switchView.setVisibility(VISIBLE);
        moreIcon.setVisibility(GONE);
        iconRoot.setVisibility(GONE);

        // Only the switch view gets the listener here; setData is what puts it on the whole view.
        switchView.setOnClickListener(this);
    }

    public void setData(List<String> photoList) {
        // Clears the icons from a previous call so that repeated calls don't stack avatars.
        iconRoot.removeAllViews();

        switchView.setVisibility(GONE);
        moreIcon.setVisibility(VISIBLE);
        iconRoot.setVisibility(VISIBLE);

        if (photoList != null && photoList.size() > 0) {
            int count = photoList.size();
            for (String photo : photoList) {
                ImageView imageView = new ImageView(getContext());
                imageView.setBackground(getContext().getResources()
                        .getDrawable(R.drawable.shape_cicrle_wihte));
                // count starts at the list size and drops by one per icon, so earlier icons get a
                // higher elevation and draw over later ones; for three photos the Z values are
                // 0.3, 0.2 and 0.1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imageView.setTranslationZ(0.1f * count);
                    count--;
                }

                int pr = DensityUtil.dp2px(getContext(), 1);
                imageView.setPadding(pr, pr, pr, pr);
                ImageLoader2.getInstance().displayAccountContext(getContext(), photo, imageView);

                LayoutParams lp = new LayoutParams(DensityUtil.dp2px(getContext(), 30),
                        DensityUtil.dp2px(getContext(), 30));
                // After the decrement, count is zero only for the last icon, so every icon but the
                // last overlaps its right neighbour by 5dp; below Lollipop count is never
                // decremented, so every icon gets the negative margin.
                if (count > 0) {
                    lp.rightMargin = -DensityUtil.dp2px(getContext(), 5);
                }
                iconRoot.addView(imageView, lp);
            }
        }

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // v is either this view or the switch view, which lets the listener tell the two
            // apart.
            clickListener.onClick(v);
        }
    }
}
