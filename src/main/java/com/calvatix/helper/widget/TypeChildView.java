/*
 * Extends ChildView so that extra drawables are painted on top of its children. One optional
 * content drawable spans the view's width at a set or default height, and any number of drawables
 * can be added at given bounds. dispatchDraw paints the children, then the content drawable, then
 * the added drawables in the order they were added.
 */
package com.calvatix.helper.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.calvatix.helper.screen.ScreenScaler;

import java.util.ArrayList;

public class TypeChildView extends ChildView {
    /**
     * Holds DrawableElement entries in the order they are painted.
     */
    private ArrayList mElement ;
    private Drawable mContentDrawable = null;
    /**
     * -1 means no height was given, and the default scaled height is used.
     */
    private int         mContentHeight = -1;
    
    public  TypeChildView(Context context){
        super(context);
        init();
    }
    
    public TypeChildView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        init();
    }

    public TypeChildView(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void setRightCornerImg(Bitmap bitmap) {
        super.setRightCornerImg(bitmap);
    }
    
    private void init(){
        mElement=new ArrayList();
    }
    
    @Deprecated
    public void setContent(Drawable drawable) 
    {
        // Keeps the last height set, which is -1 unless setContent(Drawable, int) was called
        // before.
        mContentDrawable = drawable;
    }
    
    public void setContent(Drawable drawable, int height){
        mContentDrawable = drawable;
        mContentHeight = height;
    }
    
    public void clearDrawable(){
        mElement.clear();
        userInvalidate();
    }
    
    /**
     * Bounds are left, top, width and height in view pixels; the list keeps duplicates, so one
     * drawable can be painted several times.
     */
    public void addDrawable(Drawable drawable,int x, int y, int w, int h){
        DrawableElement e=new DrawableElement();
        e.drawable=drawable;
        e.left=x; 
        e.top=y;
        e.width=w;
        e.height=h;

        mElement.add(e);
        userInvalidate();
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
         // Children are painted first, so every drawable here is painted over them.
         super.dispatchDraw(canvas);
         
         if(mContentDrawable != null) {
             // Sets the shared ScreenScaler design size to 1920 by 1080 on every draw, so the 168
             // px default is scaled from that size.
             ScreenScaler.getInstance().setDesignSize(1920, 1080);
             
             if(-1 == mContentHeight)
                 mContentDrawable.setBounds(0, 0, this.getWidth(), ScreenScaler.getInstance().scaleHeightPx(168));
             else{
                 mContentDrawable.setBounds(0, 0, this.getWidth(), mContentHeight);
             }
                 
             mContentDrawable.draw(canvas);
         }
         for (int i = 0; i < mElement.size(); i++) {
             DrawableElement e = (DrawableElement)mElement.get(i);
             if(e != null && e.drawable != null) {
                 // Bounds are set again on each draw, so the same drawable can be added at several
                 // places.
                 e.drawable.setBounds(e.left, e.top, e.left + e.width, e.top + e.height);
                 e.drawable.draw(canvas);
             }
        }
    }
    
    /**
     * Plain holder for one drawable and its bounds.
     */
    final class DrawableElement {
        public Drawable drawable;
        public int     left;
        public int  top;
        public int  width;
        public int height;
    }
}
