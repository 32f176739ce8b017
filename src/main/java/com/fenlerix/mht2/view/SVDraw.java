/*
 * Draws a transparent overlay on a SurfaceView that maps a 256 by 192 sensor cell grid onto the
 * view, at width/256 by height/192 pixels per cell. In preview, drawForeHeadBox() repaints the
 * overlay from values that setters leave in fields: a region outline, a shield outline, and
 * labelled boxes from a list, plus either a global point marker or a tapped-point marker.
 * drawArea(boolean) and drawShieldArea(boolean) start a selection mode. In it, onTouchEvent passes
 * one drag to the private drawArea, which veils the view outside the dragged rectangle. On release
 * it outlines the rectangle, stores it as cells and places confirm and cancel icons, and a later
 * tap on an icon reports the selection through OnTouchEvent. Touches outside selection mode go to
 * OnEvenDownListenter as cell coordinates, and with scaleX -1 and scaleY 1 horizontal pixels are
 * drawn as width minus x.
 */
package com.fenlerix.mht2.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenlerix.mht2.OnEvenDownListenter;
import com.fenlerix.mht2.Prefer.FastSharedPreferences;
import com.fenlerix.mht2.R;
import com.fenlerix.mht2.bean.ForeheadBean;

import java.util.ArrayList;

/**
 * 用于绘图的SurfaceView
 */
public class SVDraw extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * One paint is shared by every drawing path, so each path sets its own colour, style and text
     * size before drawing; settings left by one path carry into the next, for example the STROKE
     * style left after a selection release.
     */
    private Paint mPaint;
    /**
     * A pixel maps to a cell by dividing by width/256 and height/192, so a 768 by 576 view gives 3
     * pixels per cell each way.
     */
    private static final int RESOLUTION_WIDTH = 256;
    private static final int RESOLUTION_HEIGHT = 192;
    // view控件的宽度
    private int width;
    // view控件的高度
    private int height;
    /**
     * Each drawing method locks this holder's canvas, clears it and posts it, so every frame
     * replaces the previous overlay completely.
     */
    protected SurfaceHolder surfaceHolder;
    private volatile boolean isOpened;
    // surface是否可用
    private volatile boolean isDraw;
    // 是否处于预览
    private volatile boolean isPreview ;
    //保存框选区域坐标
    private int selectionX1, selectionY1;
    /**
     * Last finished selection in sensor cells, top-left then bottom-right, written on release of a
     * selection drag and reset to 0 by drawArea(boolean) and drawShieldArea(boolean); sureROI and
     * sureShield receive these four values.
     */
    private int selectionX2, selectionY2;
    //触摸事件监听
    private OnEvenDownListenter mOnEvenDownListenter;
    /**
     * Position of the latest touch event in view pixels. The DOWN handler mirrors x in place when
     * flipped, but MOVE, UP and CANCEL overwrite it unmirrored; the tapped-point marker is drawn
     * here.
     */
    private float x;
    private float y;
    /**
     * Stay true from drawArea(true) or drawShieldArea(true) until the matching call with false,
     * after the drag has ended, so they allow icon taps and keep drawForeHeadBox() from painting
     * over the selection.
     */
    private boolean isFrame;
    private boolean isShieldFrame;
    /**
     * True only while a selection drag is awaited; onTouchEvent clears both at the end of every
     * gesture, so each call to drawArea(true) or drawShieldArea(true) accepts one drag.
     */
    private volatile boolean isDrawArea;
    private volatile boolean isDrawShieldArea;
    /**
     * Start of the current selection drag in view pixels, already mirrored when flipped; set on
     * DOWN by the private drawArea and read on MOVE and UP.
     */
    float initialX = 0;
    float initialY = 0;
    /**
     * Top-left corners of the confirm and cancel icons as placed by the last release; onTouchEvent
     * tests a 54 by 54 pixel square from each.
     */
    private float surePointx = 0;
    private float surePointy = 0;
    private float canclePointx = 0;
    private float canclePointy = 0;
    private Bitmap sureBitmap;
    private Bitmap cancleBitmap;
    private Bitmap bitmap;
    /**
     * Cell of the maximum temperature from setTemp(); the tapped-point marker appears only when
     * the last tapped cell equals this one.
     */
    private int max_temp_row;
    private int max_temp_col;
    private String temp;
    private boolean isHide;

    private boolean isPointTemp;
    private int regionX1, regionY1, regionX2, regionY2;
    private boolean isShowROI;

    private boolean shieldVisible;
    private int shieldX1 = 0, shieldY1 = 0;
    private int shieldX2 = 0, shieldY2 = 0;
    /**
     * Unmirrored pixel position of the last DOWN outside selection mode; drawForeHeadBox() turns
     * it into a cell to compare with the maximum-temperature cell.
     */
    private float xPoint;
    private float yPoint;

    /**
     * Time of the last UP or CANCEL outside selection mode; it is 0 before any, so the marker's
     * time test fails until a touch has ended.
     */
    private long lastTimeMills;
    /**
     * Seconds the tapped-point marker stays after the touch ends: 3 until the first touch ends,
     * then read from preferences with a default of 2.
     */
    int pointMeasureTime;

    private OnTouchEvent onTouchEvent;
    /**
     * 设置是否反转屏幕
     */
    private float scaleX = 1,scaleY = 1;
    private static final String FSP_ID = "mht";
    private FastSharedPreferences sharedPreferences;

    private int isDetection = 1;
    /**
     * The transparent pixel format lets whatever lies beneath the surface show through every pixel
     * the overlay clears.
     */
    public SVDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointMeasureTime = 3;
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        init();
    }

    /**
     * The bitmaps are decoded once here so drawing does not decode them per frame; the paint
     * starts green, filled, round-capped and 3 pixels wide.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.green_color));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3);
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.target);
        sureBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.sure_icon);
        cancleBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.canlce_icon);
        sharedPreferences = FastSharedPreferences.get(FSP_ID);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        isDraw = true;
    }

    /**
     * The surface size replaces the view size stored by onSizeChanged(); both feed the
     * pixel-per-cell factors, so whichever arrives last is used.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        isDraw = false;
    }

    /**
     * CLEAR mode wipes every pixel to transparent, and the plain drawColor after it blends a
     * transparent colour that changes nothing. When no canvas can be locked, nothing is drawn.
     */
    public void clearDraw() {
        if (surfaceHolder != null) {
            Canvas canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawColor(Color.TRANSPARENT);
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Outside preview it only clears. In preview it leaves the canvas untouched while any
     * selection mode is on, so drawArea's veil, outline and icons stay until the mode ends.
     * Otherwise it draws the region outline, then the shield outline, then either the tapped-point
     * marker alone or the global point and the labelled boxes.
     */
    public void drawForeHeadBox() {
        if (null == surfaceHolder) {
            return;
        }

        if (!isPreview) {
            Canvas canvas = surfaceHolder.lockCanvas();
            if (null == canvas) {
                return;
            }
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawColor(Color.TRANSPARENT);
            surfaceHolder.unlockCanvasAndPost(canvas);
        } else {
            if (!isDrawArea && !isFrame && !isShieldFrame) {
                Canvas canvas = surfaceHolder.lockCanvas();
                if (null == canvas) {
                    return;
                }
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawColor(Color.TRANSPARENT);
                // Pixels per sensor cell, used to scale every cell value below; for a 768 by 576
                // surface both are 3.
                float w = width / ((float) RESOLUTION_WIDTH);
                float h = height / ((float) RESOLUTION_HEIGHT);
                if ( isShowROI && (regionX1 != 0 || regionX2 != 0 || regionY1 != 0 || regionY2 != 0)) {
                    int left, top;
                    int right, bottom;
                    // Adding 1 shifts the region outline one pixel right and down; region cell 10
                    // with w = 3 gives left 31.
                    left = (int) (regionX1 * w) + 1;
                    top = (int) (regionY1 * h) + 1;
                    right = (int) (regionX2 * w) + 1;
                    bottom = (int) (regionY2 * h) + 1;
                    mPaint.setColor(getResources().getColor(R.color.color_dark_blue));
                    mPaint.setStyle(Paint.Style.FILL);
                    // Each horizontal end is reflected as width minus the pixel; with width 768,
                    // left 31 is drawn at 737.
                    if(scaleX == -1 && scaleY == 1){
                        canvas.drawLine(width - left, top, width - right, top, mPaint);
                        canvas.drawLine(width - left, top, width - left, bottom, mPaint);
                        canvas.drawLine(width - right, top, width - right, bottom, mPaint);
                        canvas.drawLine(width - left, bottom, width - right, bottom, mPaint);
                    }else{
                        canvas.drawLine(left, top, right, top, mPaint);
                        canvas.drawLine(left, top, left, bottom, mPaint);
                        canvas.drawLine(right, top, right, bottom, mPaint);
                        canvas.drawLine(left, bottom, right, bottom, mPaint);
                    }
                }
                if(shieldVisible) {
                    if (shieldX1 != 0 || shieldY1 != 0 || shieldX2 != 0 || shieldY2 != 0) {
                        int left, top;
                        int right, bottom;
                        // Unlike the region, the shield outline is scaled without the one-pixel
                        // shift.
                        left = (int) (shieldX1 * w);
                        right = (int) (shieldX2 * w);
                        top = (int) (shieldY1 * h);
                        bottom = (int) (shieldY2 * h);
                        mPaint.setColor(getResources().getColor(R.color.pink_color));
                        mPaint.setStyle(Paint.Style.FILL);
                        if (scaleX == -1 && scaleY == 1) {
                            canvas.drawLine(width - left, top, width - right, top, mPaint);
                            canvas.drawLine(width - left, top, width - left, bottom, mPaint);
                            canvas.drawLine(width - right, top, width - right, bottom, mPaint);
                            canvas.drawLine(width - left, bottom, width - right, bottom, mPaint);
                        } else {
                            canvas.drawLine(left, top, right, top, mPaint);
                            canvas.drawLine(left, top, left, bottom, mPaint);
                            canvas.drawLine(right, top, right, bottom, mPaint);
                            canvas.drawLine(left, bottom, right, bottom, mPaint);
                        }
                    }
                }
                // The last DOWN position turned into a column and row cell, to be matched against
                // the cell given to setTemp().
                int tapCellX = (int) (xPoint / w);
                int tapCellY = (int) (yPoint / h);
                // With pointMeasureTime 2, the marker shows only within 2000 ms of the touch
                // ending and only while no shield drag is awaited; once the time passes, the next
                // repaint falls through to the normal drawing.
                if (tapCellX == max_temp_col && tapCellY == max_temp_row && !isDrawShieldArea && System.currentTimeMillis() - lastTimeMills <= pointMeasureTime * 1000) {
                    mPaint.setColor(getResources().getColor(R.color.color_orange2));
                    mPaint.setStyle(Paint.Style.FILL);
                    if (scaleX == -1 && scaleY == 1) {
                        // After UP, x holds the unmirrored lift position, so the marker is drawn
                        // at width minus that x.
                        int mirroredX = (int) (width - x);
                        // Clearing again wipes the region and shield outlines drawn above, and the
                        // early return skips the global point and boxes, so the marker and its
                        // text are all that show.
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas.drawColor(Color.TRANSPARENT);
                        if (bitmap != null) {
                            canvas.drawBitmap(bitmap, mirroredX - (bitmap.getWidth() >> 1), y - (bitmap.getHeight() >> 1), mPaint);
                        } else {
                            // Decodes the marker again only when the cached bitmap is missing.
                            Bitmap mBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.target);
                            canvas.drawBitmap(mBitmap, mirroredX - (mBitmap.getWidth() >> 1), y - (mBitmap.getHeight() >> 1), mPaint);
                        }
                        if (!TextUtils.isEmpty(temp)) {
                            mPaint.setTextSize(36);
                            // The text is centred horizontally on the marker, its baseline 24
                            // pixels above the marker's centre.
                            canvas.drawText(temp, mirroredX - (mPaint.measureText(temp)) / 2, y - 24, mPaint);
                        }
                    } else {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas.drawColor(Color.TRANSPARENT);
                        if (bitmap != null) {
                            canvas.drawBitmap(bitmap, x - (bitmap.getWidth() >> 1), y - (bitmap.getHeight() >> 1), mPaint);
                        } else {
                            Bitmap mBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.target);
                            canvas.drawBitmap(mBitmap, x - (mBitmap.getWidth() >> 1), y - (mBitmap.getHeight() >> 1), mPaint);
                        }
                        if (!TextUtils.isEmpty(temp)) {
                            mPaint.setTextSize(36);
                            canvas.drawText(temp, x - (mPaint.measureText(temp)) / 2, y - 24, mPaint);
                        }
                    }
                    surfaceHolder.unlockCanvasAndPost(canvas);
                    return ;
                }

                //是否全局点温
                if (foreheadBeanArrayList.size() == 0 && globalPoint) {
                    mPaint.setColor(getResources().getColor(R.color.color_orange2));
                    // row is scaled by h into a vertical pixel and col by w into a horizontal one.
                    // With w = h = 3, row 96 and col 128 give the point (384, 288).
                    int pointY = (int) (row * h);
                    int pointX = (int) (col * w);
                    if(scaleX == -1 && scaleY == 1){
                        int mirroredPointX = width - pointX;
                        if (bitmap != null) {
                            canvas.drawBitmap(bitmap, mirroredPointX - (bitmap.getWidth() >> 1), pointY - (bitmap.getHeight() >> 1), mPaint);
                        }
                        if (!TextUtils.isEmpty(temper)) {
                            mPaint.setTextSize(36);
                            canvas.drawText(temper, mirroredPointX - (mPaint.measureText(temper)) / 2, pointY - 25, mPaint);
                        }
                    }else{
                        if (bitmap != null) {
                            canvas.drawBitmap(bitmap, pointX - (bitmap.getWidth() >> 1), pointY - (bitmap.getHeight() >> 1), mPaint);
                        }
                        if (!TextUtils.isEmpty(temper)) {
                            mPaint.setTextSize(36);
                            canvas.drawText(temper, pointX - (mPaint.measureText(temper)) / 2, pointY - 24, mPaint);
                        }
                    }
                }
                // Each box is drawn as a four-line outline with its temperature label sitting on
                // the outline's top edge.
                for (int i = 0; i < foreheadBeanArrayList.size(); i++) {
                    ForeheadBean foreheadBean = foreheadBeanArrayList.get(i);
                    int colStart = foreheadBean.getCol_start();
                    int rowStart = foreheadBean.getRow_start();
                    int colsNum = foreheadBean.getCols_num();
                    int rowsNum = foreheadBean.getRows_num();
                    String pointTemp = foreheadBean.getTemp();
                    // Flag 1 draws the outline and label background in red, any other flag in
                    // green.
                    if (foreheadBean.getFlags() == 1) {
                        mPaint.setColor(getResources().getColor(R.color.red_color));
                    } else {
                        mPaint.setColor(getResources().getColor(R.color.green_color));
                    }
                    mPaint.setStyle(Paint.Style.FILL);
                    // Start cell and size in cells become pixels; column 100 with 20 columns and w
                    // = 3 gives left 300 and right 360.
                    int left = (int) (colStart * w);
                    int right = (int) (left + colsNum * w);
                    int top = (int) (rowStart * h);
                    int bottom = (int) (top + rowsNum * h);
                    // Mirrored, the same box spans width - right to width - left, 408 to 468 when
                    // width is 768, and the label starts at 408, the box's left side as drawn.
                    if (scaleX == -1 && scaleY == 1) {
                        canvas.drawLine(width - right, top, width - left, top, mPaint);
                        canvas.drawLine(width - left, top, width - left, bottom, mPaint);
                        canvas.drawLine(width - right, bottom, width - left, bottom, mPaint);
                        canvas.drawLine(width - right, top, width - right, bottom, mPaint);
                        mPaint.setStyle(Paint.Style.FILL);
                        mPaint.setTextSize(36);
                        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                        // The background rect runs from top + fontMetrics.top to top, so its
                        // height equals the font's full top-to-baseline height and it sits right
                        // on the outline; it is 8 pixels wider than the text, which starts 4
                        // pixels in.
                        float distance = fontMetrics.ascent - fontMetrics.top;
                        float bX = 0;
                        float tX = 4;
                        canvas.drawRect(width - right + bX, top - Math.abs(fontMetrics.ascent) - distance,
                                width - right + bX + mPaint.measureText(pointTemp) + 8, top,
                                mPaint);
                        // The text colour is set after the background is filled; the next box
                        // resets the colour before its outline.
                        mPaint.setColor(getResources().getColor(R.color.colorPrimary));
                        canvas.drawText(pointTemp, width - right + tX, top - distance, mPaint);
                    } else {
                        canvas.drawLine(left, top, right, top, mPaint);
                        canvas.drawLine(right, top, right, bottom, mPaint);
                        canvas.drawLine(left, bottom, right, bottom, mPaint);
                        canvas.drawLine(left, top, left, bottom, mPaint);
                        mPaint.setStyle(Paint.Style.FILL);
                        mPaint.setTextSize(36);
                        //需要注意的是，这里获取的是相减之后为正值的高度
                        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                        float distance = fontMetrics.ascent - fontMetrics.top;
                        float bX = 0;
                        float tX = 4;
                        // The label geometry matches the mirrored branch, anchored at the box's
                        // left pixel.
                        canvas.drawRect(left + bX, top - Math.abs(fontMetrics.ascent) - distance,
                                left + bX + mPaint.measureText(pointTemp) + 8, top,
                                mPaint);
                        mPaint.setColor(getResources().getColor(R.color.colorPrimary));
                        canvas.drawText(pointTemp, left + tX, top - distance, mPaint);
                    }
                }
                // Posting shows the new frame; when a selection mode is on, this method never
                // locks the canvas.
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x = event.getX();
        y = event.getY();
        int action = event.getAction();
        // cellX is the column cell taken from x and cellY the row cell taken from y; the listener
        // receives them in that order. Before the size is known, width and height are 0, so w and h
        // are 0 and these casts give 0 or Integer.MAX_VALUE.
        float w = width / ((float) RESOLUTION_WIDTH);
        float h = height / ((float) RESOLUTION_HEIGHT);
        int cellX = (int) (x / w);
        int cellY = (int) (y / h);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isHide = true;
                if (isDrawArea) {
                    drawArea(x, y, action, 0);
                } else if (isDrawShieldArea) {
                    drawArea(x, y, action, 1);
                } else {
                    if (null != mOnEvenDownListenter)
                        mOnEvenDownListenter.eventTouch(action, cellX, cellY);
                    // Remembered unmirrored so drawForeHeadBox() can compare its cell with the
                    // maximum-temperature cell.
                    xPoint = x;
                    yPoint = y;
                }
                //进行镜像翻转
                if(scaleX == -1 && scaleY == 1){
                    x = (int) (width - x);
                }
                // The icon test runs only after the drag has ended, when the draw flag is cleared
                // but the frame flag is still set; with no OnTouchEvent set, taps on icons are
                // ignored.
                if(!isDrawArea) {
                    if (isFrame) {
                        if (onTouchEvent != null) {
                            //判断颜值区域确定点击
                            if (x > surePointx && y > surePointy && x < surePointx + 54 && y < surePointy + 54) {
                                onTouchEvent.sureROI(selectionX1, selectionY1, selectionX2, selectionY2);
                            }
                            //判断颜值区域确定取消
                            if (x > canclePointx && y > canclePointy && x < canclePointx + 54 && y < canclePointy + 54) {
                                onTouchEvent.cancleROI();
                            }
                        }
                    }
                }
                if(!isDrawShieldArea) {
                    if (isShieldFrame) {
                        if (onTouchEvent != null) {
                            //判断屏蔽区域确定点击
                            if (x > surePointx && y > surePointy && x < surePointx + 54 && y < surePointy + 54) {
                                onTouchEvent.sureShield(selectionX1, selectionY1, selectionX2, selectionY2);
                            }
                            //判断屏蔽区域确定取消
                            if (x > canclePointx && y > canclePointy && x < canclePointx + 54 && y < canclePointy + 54) {
                                onTouchEvent.cancleShield();
                            }
                        }
                    }
                }
                // Returning true from DOWN keeps this view receiving the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isDrawArea) {
                    drawArea(x, y, action, 0);
                } else if (isDrawShieldArea) {
                    drawArea(x, y, action, 1);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDrawArea) {
                    drawArea(x, y, action, 0);
                } else if (isDrawShieldArea) {
                    drawArea(x, y, action, 1);
                } else {
                    if (mOnEvenDownListenter != null)
                        mOnEvenDownListenter.eventTouch(action, cellX, cellY);
                    // Ending a touch starts the marker's time window and reloads its length from
                    // preferences.
                    lastTimeMills = System.currentTimeMillis();
                    if(sharedPreferences != null){
                        pointMeasureTime = sharedPreferences.getInt("pointMeasureTime",2);
                    }
                }
                // Both draw flags end with the gesture, so a second drag needs another call to
                // drawArea(true) or drawShieldArea(true).
                isDrawArea = false;
                isDrawShieldArea = false;
                return true;
            // Handled like UP, but the event then goes on to the superclass instead of returning
            // true.
            case MotionEvent.ACTION_CANCEL:
                if (isDrawArea) {
                    drawArea(x, y, action, 0);
                } else if (isDrawShieldArea) {
                    drawArea(x, y, action, 1);
                } else {
                    if (mOnEvenDownListenter != null)
                        mOnEvenDownListenter.eventTouch(action, cellX, cellY);
                    lastTimeMills = System.currentTimeMillis();
                    if(sharedPreferences != null){
                        pointMeasureTime = sharedPreferences.getInt("pointMeasureTime",2);
                    }
                }
                isDrawArea = false;
                isDrawShieldArea = false;
                break;

        }
        // Reached for MOVE, CANCEL and other actions, which the superclass handles after the code
        // above.
        return super.onTouchEvent(event);
    }

    /**
     * Row and column are sensor cells; the marker shows only for a tap landing on exactly this
     * cell.
     */
    public void setTemp(String temp, int max_temp_row, int max_temp_col) {
        this.temp = temp;
        this.max_temp_row = max_temp_row;
        this.max_temp_col = max_temp_col;
    }

    // 设置是否为预览界面
    public void setPreview(boolean isPreview) {
        this.isPreview = isPreview;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stores the view size that converts between pixels and cells; surfaceChanged() can later
        // replace it.
        this.width = w;
        this.height = h;
    }


    public void setOnEvenDownListenter(OnEvenDownListenter mOnEvenDownListenter) {
        this.mOnEvenDownListenter = mOnEvenDownListenter;
    }

    /**
     * visible shows or hides the outline, and an all-zero rectangle is never drawn. The coordinates
     * are sensor cells.
     */
    public void setReigon(boolean visible, int x1, int y1, int x2, int y2) {
        isShowROI = visible;
        regionX1 = x1;
        regionY1 = y1;
        regionX2 = x2;
        regionY2 = y2;
    }

    /**
     * Same contract as setReigon(), for the pink shield outline.
     */
    public void setReigonShield(boolean visible, int x1, int y1, int x2, int y2) {
        shieldVisible = visible;
        shieldX1 = x1;
        shieldX2 = x2;
        shieldY1 = y1;
        shieldY2 = y2;
    }

    /**
     * Only -1 turns mirroring on; any other value leaves horizontal positions as they are.
     */
    public void setScaleXX(int scaleXX){
        scaleX = scaleXX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawForeHeadBox();
        invalidate();
    }

    /**
     * isShield 0 selects the green region colour on release, any other value pink. Each call
     * clears the frame and redraws it for the given action.
     */
    private void drawArea(float x, float y, int action, float isShield) {
        Canvas canvas = surfaceHolder.lockCanvas();
        if (null == canvas) {
            return;
        }
        // Clamping keeps the drag inside the view, so cells stay within 0 to 256 and 0 to 192.
        if (x < 0)
            x = 0;
        if (y < 0)
            y = 0;
        if (x > width)
            x = width;
        if (y > height)
            y = height;
        // Translucent veil colour, filled over everything outside the selection.
        mPaint.setColor(getResources().getColor(R.color.colorPrimary_05));
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawColor(Color.TRANSPARENT);
        float w = width / ((float) RESOLUTION_WIDTH);
        float h = height / ((float) RESOLUTION_HEIGHT);
        //判断屏幕反转
        if(scaleX == -1 && scaleY == 1){
            x = (int) (width - x);
        }
        // startCellX and startCellY are the drag's first cell, cellX and cellY the current one.
        // On DOWN the start is the previous drag's, which DOWN does not read.
        int startCellX = (int) (initialX / w);
        int startCellY = (int) (initialY / h);
        int cellX = (int) (x / w);
        int cellY = (int) (y / h);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Starting a drag records the start and veils the whole view, as nothing is
                // selected yet.
                initialX = x;
                initialY = y;
                canvas.drawRect(0, 0, width, height, mPaint);
                break;
            case MotionEvent.ACTION_MOVE:
                // 遮住框选区域以外的部分
                if (initialX <= x && initialY <= y) {
                    canvas.drawRect(0, y, width, height, mPaint);
                    canvas.drawRect(0, 0, width, initialY, mPaint);
                    canvas.drawRect(0, initialY, initialX, y, mPaint);
                    canvas.drawRect(x, initialY, width, y, mPaint);
                } else if (startCellX > cellX && startCellY < cellY) {
                    canvas.drawRect(0, 0, width, initialY, mPaint);
                    canvas.drawRect(0, y, width, height, mPaint);
                    canvas.drawRect(0, initialY, x, y, mPaint);
                    canvas.drawRect(initialX, initialY, width, y, mPaint);
                } else if (startCellX > cellX && startCellY > cellY) {
                    canvas.drawRect(0, initialY, width, height, mPaint);
                    canvas.drawRect(0, 0, width, y, mPaint);
                    canvas.drawRect(0, y, x, initialY, mPaint);
                    canvas.drawRect(initialX, y, width, initialY, mPaint);
                } else if (startCellX < cellX && startCellY > cellY) {
                    canvas.drawRect(0, initialY, width, height, mPaint);
                    canvas.drawRect(0, 0, width, y, mPaint);
                    canvas.drawRect(0, y, initialX, initialY, mPaint);
                    canvas.drawRect(x, y, width, initialY, mPaint);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release draws the outline with a 3 pixel stroke; the STROKE style stays on the
                // shared paint until another path sets FILL.
                if(isShield == 0){
                    mPaint.setColor(getResources().getColor(R.color.green_color));
                }else{
                    mPaint.setColor(getResources().getColor(R.color.pink_color));
                }
                mPaint.setStrokeWidth(3);
                mPaint.setStyle(Paint.Style.STROKE);
                // Each branch places the sure icon 20 pixels left of and 10 below the rectangle's
                // bottom-right corner, and the cancel icon 74 pixels further left. When the drag
                // ends left of the start on the same row cell, no branch matches and the selection
                // keeps its previous values.
                if (startCellX <= cellX && startCellY <= cellY) {
                    surePointx = x - 20;
                    surePointy = y + 10;
                    canclePointx = x - 94;
                    canclePointy = y + 10;
                    canvas.drawRect(initialX, initialY, x, y, mPaint);
                    if (null != sureBitmap) {
                        canvas.drawBitmap(sureBitmap, x - 20, y + 10, mPaint);
                    }
                    if (sureBitmap != null) {
                        canvas.drawBitmap(cancleBitmap, x - 94, y + 10, mPaint);
                    }
                    // The selection is stored as sensor cells, (selectionX1, selectionY1) the
                    // top-left and (selectionX2, selectionY2) the bottom-right, whatever the drag
                    // direction. When mirrored, each column becomes 256 minus the cell and the two
                    // ends swap so the left stays smaller. For example, cells 10 to 50 become 206
                    // to 246.
                    selectionX1 = startCellX;
                    selectionY1 = startCellY;
                    selectionX2 = cellX;
                    selectionY2 = cellY;
                    if(scaleX == -1 && scaleY == 1) {
                        selectionX1 = RESOLUTION_WIDTH - cellX;
                        selectionX2 = RESOLUTION_WIDTH - startCellX;
                    }
                } else if (startCellX > cellX && startCellY < cellY) {
                    surePointx = initialX - 20;
                    surePointy = y + 10;
                    canclePointx = initialX - 94;
                    canclePointy = y + 10;
                    canvas.drawRect(x, initialY, initialX, y, mPaint);
                    if (null != sureBitmap) {
                        canvas.drawBitmap(sureBitmap, initialX - 20, y + 10, mPaint);
                    }
                    if (sureBitmap != null) {
                        canvas.drawBitmap(cancleBitmap, initialX - 94, y + 10, mPaint);
                    }

                    selectionX1 = cellX;
                    selectionY1 = startCellY;
                    selectionX2 = startCellX;
                    selectionY2 = cellY;

                    if(scaleX == -1 && scaleY == 1) {
                        selectionX1 = RESOLUTION_WIDTH - startCellX;
                        selectionX2 = RESOLUTION_WIDTH - cellX;
                    }
                } else if (startCellX > cellX && startCellY > cellY) {
                    surePointx = initialX - 20;
                    surePointy = initialY + 10;
                    canclePointx = initialX - 94;
                    canclePointy = initialY + 10;

                    canvas.drawRect(initialX, y, x, initialY, mPaint);
                    if (null != sureBitmap) {
                        canvas.drawBitmap(sureBitmap, initialX - 20, initialY + 10, mPaint);
                    }
                    if (sureBitmap != null) {
                        canvas.drawBitmap(cancleBitmap, initialX - 94, initialY + 10, mPaint);
                    }

                    selectionX1 = cellX;
                    selectionY1 = cellY;
                    selectionX2 = startCellX;
                    selectionY2 = startCellY;

                    if(scaleX == -1 && scaleY == 1) {
                        selectionX1 = RESOLUTION_WIDTH - startCellX;
                        selectionX2 = RESOLUTION_WIDTH - cellX;
                    }
                } else if (startCellX <= cellX && startCellY >= cellY) {
                    surePointx = x - 20;
                    surePointy = initialY + 10;
                    canclePointx = x - 94;
                    canclePointy = initialY + 10;

                    canvas.drawRect(initialX, y, x, initialY, mPaint);
                    if (null != sureBitmap) {
                        canvas.drawBitmap(sureBitmap, x - 20, initialY + 10, mPaint);
                    }
                    if (sureBitmap != null) {
                        canvas.drawBitmap(cancleBitmap, x - 94, initialY + 10, mPaint);
                    }

                    selectionX1 = startCellX;
                    selectionY1 = cellY;
                    selectionX2 = cellX;
                    selectionY2 = startCellY;

                    if(scaleX == -1 && scaleY == 1) {
                        selectionX1 = RESOLUTION_WIDTH - cellX;
                        selectionX2 = RESOLUTION_WIDTH - startCellX;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        // The frame is posted even for CANCEL, leaving it cleared with nothing drawn.
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    /**
     * Turning on clears the overlay and veils the whole view, ready for one drag; turning off
     * clears it and lets drawForeHeadBox() draw again. In both cases the icon positions and
     * selection are reset to 0, so a stale selection cannot be confirmed.
     */
    public void drawArea(boolean isDraw) {
        this.isDrawArea = isDraw;
        this.isFrame = isDraw;
        Canvas canvas = surfaceHolder.lockCanvas();
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (isDraw)
            canvas.drawColor(getResources().getColor(R.color.colorPrimary_05));
        surfaceHolder.unlockCanvasAndPost(canvas);
        surePointx = 0;
        surePointy = 0;
        canclePointx = 0;
        canclePointy = 0;
        selectionX1 = 0;
        selectionY1 = 0;
        selectionX2 = 0;
        selectionY2 = 0;
    }

    /**
     * Same as drawArea(boolean) for the shield selection, with the shield flags.
     */
    public void drawShieldArea(boolean isDraw) {
        this.isDrawShieldArea = isDraw;
        this.isShieldFrame = isDraw;
        Canvas canvas = surfaceHolder.lockCanvas();
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (isDraw)
            canvas.drawColor(getResources().getColor(R.color.colorPrimary_05));
        surfaceHolder.unlockCanvasAndPost(canvas);
        surePointx = 0;
        surePointy = 0;
        canclePointx = 0;
        canclePointy = 0;
        selectionX1 = 0;
        selectionY1 = 0;
        selectionX2 = 0;
        selectionY2 = 0;
    }

    /**
     * True while the region selection mode is on, including after the drag until drawArea(false).
     */
    public boolean isDraw() {
        return isFrame;
    }

    /**
     * True while the shield selection mode is on, including after the drag until
     * drawShieldArea(false).
     */
    public boolean isShieldDraw(){
        return isShieldFrame;
    }

    /**
     * Boxes, global point cell and text given to drawForeHeadBox(list, ...) and read on every
     * repaint; the list starts empty.
     */
    ArrayList<ForeheadBean> foreheadBeanArrayList = new ArrayList<>();
    int row, col;
    String temper;
    boolean globalPoint = false;

    public void setPointTemp(boolean pointTemp) {
        isPointTemp = pointTemp;
    }

    /**
     * Receives sureROI and cancleROI for region selections and sureShield and cancleShield for
     * shield selections.
     */
    public void setOnTouchEvent(OnTouchEvent onTouchEvent) {
        this.onTouchEvent = onTouchEvent;
    }

    /**
     * Stores the values and draws them at once with drawForeHeadBox(). The list is kept by
     * reference and must not be null, and row and col are sensor cells.
     */
    public void drawForeHeadBox(ArrayList<ForeheadBean> foreHeadBox, int row, int col, String temper, boolean globalPoint) {
        // Keeping the reference means later changes to the caller's list show on the next repaint.
        this.foreheadBeanArrayList = foreHeadBox;
        this.row = row;
        this.col = col;
        this.temper = temper;
        this.globalPoint = globalPoint;
        drawForeHeadBox();
    }
}
