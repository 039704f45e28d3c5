/*
 * A clickable text span that passes clicks to the given listener and paints its text and
 * background with one of two color pairs, chosen by a pressed flag. The flag takes effect only on
 * the next redraw, when updateDrawState runs.
 */
package com.talnoza.comm.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字片段，正常和按下状态分别使用不同的字体颜色与背景色
 */
public class ClickableColorSpan extends ClickableSpan {

	private final View.OnClickListener listener;
	/**
	 * Set from outside through setPressed; nothing in this class changes it on touch.
	 */
	private boolean pressed;
	private int normalBgColor = 0;
	private int normalColor = 0;
	/**
	 * These colors stay 0 until a constructor or setter assigns them, so the pressed state paints
	 * with 0 unless pressedColor is supplied.
	 */
	private int pressedColor = 0;
	private int pressedBgColor = 0;
	
	public ClickableColorSpan(View.OnClickListener listener) {
        this.listener = listener;
        this.normalColor = Color.parseColor("#38ad7a");
    } 
	
	/**
	 * @param normalColor 正常显示的字体颜色
	 */
	public ClickableColorSpan(View.OnClickListener listener,int normalColor) {
        this.listener = listener;
        this.normalColor = normalColor;
    } 
	
	/**
	 * @param normalColor 正常显示的字体颜色
	 * @param pressedColor 点下的时候的字体颜色
	 */
	public ClickableColorSpan(View.OnClickListener listener,int normalColor,int pressedColor) {
        this.listener = listener;
        this.normalColor = normalColor;
        this.pressedColor = pressedColor; 
    }   

	@Override
	public void onClick(View widget) {
		listener.onClick(widget);
	} 
 
	public void setPressed(boolean isSelected) {
        pressed = isSelected;
    } 

	@Override
	public void updateDrawState(TextPaint ds) {
		// The parent call applies its default link color and underline first; both are then
		// overwritten below.
		super.updateDrawState(ds); 
		if (pressed) { 
			ds.setColor(pressedColor);
			ds.bgColor=pressedBgColor;
		} else { 
			ds.setColor(normalColor);
			ds.bgColor=normalBgColor;
		} 
		//不显示下划线
		ds.setUnderlineText(false);
	}
 
	/**
	 * @param normalColor the normalColor to set
	 */
	public void setNormalColor(int normalColor) {
		this.normalColor = normalColor;
	}

	/**
	 * @param normalBgColor the normalBgColor to set
	 */
	public void setNormalBgColor(int normalBgColor) {
		this.normalBgColor = normalBgColor;
	}

	/**
	 * @param pressedColor the pressedColor to set
	 */
	public void setPressedColor(int pressedColor) {
		this.pressedColor = pressedColor;
	}

	/**
	 * @param pressedBgColor the pressedBgColor to set
	 */
	public void setPressedBgColor(int pressedBgColor) {
		this.pressedBgColor = pressedBgColor;
	} 
	
	
}
