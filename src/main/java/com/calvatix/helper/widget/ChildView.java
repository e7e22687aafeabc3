/*
 * An Android View that paints a background drawable, an optional bottom title strip, a top-left
 * triangle and a top-right corner badge, all in dispatchDraw. Most setters store state and call
 * userInvalidate, which redraws and, while the view is both focused and active, reapplies a
 * zero-length 1.1x scale animation that keeps the view enlarged. Callers link the four directional
 * FocusNode neighbours by hand. Touch input goes to a GestureDetector wrapping a
 * ChildClickListener. The title paint, strip rectangle and text baseline are built on first draw
 * and cached, so title size and strip height must be set before the view is first drawn.
 */
package com.calvatix.helper.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.calvatix.helper.R;
import com.calvatix.helper.application.APPGlobal;

import java.lang.ref.WeakReference;

public class ChildView extends View implements FocusNode{

    private Drawable mSrcDrawable;
    /**
     * Gates the focus animation and the top-left triangle, and decides whether setBgBitmap
     * redraws.
     */
    private boolean mIsActive=false;
    private WeakReference mSrc;

    private String mBottomTitle ="";
    private boolean mBottomTitleEnable =false;
    private Paint mTextPaint = null;
    private boolean mIsFocused = false;
    /**
     * Zero means the baseline has not been computed yet, so dispatchDraw computes it again while
     * it stays zero.
     */
    private float mTextBase = 0;
    private float mBottomTitleSize =0;
    private float mBottomTitleBgHeight =0;
    private int mBottomTitleBgColor = 0xE50D70DE;

    private FocusChangeListener mFocusChangeListener;

    private boolean mCanSelected = true;
    private Drawable mCornerDrawable;
    private int mCornerWidth;
    private int mCornerHeight;
    /**
     * While true, showBottomTitle is ignored and the title stays shown or hidden as it was.
     */
    private boolean mintercept=false;

    @Override
    public boolean getCanSelected() {
        return mCanSelected;
    }

    public void setCanSelected(boolean mCanSelected) {
        this.mCanSelected = mCanSelected;
    }
    public void setExtraDraw(WidgetUtils extraDraw){}
    public WidgetUtils getExtraDraw(){
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, and its result decides whether this view consumes the
        // event.
        return mDetector.onTouchEvent(event);
    }

    public interface FocusChangeListener {
    }

    private Drawable mFocusDrawable=null;

    private GestureDetector.OnGestureListener mGestureListener =
            new ChildClickListener(this);

    /**
     * Field initializers run after the super constructor returns, so getContext() is already set
     * when the detector is built here.
     */
    private GestureDetector mDetector = new GestureDetector(getContext(), mGestureListener);

    private FocusNode mLeftChildView;
    private FocusNode mRightChildView;
    private FocusNode mUpChildView;
    private FocusNode mDownChildView;

    public void setBgDrawable(Drawable src){
        mSrcDrawable = src;
        userInvalidate();
    }

    public void setRightCornerImg(Bitmap src){
        mCornerDrawable = new BitmapDrawable(src);
        userInvalidate();
    }

    public void setRightCornerDrawable(Drawable src){
        mCornerDrawable = src;
        userInvalidate();
    }

    /**
     * No redraw here; the box only applies on the next draw. Both values start at 0, so a corner
     * drawable set without this call gets empty bounds.
     */
    public void setRightCornerScale(int width,int height){
        mCornerWidth = width;
        mCornerHeight = height;
    }

    /**
     * Unlike setBgDrawable, this redraws only while the view is active.
     */
    public void setBgBitmap(Bitmap src){

        mSrcDrawable = new BitmapDrawable(src);
        if(getActive())
            userInvalidate();
    }

    public void setBottomTitle(String text){
        mBottomTitle = text;
        userInvalidate();
    }

    public void setBottomTextSize(float size){
        mBottomTitleSize = size;
    }

    public void setBottomTitleHeight(float height){
        mBottomTitleBgHeight =height;
    }

    public void setBottomTitleBg(int color){
        mBottomTitleBgColor = color;
    }

    public void showBottomTitle(boolean show){

        if(!mintercept) {
            mBottomTitleEnable = show;
            userInvalidate();
        }
    }

    public void interceptorShowBottomTitle(boolean show){
        mintercept = show;
    }

    /**
     * Called by most setters, so any visual change while focused and active also restarts the
     * enlarged look.
     */
    public void userInvalidate(){
        invalidate();
        if(mIsFocused&&mIsActive&& getFocusAnimation()!=null){
            startAnimation(getFocusAnimation_for_invalidate());
        }
    }


    /**
     * 仅供外部判断isfocused和isActive 均可用
     * @return
     */
    public boolean getSelectAndFocus(){
        // getFocusAnimation builds a new object on every call, so this is true exactly when the
        // view is both focused and active.
        return mIsFocused&&mIsActive&& getFocusAnimation()!=null;
    }

    @Override
    public void startAnimation(Animation animation) {
        super.startAnimation(animation);
    }

    private Rect mBottomTitleBgRect=null;

    @Override
    public void I_Focus_Change(boolean hasFocus) {
        mIsFocused = hasFocus;
        userInvalidate();
    }

    public ChildView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int mLTTriangleWidth=0,mLTTriangleHeight=0;
    private Drawable mLeftTopTriangle;
    private boolean mShowLeftTopTriangle = false;

    public void setLeftTopTriangle (Drawable src,
                                    int width,int height){
        mLeftTopTriangle = src;
        mLTTriangleWidth = width;
        mLTTriangleHeight = height;
    }

    public void showLeftTopTriangle(boolean show){
        mShowLeftTopTriangle = show;
        userInvalidate();
    }


    /**
     * When false, both the top-left triangle and the top-right corner are skipped; subclasses can
     * clear it.
     */
    protected boolean mDrawCorner = true;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(mSrcDrawable!=null){

            // The background is stretched to the full view size.
            mSrcDrawable.setBounds(0,0,this.getWidth(),
                    this.getHeight());
            mSrcDrawable.draw(canvas);

        }

        if(!TextUtils.isEmpty(mBottomTitle)&& mBottomTitleEnable){

            if(mTextPaint==null){

                mTextPaint = new Paint();
                if(APPGlobal.typeface!=null)
                    mTextPaint.setTypeface(APPGlobal.typeface);
                mTextPaint.setAntiAlias(true);
                mTextPaint.setTextSize(mBottomTitleSize);
            }
            if(mBottomTitleBgRect==null){
                // Built once from the size at first draw, so a later resize or
                // setBottomTitleHeight does not move the strip.
                mBottomTitleBgRect = new Rect(0,getHeight()-(int) mBottomTitleBgHeight,getWidth(),getHeight());
            }
            mTextPaint.setColor(mBottomTitleBgColor);
            canvas.drawRect(mBottomTitleBgRect,mTextPaint);
            mTextPaint.setColor(Color.WHITE);

            float x;

            // Centers the text vertically in the strip. For example, a 40px strip with a 20px font
            // height (bottom 5) gives margin 20-10=10 and a baseline 15px above the view's bottom
            // edge.
            if(mTextBase==0){
                Paint.FontMetrics f = mTextPaint.getFontMetrics();
                float textHeight = f.bottom-f.top;
                float verticalMargin = mBottomTitleBgRect.height()/2-textHeight/2;
                mTextBase = getHeight() - (verticalMargin+f.bottom);
            }
            float textWidth = mTextPaint.measureText(mBottomTitle);
            // The loop stops at the first prefix length k whose text plus "..." is too wide,
            // leaving i at k+1. The loop can only exit on overflow, so i-2 = k-1 is always picked,
            // the longest prefix that fits. If even one character overflows, only "..." remains.
            // The full title already overflows, so the loop ends before the substring can run past
            // the end. The truncated text replaces mBottomTitle, so later draws find it fits and
            // center it.
            if(textWidth>this.getWidth()){
                // cut the title to the longest prefix that still fits with "..."
                textWidth=0;
                int i=1;
                while (textWidth<=getWidth()){
                    textWidth =mTextPaint.measureText(mBottomTitle.substring(0,i++)+"...");
                }
                i =textWidth>getWidth() ? i-2 :i-1;
                mBottomTitle =mBottomTitle.substring(0,i)+"...";
                x =0;
            }else
                x = getWidth()/2 - textWidth/2;

            //左上角三角
            drawLeftTopCorner(canvas);

            canvas.drawText(mBottomTitle,
                    x,
                    mTextBase, mTextPaint);

        }
        // Drawn last, so the badge sits above the background and the title strip.
        drawCorner(canvas);
    }

    /**
     *  左上角三角
     * @param canvas
     */
    public void drawLeftTopCorner(Canvas canvas){

        // All four conditions must hold. The bounds come from setLeftTopTriangle, whose size stays
        // 0 by 0 until that call.
        if(mShowLeftTopTriangle && mIsActive && mLeftTopTriangle!=null
              && mDrawCorner) {

            mLeftTopTriangle.setBounds(0,0,mLTTriangleWidth,mLTTriangleHeight);
            mLeftTopTriangle.draw(canvas);
        }
    }


    public void drawCorner(Canvas canvas){
        if(mCornerDrawable!=null && mDrawCorner){

            // Right-aligned box using the size from setRightCornerScale.
            mCornerDrawable.setBounds(getWidth()-mCornerWidth,0,getWidth(),mCornerHeight);
            mCornerDrawable.draw(canvas);
        }

    }

    public ChildView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ChildView(Context context) {
        super(context);

    }

    public boolean getActive() {
        return mIsActive;
    }

    public void setActive(boolean active) {
        mIsActive = active;
        userInvalidate();
    }

    public void setFocusChangeListener(FocusChangeListener listener) {
        this.mFocusChangeListener = listener;
    }

    @Override
    public Animation getFocusAnimation() {
        // The start and end scale are both 1.1 with no duration, so the view jumps straight to
        // 110% around its center, and the fill flags keep that scale after the animation ends.
        Animation anim = new ScaleAnimation(1.1f, 1.1f, 1.1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(0);
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        anim.setFillBefore(true);
        anim.setStartOffset(0);
        return anim;
    }


    /**
     * Builds the same animation as getFocusAnimation. userInvalidate starts a new instance on each
     * call.
     */
    public Animation getFocusAnimation_for_invalidate() {
        Animation anim = new ScaleAnimation(1.1f, 1.1f, 1.1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(0);
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        anim.setFillBefore(true);
        anim.setStartOffset(0);
        return anim;
    }

    @Override
    public FocusNode getLeftFocus() {
        return mLeftChildView;
    }

    public void setLeftFocus(FocusNode leftFocus) {
        mLeftChildView = leftFocus;
    }

    @Override
    public FocusNode getRightFocus() {
        return mRightChildView;
    }

    public void setRightFocus(FocusNode rightFocus) {
        mRightChildView = rightFocus;
    }

    public FocusNode getUpFocus() {
        return mUpChildView;
    }

    public void setUpFocus(FocusNode upFocus) {
        mUpChildView = upFocus;
    }

    public FocusNode getDownFocus() {
        return mDownChildView;
    }

    public void setDownFocus(FocusNode downFocus) {
        mDownChildView = downFocus;
    }

    @Override
    public boolean focusFront() {
        return true;
    }

    @Override
    public Drawable getChildFocusDrawable() {
        if (mFocusDrawable == null) {
            // Loaded on first request and cached for later calls.
            mFocusDrawable = getResources().getDrawable(R.drawable.calvatix_general_focus_old);
        }
        return mFocusDrawable;
    }

    @Override
    public int getFocusPadding() {
        return 28;
    }


}
