/*
 * Draws a storage usage bar: a dark fill whose length grows with used space, with a used-size
 * label at the left and a total-size label at the right, or a centered no-info message when both
 * sizes are zero. updateSize stores the sizes, builds the label strings from string resources and
 * requests a redraw. onDraw recomputes all geometry from the current view size on each pass. Until
 * updateSize is called the labels are empty and used space is zero, so nothing is filled and no
 * text is visible.
 */
package com.calvatix.helper.filemanager.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.calvatix.helper.R;
import com.calvatix.helper.ui.util.ScreenScaler;
import com.calvatix.helper.util.MiscUtils;

public class CategoryBar extends View{

    /**
     * paint
     */
    private Paint barPaint;
    private Paint textPaint;
    
    /**
     * parameters
     */
    private float barRadius;
    /**
     * The three labels start empty; updateSize fills either the first two or only emptyText, never
     * all three.
     */
    private String totalText;  //总共占用空间
    private String usedText;   //已用空间占用
    private String emptyText;  //无存储信息提示
    
    private long totalSize;   //总共大小
    private long freeSize;    //未使用空间大小
    
    /**
     * Kept for the string lookups in updateSize, so a view built without the three-argument path
     * would fail there.
     */
    private Context context;
    
    public CategoryBar(Context context){
        this(context, null);
        init();
    }

    public CategoryBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    /**
     * Both shorter constructors chain here, which stores the context and runs init.
     */
    public CategoryBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }
    
    
    /**
     * Used space is total minus free, e.g. free 30 and total 100 give a used label built from the
     * formatted 70. Any exception is printed and the previous labels stay.
     */
    public final void updateSize(long free,long total){
        try {
            totalSize = total;
            freeSize = free;
            Log.d("size","freesize = "+free+" total =  "+total);
            // Both zero is the no-info case; a zero free size with a nonzero total is treated as a
            // full disk instead.
            if(freeSize==0&&totalSize==0){
                totalText = "";
                usedText = "";
                emptyText = context.getString(R.string.file_enter_act_store_no_info);
            }else{
                emptyText = "";
                totalText = context.getString(R.string.file_enter_act_store_total, MiscUtils.formatFileSize(totalSize)); 
                usedText = context.getString(R.string.file_enter_act_store_use,MiscUtils.formatFileSize((totalSize-freeSize)));
            }
            // Schedules onDraw so the new sizes and labels appear.
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * init
     */
    private void init() {
        try {
            usedText = "";
            totalText = "";
            emptyText = "";
            barPaint = new Paint();
            barPaint.setAntiAlias(true);
            barPaint.setColor(Color.rgb(73, 76, 85));
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            // Text size is scaled to the screen width.
            textPaint.setTextSize(ScreenScaler.scaleWidth(20));
        } catch (Exception e) {
            e.printStackTrace();
        }

        
    }

    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        try {
            //重新绘制时重新设置工具栏的大小及位置
            int w = getWidth();       //View宽度
            int h = getHeight();       //View高度
            // Half the height, reused as the horizontal inset for the two side labels.
            barRadius = h/2.0f;
            
            float usedTmp = 0;

            // Fill length is used space times the track length, divided by total, in long
            // arithmetic with integer division. Example: w 400, h 40 and a scaled 4 of 4 give a
            // track of 400 minus 36, i.e. 364; total 100 and free 25 give 75 times 364 over 100,
            // i.e. 273.
            if(totalSize > 0){ //总共大小大于0
                // Zero free space leaves this at zero, but that case is drawn by the full-bar
                // branch below, so the value is not used then.
                if(freeSize > 0)
                    usedTmp = (totalSize-freeSize)*(w-(h-ScreenScaler.scaleWidth(4)))/totalSize;
                else
                    usedTmp = 0;
            }
            else{//大小等于0，都不占用
                usedTmp = 0;
            }
            
            // Zero or negative used space draws no fill, only text.
            long usedSize = totalSize-freeSize;
            if(usedSize>0){ //已使用空间大小大于0
                float tmpRadius = (h-ScreenScaler.scaleHeight(4))/2.0f;
                // A full disk is one rounded rectangle across the whole view, inset by the scaled
                // margins.
                if(usedSize==totalSize) //已全部使用
                    canvas.drawRoundRect(new RectF(ScreenScaler.scaleWidth(4), ScreenScaler.scaleHeight(4), w-ScreenScaler.scaleWidth(2), h-ScreenScaler.scaleHeight(2)), 
                            tmpRadius, tmpRadius, barPaint);
                else{
                    // A partly used disk is a left half-circle cap, a 180-degree arc starting at
                    // 90 degrees, followed by a rectangle of length usedTmp that starts at the cap
                    // radius.
                    canvas.drawArc(new RectF(ScreenScaler.scaleWidth(2), 
                            ScreenScaler.scaleHeight(2), 
                            h-ScreenScaler.scaleHeight(4), 
                            h-ScreenScaler.scaleHeight(2)),
                            90, 
                            180, 
                            true, 
                            barPaint);
                    
                    canvas.drawRect(new RectF(tmpRadius, 
                            ScreenScaler.scaleHeight(2), 
                            tmpRadius+usedTmp, 
                            h-ScreenScaler.scaleHeight(2)), 
                            barPaint);
                }
            }  
            try {
            	Paint.FontMetrics fm = textPaint.getFontMetrics();
            	float TotalW = textPaint.measureText(totalText);
            	float emptyW = textPaint.measureText(emptyText);
            	// Baseline that centers the text vertically. Example: height 40, ascent -15,
            	// descent 5 gives 20 minus 5 plus 10, i.e. 25.
            	float tmp = getHeight()/2-fm.descent+(fm.descent-fm.ascent)/2;
            	textPaint.setColor(Color.rgb(206,206,207));
            	// All three strings are drawn each pass; the empty ones draw nothing, so only the
            	// labels set by updateSize show.
            	canvas.drawText(usedText,getPaddingLeft()+barRadius,tmp,textPaint);
            	// Right-aligned by subtracting the measured width and the cap radius from the view
            	// width.
            	canvas.drawText(totalText,getWidth()-TotalW-barRadius,tmp,textPaint);
            	canvas.drawText(emptyText,(getWidth()-emptyW)/2,tmp,textPaint);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
    }
}
