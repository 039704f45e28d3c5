/*
 * Draws text with an outline. A second TextView, whose paint strokes 10 px wide in a fixed dark
 * color, is given the same text, layout params, measure and layout as this view, and is drawn onto
 * the canvas before this view's own text, so the fill sits on top of the stroke.
 */
package com.talnoza.kefang.widget.space;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class StrokeTextView extends AppCompatTextView {

    private TextView textOverlay  =  null;

    public StrokeTextView(Context context) {
        super(context);
        textOverlay = new TextView(context);
        configureStroke();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textOverlay = new TextView(context, attrs);
        configureStroke();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textOverlay = new TextView(context, attrs, defStyle);
        configureStroke();
    }

    public void configureStroke() {
        TextPaint p =   textOverlay.getPaint();
        p.setStrokeWidth( 10 );// 描边宽度
        p.setStyle( Paint.Style.STROKE );

        textOverlay.setTextColor( Color.parseColor( "#2E1500" ));
        // Gravity is copied only at construction, so later gravity changes do not reach the
        // outline.
        textOverlay.setGravity( getGravity() );
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        textOverlay.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence txt =  textOverlay.getText();
        // Text reaches the outline only during a measure pass, so the outline follows text changes
        // once the view is measured again.
        if (txt == null || !txt.equals( getText() )) {
            textOverlay.setText( getText() );
            postInvalidate();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        textOverlay.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout( changed, left, top, right, bottom );

        textOverlay.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing the outline first leaves the normal fill text drawn over it.
        textOverlay.draw( canvas );

        super.onDraw( canvas );
    }
}
