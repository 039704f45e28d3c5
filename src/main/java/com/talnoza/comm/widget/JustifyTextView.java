/*
 * Draws the TextView's laid-out lines itself instead of using the normal text drawing. Lines that
 * were broken by wrapping are stretched to the view width by adding equal space after each
 * character; other lines are drawn as they are. When collapsed, at most maxCollapsedLines lines
 * are drawn. The last drawn line is cut to fit an ellipsis when fewer lines are drawn than
 * realLineCount. Line breaks come from the standard Layout, so nothing is drawn until layout has
 * run.
 */
package com.talnoza.comm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.FontManager;

/**
 * TextView that draws its lines justified by spreading the characters over the view width
 * (except for the last line), and can be collapsed to a maximum number of lines ending in "...".
 */

public class JustifyTextView extends AppCompatTextView {

    private int measuredWidth;
    private int textBaseline;
    private boolean collapsed;
    private int maxCollapsedLines;
    private int realLineCount;

    public void setRealLineCount(int realLineCount) {
        this.realLineCount = realLineCount;
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //应用设置的字体
        Paint paint = getPaint();
        Typeface typeface = FontManager.getInstance().getTypeface();

        // The typeface from FontManager replaces the text paint's typeface only when both exist.
        if (paint != null && typeface != null) {
            paint.setTypeface(typeface);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //得到paint，使得paint所属的颜色和TextView一样，否则所绘制的文字看不清楚
        TextPaint paint = getPaint();
        // The paint takes the current text colour and drawable state, because drawText below draws
        // with it directly.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        measuredWidth = getMeasuredWidth();
        String text = getText().toString();

        textBaseline = getPaddingTop();

        Layout layout = getLayout();
        if (layout != null) {

            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // The first baseline is the top padding plus the ascent, minus half the descent.
            textBaseline += Math.abs(fontMetrics.ascent) - (fontMetrics.descent / 2);

            // The line step is the rounded-up font height times the layout's spacing multiplier,
            // plus its spacing add. For example, height 20.3, multiplier 1.2 and add 2 give 21*1.2
            // + 2 = 27.2, truncated to 27.
            int lineHeight = (int) ((int) Math.ceil(fontMetrics.descent - fontMetrics.ascent) * layout.getSpacingMultiplier() + layout.getSpacingAdd());

            // realLineCount never shrinks: it keeps the larger of its previous value, including
            // one set through the setter, and the current count.
            int previousLineCount = realLineCount;
            realLineCount = getLineCount();
            realLineCount = Math.max(previousLineCount, realLineCount);

            int lineCount = getLineCount();

            if (collapsed) {
                lineCount = Math.min(maxCollapsedLines, lineCount);
            }


            Logger.verbose("View", "----lineCount:" + previousLineCount);

            for (int iLoop = 0; iLoop < lineCount; iLoop++) {

                int lineStartIndex = layout.getLineStart(iLoop);
                int lineEndIndex = layout.getLineEnd(iLoop);


                float lineWidth = StaticLayout.getDesiredWidth(text, lineStartIndex, lineEndIndex, getPaint());


                String line = "";
                // Indices outside the text leave the line empty.
                if (lineStartIndex >= 0 && lineEndIndex <= this.length()
                        && lineEndIndex - lineStartIndex >= 0) {
                    line = text.substring(lineStartIndex, lineEndIndex);
                }

                // Lines before the last drawn one are justified unless they end in a newline. The
                // last drawn line is never justified.
                if (iLoop < lineCount - 1) {
                    if (isWrappedLine(line)) {
                        drawJustifiedLine(canvas, lineStartIndex, line, lineWidth);
                    } else {
                        canvas.drawText(line, 0, textBaseline, paint);
                    }
                } else {
                    if (lineCount < realLineCount) {
                        line = ellipsize(line, paint);
                    }
                    canvas.drawText(line, 0, textBaseline, paint);
                }

                // Lines are drawn from x 0 and spaced by the fixed step, not by the Layout's own
                // line positions.
                textBaseline += lineHeight;

            }
        }
    }

    /**
     * Keeps only the text before the first newline. It then finds the first prefix whose rounded
     * width plus the ellipsis width exceeds the available width, drops that prefix's last
     * character and appends "...". If the whole line fits, it is returned unchanged, without an
     * ellipsis.
     */
    private String ellipsize(String text, Paint paint) {
        String[] splits = text.split("\n");

        text = splits[0];

        final int avail;
        avail = (int) (measuredWidth - getCompoundPaddingStart() - getCompoundPaddingEnd() - 0.5f);


        int end = text.length();

        final float ellipsiswidth = paint.measureText("...");
        int width = (int) (ellipsiswidth + 0.5f);
        int spaceWidth = (int) (paint.measureText(" ") + 0.5f);

        for (int i = 1; i <= end; i++) {
            int thisWidth = (int) (paint.measureText(text.substring(0, i)) + 0.5f);
            if (thisWidth + width > avail) {
                text = text.substring(0, i - 1) + "...";
                break;
            }
        }
        return text;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    @Override
    public int getLineCount() {
        Layout layout = getLayout();
        // Returns 0 before layout, so onDraw then draws no lines.
        return layout == null ? 0 : layout.getLineCount();
    }

    /**
     * Draws a line with its characters spread evenly over the view width.
     */

    private void drawJustifiedLine(Canvas canvas, int lineStartIndex, String
            line, float originalLineWidth) {

        // A leading INDENT, then a leading pair of CHINESE_SPACE, are drawn at their natural
        // width. The extra space after each remaining character is (view width − natural line
        // width) / (characters − 1). For example, width 300, a natural width of 260 and 11
        // characters give 4 px.
        float x = 0;

        if (startsWithIndent(lineStartIndex, line)) {
            canvas.drawText(INDENT, 0, textBaseline, getPaint());
            x += StaticLayout.getDesiredWidth(INDENT, getPaint());
            line = line.substring(INDENT.length());
        }

        //计算每个字符的间距
        int length = line.length() - 1;


        int startIndex = 0;

        if (line.length() > 2 && line.charAt(0) == CHINESE_SPACE && line.charAt(1) == CHINESE_SPACE) {
            String firstString = line.substring(0, 2);

            float desiredWidth = StaticLayout.getDesiredWidth(firstString, getPaint());
            canvas.drawText(firstString, x, textBaseline, getPaint());
            x += desiredWidth;

            startIndex = 2;
        } else {
            startIndex = 0;
        }

        //计算那平均每个字的间距宽度
        float average = (measuredWidth - originalLineWidth) / length;

        for (int i = startIndex; i < line.length(); i++) {


            String c = String.valueOf(line.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, textBaseline, getPaint());
            x += cw + average;

        }
    }

    /**
     * INDENT is two NORMAL_SPACE characters; startsWithIndent checks for the same pair.
     */
    public static final String INDENT = "  ";
    private static final char CHINESE_SPACE = 12288;
    private static final char NORMAL_SPACE = 32;


    /**
     * True only for lines longer than 3 characters that begin with two NORMAL_SPACE characters;
     * lineStartedIndex is not read.
     */
    private boolean startsWithIndent(int lineStartedIndex, String line) {
        if (line.length() > 3 && line.charAt(0) == NORMAL_SPACE && line.charAt(1) == NORMAL_SPACE) {
            return true;
        }
        return false;
    }

    /**
     * A non-empty line that does not end in a newline was broken by wrapping, so it may be
     * justified.
     */
    private boolean isWrappedLine(String line) {
        return line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }

    public void setMaxCollapsedLines(int i) {
        this.maxCollapsedLines = i;
    }
}
