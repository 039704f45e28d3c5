/*
 * Holds one shared typeface in a singleton that the holder class creates on the first getInstance
 * call, and applies it to the TextViews an activity inflates. applyToActivity installs a
 * LayoutInflater factory that lets the AppCompat delegate create each view, then sets the typeface
 * on any TextView returned. It does nothing while typeface is null.
 */
package com.talnoza.comm.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v4.view.LayoutInflaterFactory;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class FontManager {
    private Typeface typeface;

    public Typeface getTypeface() {
        return typeface;
    }
    private static class InstanceHolder{
        private static FontManager instance = new FontManager();
    }
    public static FontManager getInstance(){
        return InstanceHolder.instance;
    }

    public void initTypeface(Context context){
        if (typeface == null) {

        }
    }

    /**
     * 为Activity中创建的TextView设置字体
     */
    public void applyToActivity(final AppCompatActivity activity){
        // Only views inflated after this call pass through the factory, so it must run before the
        // layout is inflated.
        if (typeface != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            LayoutInflaterCompat.setFactory(layoutInflater, new LayoutInflaterFactory() {
                @Override
                public View onCreateView(View parent, String name, Context context, AttributeSet attributeSet) {
                    View view = activity.getDelegate().createView(parent, name, context, attributeSet);
                    if (view != null && view instanceof TextView) {
                        TextView textView = (TextView) view;
                        textView.setTypeface(typeface);
                    }
                    return view;
                }
            });

        }
    }
}
