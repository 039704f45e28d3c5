/*
 * An EditText that paints its own password display: onDraw does not call super, so the text is
 * kept but not drawn, and the view instead draws a row of maxCount cells with one dot or "*" per
 * entered character. Attributes read in the constructor set the count, colours, sizes and style;
 * onSizeChanged splits the width into equal cells, and onDraw uses those sizes to draw boxed cells
 * with a highlighted focus cell (psdType 0) or underlines (psdType 1), then the marks.
 * onTextChanged records how many characters there are and where the last edit ended, and reports
 * each change to a PasswordInputListener. When the input is full, that report is delayed by 100
 * ms.
 */
package com.talnoza.comm.widget.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import com.talnoza.comm.R;

@SuppressLint("AppCompatCustomView")
public class PayPsdInputView extends EditText {
    private Context context;
    // 每一个密码宽度
    private int itemWidth;
    // 每个密码的一半宽度，用于计算中心X坐标
    private float halfItemWidth;
    // 视图高度，宽度
    private int viewHeight, viewWidth;
    // 已输入密码的个数,密码的最大个数
    private int inputLength = 0, maxCount = 6;
    // Y坐标中心
    private float centerY;
    // 内容大小
    private int contentSize = 10;
    private int contentType = 0;
    // 每个密码中间的圆的颜色、底下横线的颜色、边框的颜色
    private int circleColor = Color.BLACK, bottomLineColor = Color.GRAY, borderLineColor = Color.GRAY;
    // 密码原点，底线，边框画笔
    private Paint dotPaint, underlinePaint, borderPaint, dividerPaint;
    private int viewStyle = 0;
    // 下划线长度
    private int underlineLength;
    // 圆心X
    private float circleX;
    // 分割线宽度
    private int divideLineWidth = 2;
    // 分割线颜色
    private int divideLineColor = Color.GRAY;
    // 聚焦颜色
    private int focusedColor = 0;
    // 边框所在的矩形
    private RectF boxRect = new RectF();
    // 聚焦框所在的矩形
    private RectF focusRect = new RectF();

    /**
     * Index just past the last inserted text, used as the focus cell: typing the third digit at
     * the end gives start 2 plus count 1, so 3, and the fourth cell is highlighted.
     */
    private int changeEnd;
    private PasswordInputListener passwordListener;

    // 密码框类型，是方框还是下划线
    private int psdType = 0;
    // 矩形框的圆角
    private int rectAngle = 0;


    /**
     * Attributes must be read before initPaints uses the colours, and the length filter uses the
     * maxCount just read, so input stops at that many characters.
     */
    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
        this.initPaints();
        setBackgroundColor(Color.TRANSPARENT);
        //隐藏光标
        setCursorVisible(false);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PayPsdInputView);
        // Each attribute falls back to the field's current value when absent, so maxCount stays 6.
        maxCount = a.getInt(R.styleable.PayPsdInputView_maxCount, maxCount);
        circleColor = a.getColor(R.styleable.PayPsdInputView_circleColor, circleColor);
        bottomLineColor = a.getColor(R.styleable.PayPsdInputView_bottomLineColor, bottomLineColor);
        contentSize = a.getDimensionPixelOffset(R.styleable.PayPsdInputView_contentSize, contentSize);
        contentType = a.getInt(R.styleable.PayPsdInputView_content_type, contentType);//0代表圆点，1代表*号
        divideLineWidth = a.getDimensionPixelSize(R.styleable.PayPsdInputView_divideLineWidth, divideLineWidth);
        divideLineColor = a.getColor(R.styleable.PayPsdInputView_divideLineColor, divideLineColor);
        psdType = a.getInt(R.styleable.PayPsdInputView_psdType, psdType);
        rectAngle = a.getDimensionPixelOffset(R.styleable.PayPsdInputView_rectAngle, rectAngle);
        focusedColor = a.getColor(R.styleable.PayPsdInputView_focusedColor, focusedColor);
        borderLineColor = a.getColor(R.styleable.PayPsdInputView_borderLineColor, borderLineColor);
        a.recycle();
    }


    /**
     * 初始化画笔
     */
    private void initPaints() {
        dotPaint = createPaint(1, Paint.Style.FILL, circleColor);
        underlinePaint = createPaint(2, Paint.Style.FILL, bottomLineColor);
        borderPaint = createPaint(3, Paint.Style.STROKE, borderLineColor);// 画边框
        // The divider stroke width comes from divideLineWidth, and it is drawn in the border
        // colour.
        dividerPaint = createPaint(divideLineWidth, Paint.Style.FILL, borderLineColor); // 画分割线
    }

    /**
     * 创建画笔工具方法
     */
    private Paint createPaint(int strokeWidth, Paint.Style style, int color) {
        Paint paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
        paint.setColor(color);  //设置画笔颜色
        paint.setAntiAlias(true);
        return paint;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewHeight = h;
        this.viewWidth = w;
        // Integer division: a 605 px wide view with 6 cells gives itemWidth 100 and halfItemWidth
        // 50, and the 5 px left over belongs to no cell.
        this.itemWidth = viewWidth / maxCount;
        this.halfItemWidth = viewWidth / maxCount / 2;
        centerY = viewHeight / 2;
        // 下方线的宽度
        this.underlineLength = viewWidth / (maxCount + 2);
        boxRect.set(0, 0, viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any psdType other than 0 or 1 draws only the content marks.
        switch (psdType) {
            case 0:
                drawBoxes(canvas);
                // 画聚焦框
                drawFocus(canvas, changeEnd);
                break;
            case 1:
                drawUnderlines(canvas);
                break;
            default:
                break;
        }
        // 画中间的点点或自定义文字内容
        drawContent(canvas);
    }

    /**
     * 画方框
     */
    private void drawBoxes(Canvas canvas) {
        canvas.drawRoundRect(boxRect, rectAngle, rectAngle, borderPaint);
        // Draws maxCount - 1 dividers on the inner cell boundaries; the outer edges come from the
        // rounded border.
        for (int i = 0; i < maxCount - 1; i++) {
            canvas.drawLine((i + 1) * itemWidth, 0, (i + 1) * itemWidth, viewHeight, dividerPaint);
        }
    }

    /**
     * 画聚焦框
     */
    private void drawFocus(Canvas canvas, int index) {
        // Once every cell is filled, index equals maxCount and no focus box is drawn.
        if (index <= maxCount - 1) {
            focusRect.set(itemWidth * index, 0, itemWidth * (index + 1), viewHeight);
            Paint focusPaint = createPaint(3, Paint.Style.STROKE, focusedColor);
            canvas.drawRoundRect(focusRect, rectAngle, rectAngle, focusPaint);
        }
    }


    /**
     * 画下划线
     */
    private void drawUnderlines(Canvas canvas) {
        for (int i = 0; i < maxCount; i++) {
            // Cell centre is halfItemWidth times (2i + 1), e.g. 50, 150, 250 for 100 px cells.
            circleX = halfItemWidth + i * 2 * halfItemWidth;
            canvas.drawLine(circleX - underlineLength / 2, viewHeight, circleX + underlineLength / 2, viewHeight, underlinePaint);
        }
    }


    /**
     * 画中间点和自定义内容
     */
    private void drawContent(Canvas canvas) {
        // 输入密码后显示的点点
        int radius = contentSize / 2;
        dotPaint.setTextSize(contentSize);
        float[] widths = new float[1];
        // Measures "*" so it can be centred in its cell; its baseline sits radius pixels below the
        // vertical centre.
        dotPaint.getTextWidths("*", widths);
        // Marks depend only on inputLength, so they fill from the first cell whatever the cursor
        // position.
        for (int i = 0; i < inputLength; i++) {
            if (contentType == 1) {
                canvas.drawText("*", halfItemWidth + i * 2 * halfItemWidth - widths[0] / 2, centerY + radius, dotPaint);
            } else {
                canvas.drawCircle(halfItemWidth + i * 2 * halfItemWidth, centerY, radius, dotPaint);
            }
        }
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);
        changeEnd = start + count;
        // Counts the raw text, while getPasswordString trims.
        inputLength = text.toString().length();
        if (inputLength == maxCount) {
            if (passwordListener != null) {
                // Reads the text when it runs, 100 ms later, so an edit in that gap changes what
                // is reported.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        passwordListener.onPasswordChanged(getPasswordString(), true);
                    }
                }, 100);
            }
        } else {
            if (passwordListener != null) {
                passwordListener.onPasswordChanged(getPasswordString(), false);
            }
        }
    }

    /**
     * 选区收拢时把光标移到末尾，避免点击导致光标到其它位置
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selStart == selEnd) {
            // setSelection runs this method again, but the new selection already sits at the end,
            // so the second call changes nothing.
            setSelection(getText().length());
        }
    }

    /**
     * 获取输入框内数字字符串
     *
     * @return 输入框内数字字符串
     */
    public String getPasswordString() {
        return getText().toString().trim();
    }


    public void setPasswordListener(PasswordInputListener listener) {
        this.passwordListener = listener;
    }

    public void clearText() {
        // Goes through onTextChanged, so the listener gets an empty string with isComplete false.
        this.setText("");
    }

    public interface PasswordInputListener {
        void onPasswordChanged(String psw, boolean isComplete);
    }
}
