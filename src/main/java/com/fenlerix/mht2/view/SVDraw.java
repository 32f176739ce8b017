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
    private Paint mPaint;
    /**
     * Sensor grid size; every cell index is scaled against these.
     */
    private static final int RESOLUTION_WHTH = 256;
    private static final int RESOLUTION_HIGH = 192;
    // view控件的宽度
    private int with;
    // view控件的高度
    private int height;
    protected SurfaceHolder surfaceHolder;
    private volatile boolean isOpened;
    // surface是否可用
    private volatile boolean isDraw;
    // 是否处于预览
    private volatile boolean isPreview ;
    //保存框选区域坐标
    private int col_x, col_y;
    private int row_x, row_y;
    //触摸事件监听
    private OnEvenDownListenter mOnEvenDownListenter;
    private float x;
    private float y;
    private boolean isFrame;
    private boolean isShieldFrame;
    private volatile boolean isDrawArea;
    private volatile boolean isDrawShieldArea;
    float initialX = 0;
    float initialY = 0;
    private float surePointx = 0;
    private float surePointy = 0;
    private float canclePointx = 0;
    private float canclePointy = 0;
    private Bitmap sureBitmap;
    private Bitmap cancleBitmap;
    private Bitmap bitmap;
    private int max_temp_row;
    private int max_temp_col;
    private String temp;
    private boolean isHide;

    private boolean isPointTemp;
    private int regionX1, regionY1, regionX2, regionY2;
    private boolean isShowROI;

    private boolean shieldVisible;
    private int xx1 = 0, yy1 = 0;
    private int xx2 = 0, yy2 = 0;
    private float xPoint;
    private float yPoint;

    private long lastTimeMills;
    int pointMeasureTime;

    private OnTouchEvent onTouchEvent;
    /**
     * 设置是否反转屏幕
     */
    private float scaleX = 1,scaleY = 1;
    private static final String FSP_ID = "mht";
    private FastSharedPreferences sharedPreferences;

    private int isDetection = 1;
    public SVDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Seconds a tapped point reading stays visible. It is replaced from preferences on each
        // tap release.
        pointMeasureTime = 3;
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);
        // The transparent format lets whatever is behind the surface show through the overlay.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        init();
    }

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

    public void surfaceChanged(SurfaceHolder holder, int format, int with, int height) {
        this.with = with;
        this.height = height;
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        isDraw = false;
    }

    /**
     * CLEAR mode erases the pixels; the second drawColor blends transparent over them and changes
     * nothing.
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

    public void drawForeHeadBox() {
        if (null == surfaceHolder) {
            return;
        }

        // Outside preview the overlay is only cleared.
        if (!isPreview) {
            Canvas canvas = surfaceHolder.lockCanvas();
            if (null == canvas) {
                return;
            }
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawColor(Color.TRANSPARENT);
            surfaceHolder.unlockCanvasAndPost(canvas);
        } else {
            // Boxes are drawn only while no ROI or shield selection is being drawn or waiting for
            // confirmation, so this repaint does not wipe the dimmed selection.
            if (!isDrawArea && !isFrame && !isShieldFrame) {
                Canvas canvas = surfaceHolder.lockCanvas();
                if (null == canvas) {
                    return;
                }
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawColor(Color.TRANSPARENT);
                // Scale from the 256 by 192 sensor grid to view pixels. On a 768 by 576 view, w
                // and h are both 3, so cell (10, 20) lands at pixel (30, 60).
                float w = with / ((float) RESOLUTION_WHTH);
                float h = height / ((float) RESOLUTION_HIGH);
                if ( isShowROI && (regionX1 != 0 || regionX2 != 0 || regionY1 != 0 || regionY2 != 0)) {
                    int new_col_x, new_col_y;
                    int new_row_x, new_row_y;
                    // The ROI outline is shifted one pixel right and down; the shield outline
                    // below has no offset.
                    new_col_x = (int) (regionX1 * w) + 1;
                    new_col_y = (int) (regionY1 * h) + 1;
                    new_row_x = (int) (regionX2 * w) + 1;
                    new_row_y = (int) (regionY2 * h) + 1;
                    mPaint.setColor(getResources().getColor(R.color.color_dark_blue));
                    mPaint.setStyle(Paint.Style.FILL);
                    // Mirroring applies only when scaleX is -1 and scaleY is 1; each x then
                    // becomes the view width minus x.
                    if(scaleX == -1 && scaleY == 1){
                        canvas.drawLine(with - new_col_x, new_col_y, with - new_row_x, new_col_y, mPaint);
                        canvas.drawLine(with - new_col_x, new_col_y, with - new_col_x, new_row_y, mPaint);
                        canvas.drawLine(with - new_row_x, new_col_y, with - new_row_x, new_row_y, mPaint);
                        canvas.drawLine(with - new_col_x, new_row_y, with - new_row_x, new_row_y, mPaint);
                    }else{
                        canvas.drawLine(new_col_x, new_col_y, new_row_x, new_col_y, mPaint);
                        canvas.drawLine(new_col_x, new_col_y, new_col_x, new_row_y, mPaint);
                        canvas.drawLine(new_row_x, new_col_y, new_row_x, new_row_y, mPaint);
                        canvas.drawLine(new_col_x, new_row_y, new_row_x, new_row_y, mPaint);
                    }
                }
                if(shieldVisible) {
                    if (xx1 != 0 || yy1 != 0 || xx2 != 0 || yy2 != 0) {
                        int new_col_x, new_col_y;
                        int new_row_x, new_row_y;
                        new_col_x = (int) (xx1 * w);
                        new_row_x = (int) (xx2 * w);
                        new_col_y = (int) (yy1 * h);
                        new_row_y = (int) (yy2 * h);
                        mPaint.setColor(getResources().getColor(R.color.pink_color));
                        mPaint.setStyle(Paint.Style.FILL);
                        if (scaleX == -1 && scaleY == 1) {
                            canvas.drawLine(with - new_col_x, new_col_y, with - new_row_x, new_col_y, mPaint);
                            canvas.drawLine(with - new_col_x, new_col_y, with - new_col_x, new_row_y, mPaint);
                            canvas.drawLine(with - new_row_x, new_col_y, with - new_row_x, new_row_y, mPaint);
                            canvas.drawLine(with - new_col_x, new_row_y, with - new_row_x, new_row_y, mPaint);
                        } else {
                            canvas.drawLine(new_col_x, new_col_y, new_row_x, new_col_y, mPaint);
                            canvas.drawLine(new_col_x, new_col_y, new_col_x, new_row_y, mPaint);
                            canvas.drawLine(new_row_x, new_col_y, new_row_x, new_row_y, mPaint);
                            canvas.drawLine(new_col_x, new_row_y, new_row_x, new_row_y, mPaint);
                        }
                    }
                }
                // Converts the tapped pixel back to a sensor cell for comparison with the
                // maximum-temperature cell.
                int xPoint_ = (int) (xPoint / w);
                int yPoint_ = (int) (yPoint / h);
                if (xPoint_ == max_temp_col && yPoint_ == max_temp_row && !isDrawShieldArea && System.currentTimeMillis() - lastTimeMills <= pointMeasureTime * 1000) {
                    mPaint.setColor(getResources().getColor(R.color.color_orange2));
                    mPaint.setStyle(Paint.Style.FILL);
                    if (scaleX == -1 && scaleY == 1) {
                        int mPoint = (int) (with - x);
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas.drawColor(Color.TRANSPARENT);
                        if (bitmap != null) {
                            // Shifting right by one halves the bitmap size, which centres the
                            // marker on the point.
                            canvas.drawBitmap(bitmap, mPoint - (bitmap.getWidth() >> 1), y - (bitmap.getHeight() >> 1), mPaint);
                        } else {
                            Bitmap mBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.target);
                            canvas.drawBitmap(mBitmap, mPoint - (mBitmap.getWidth() >> 1), y - (mBitmap.getHeight() >> 1), mPaint);
                        }
                        if (!TextUtils.isEmpty(temp)) {
                            mPaint.setTextSize(36);
                            canvas.drawText(temp + "", mPoint - (mPaint.measureText(temp)) / 2, y - 24, mPaint);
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
                            canvas.drawText(temp + "", x - (mPaint.measureText(temp)) / 2, y - 24, mPaint);
                        }
                    }
                    surfaceHolder.unlockCanvasAndPost(canvas);
                    return ;
                }

                //是否全局点温
                if (foreheadBeanArrayList.size() == 0 && globalPoint) {
                    mPaint.setColor(getResources().getColor(R.color.color_orange2));
                    // row is scaled by h into a vertical pixel and col by w into a horizontal one,
                    // so col_ holds y and row_ holds x. With w = h = 3, row 96 and col 128 give
                    // the point (384, 288).
                    int col_ = (int) (row * h);
                    int row_ = (int) (col * w);
                    if(scaleX == -1 && scaleY == 1){
                        int mRow_ = with - row_;
                        if (bitmap != null) {
                            canvas.drawBitmap(bitmap, mRow_ - (bitmap.getWidth() >> 1), col_ - (bitmap.getHeight() >> 1), mPaint);
                        }
                        if (!TextUtils.isEmpty(temper)) {
                            mPaint.setTextSize(36);
                            canvas.drawText(temper, mRow_ - (mPaint.measureText("" + temper)) / 2, col_ - 25, mPaint);
                        }
                    }else{
                        if (bitmap != null) {
                            canvas.drawBitmap(bitmap, row_ - (bitmap.getWidth() >> 1), col_ - (bitmap.getHeight() >> 1), mPaint);
                        }
                        if (!TextUtils.isEmpty(temper)) {
                            mPaint.setTextSize(36);
                            canvas.drawText(temper, row_ - (mPaint.measureText("" + temper)) / 2, col_ - 24, mPaint);
                        }
                    }
                }
                for (int i = 0; i < foreheadBeanArrayList.size(); i++) {
                    ForeheadBean foreheadBean = foreheadBeanArrayList.get(i);
                    int col_x = foreheadBean.getCol_start();
                    int row_x = foreheadBean.getRow_start();
                    int col_y = foreheadBean.getCols_num();
                    int row_y = foreheadBean.getRows_num();
                    String pointTemp = foreheadBean.getTemp();
                    if (foreheadBean.getFlags() == 1) {
                        mPaint.setColor(getResources().getColor(R.color.red_color));
                    } else {
                        mPaint.setColor(getResources().getColor(R.color.green_color));
                    }
                    mPaint.setStyle(Paint.Style.FILL);
                    int new_col_x = (int) (col_x * w);
                    // The right edge is the scaled left edge plus the scaled width, so col_start
                    // 10 and cols_num 20 with w = 3 give 30 to 90. The bottom edge is computed the
                    // same way from the rows.
                    int new_row_x = (int) (new_col_x + col_y * w);
                    int new_col_y = (int) (row_x * h);
                    int new_row_y = (int) (new_col_y + row_y * h);
                    if (scaleX == -1 && scaleY == 1) {
                        // In mirrored mode the label anchors at the width minus the right edge,
                        // which is the box's left side on screen.
                        canvas.drawLine(with - new_row_x, new_col_y, with - new_col_x, new_col_y, mPaint);
                        canvas.drawLine(with - new_col_x, new_col_y, with - new_col_x, new_row_y, mPaint);
                        canvas.drawLine(with - new_row_x, new_row_y, with - new_col_x, new_row_y, mPaint);
                        canvas.drawLine(with - new_row_x, new_col_y, with - new_row_x, new_row_y, mPaint);
                        mPaint.setStyle(Paint.Style.FILL);
                        mPaint.setTextSize(36);
                        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                        // ascent is never more negative than top, so distance is zero or positive.
                        // The filled label runs from |top| above the box's top edge down to that
                        // edge, with the baseline raised by distance so the glyphs fit inside. It
                        // is 8 pixels wider than the text, and the text starts 4 pixels in.
                        float distance = fontMetrics.ascent - fontMetrics.top;
                        float bX = 0;
                        float tX = 4;
                        canvas.drawRect(with - new_row_x + bX, new_col_y - Math.abs(fontMetrics.ascent) - distance,
                                with - new_row_x + bX + mPaint.measureText(pointTemp) + 8, new_col_y,
                                mPaint);
                        // The color switches after the label fill so the text stands out against
                        // it; the next box resets the color from its flags.
                        mPaint.setColor(getResources().getColor(R.color.colorPrimary));
                        canvas.drawText(pointTemp, with - new_row_x + tX, new_col_y - distance, mPaint);
                    } else {
                        canvas.drawLine(new_col_x, new_col_y, new_row_x, new_col_y, mPaint);
                        canvas.drawLine(new_row_x, new_col_y, new_row_x, new_row_y, mPaint);
                        canvas.drawLine(new_col_x, new_row_y, new_row_x, new_row_y, mPaint);
                        canvas.drawLine(new_col_x, new_col_y, new_col_x, new_row_y, mPaint);
                        mPaint.setStyle(Paint.Style.FILL);
                        mPaint.setTextSize(36);
                        //需要注意的是，这里获取的是相减之后为正值的高度
                        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                        float distance = fontMetrics.ascent - fontMetrics.top;
                        float bX = 0;
                        float tX = 4;
                        canvas.drawRect(new_col_x + bX, new_col_y - Math.abs(fontMetrics.ascent) - distance,
                                new_col_x + bX + mPaint.measureText(pointTemp) + 8, new_col_y,
                                mPaint);
                        mPaint.setColor(getResources().getColor(R.color.colorPrimary));
                        canvas.drawText(pointTemp, new_col_x + tX, new_col_y - distance, mPaint);
                    }
                }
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
        // mh is the column cell taken from x and mw the row cell taken from y; the listener
        // receives them in that order. Before the size is known, with and height are 0, so w and h
        // are 0 and these casts give 0 or Integer.MAX_VALUE.
        float w = with / ((float) RESOLUTION_WHTH);
        float h = height / ((float) RESOLUTION_HIGH);
        int mh = (int) (x / w);
        int mw = (int) (y / h);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isHide = true;
                if (isDrawArea) {
                    drawArea(x, y, action, 0);
                } else if (isDrawShieldArea) {
                    drawArea(x, y, action, 1);
                } else {
                    if (null != mOnEvenDownListenter)
                        mOnEvenDownListenter.eventTouch(action, mh, mw);
                    // The tap position is kept in unmirrored view pixels, before x is mirrored
                    // below.
                    xPoint = x;
                    yPoint = y;
                }
                //进行镜像翻转
                if(scaleX == -1 && scaleY == 1){
                    // Mirror x so the button hit tests use the same space drawArea stored the
                    // button corners in.
                    x = (int) (with - x);
                }
                // drawArea(true) sets both isDrawArea and isFrame, but UP clears only isDrawArea.
                // The next DOWN therefore reaches these button checks while the frame is still
                // waiting for confirmation.
                if(!isDrawArea) {
                    if (isFrame) {
                        if (onTouchEvent != null) {
                            //判断颜值区域确定点击
                            if (x > surePointx && y > surePointy && x < surePointx + 54 && y < surePointy + 54) {
                                onTouchEvent.sureROI(col_x, col_y, row_x, row_y);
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
                                onTouchEvent.sureShield(col_x, col_y, row_x, row_y);
                            }
                            //判断屏蔽区域确定取消
                            if (x > canclePointx && y > canclePointy && x < canclePointx + 54 && y < canclePointy + 54) {
                                onTouchEvent.cancleShield();
                            }
                        }
                    }
                }
                // Consuming DOWN is what makes MOVE, UP and CANCEL arrive here.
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
                        mOnEvenDownListenter.eventTouch(action, mh, mw);
                    // This marks the start of the window in which a tap's point reading may be
                    // shown. The duration is reloaded from preferences with a default of 2
                    // seconds, although the constructor starts it at 3.
                    lastTimeMills = System.currentTimeMillis();
                    if(sharedPreferences != null){
                        pointMeasureTime = sharedPreferences.getInt("pointMeasureTime",2);
                    }
                }
                // Each drag ends drawing mode, so one drawArea(true) allows a single selection.
                isDrawArea = false;
                isDrawShieldArea = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (isDrawArea) {
                    drawArea(x, y, action, 0);
                } else if (isDrawShieldArea) {
                    drawArea(x, y, action, 1);
                } else {
                    if (mOnEvenDownListenter != null)
                        mOnEvenDownListenter.eventTouch(action, mh, mw);
                    lastTimeMills = System.currentTimeMillis();
                    if(sharedPreferences != null){
                        pointMeasureTime = sharedPreferences.getInt("pointMeasureTime",2);
                    }
                }
                isDrawArea = false;
                isDrawShieldArea = false;
                break;

        }
        return super.onTouchEvent(event);
    }

    /**
     * The row and column are sensor cells, compared with the tapped cell when deciding whether to
     * show temp.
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
        this.with = w;
        this.height = h;
    }


    public void setOnEvenDownListenter(OnEvenDownListenter mOnEvenDownListenter) {
        this.mOnEvenDownListenter = mOnEvenDownListenter;
    }

    /**
     * dual controls visibility, and an all-zero rectangle is never drawn. The coordinates are
     * sensor cells.
     */
    public void setReigon(boolean dual, int x1, int y1, int x2, int y2) {
        isShowROI = dual;
        regionX1 = x1;
        regionY1 = y1;
        regionX2 = x2;
        regionY2 = y2;
    }

    /**
     * Same rules as setReigon, applied to the shield rectangle.
     */
    public void setReigonShield(boolean dual, int x1, int y1, int x2, int y2) {
        shieldVisible = dual;
        xx1 = x1;
        xx2 = x2;
        yy1 = y1;
        yy2 = y2;
    }

    public void setScaleXX(int scaleXX){
        scaleX = scaleXX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Calling invalidate() from onDraw schedules another draw, so the overlay repaints
        // continuously while onDraw is being called.
        super.onDraw(canvas);
        drawForeHeadBox();
        invalidate();
    }

    /**
     * isShield 0 outlines the ROI in green, and any other value outlines the shield in pink. Every
     * call clears the overlay first, so CANCEL leaves it empty.
     */
    private void drawArea(float x, float y, int action, float isShield) {
        Canvas canvas = surfaceHolder.lockCanvas();
        if (null == canvas) {
            return;
        }
        // Clamping to the view keeps the cells within 0 to 256 and 0 to 192.
        if (x < 0)
            x = 0;
        if (y < 0)
            y = 0;
        if (x > with)
            x = with;
        if (y > height)
            y = height;
        mPaint.setColor(getResources().getColor(R.color.colorPrimary_05));
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawColor(Color.TRANSPARENT);
        float w = with / ((float) RESOLUTION_WHTH);
        float h = height / ((float) RESOLUTION_HIGH);
        //判断屏幕反转
        if(scaleX == -1 && scaleY == 1){
            x = (int) (with - x);
        }
        // new_col and new_row are the start cell, and new_col_x and new_row_x are the current
        // cell. On DOWN they use the previous start, which DOWN does not read.
        int new_col = (int) (initialX / w);
        int new_row = (int) (initialY / h);
        int new_col_x = (int) (x / w);
        int new_row_x = (int) (y / h);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialX = x;
                initialY = y;
                // DOWN dims the whole view before the drag has any size.
                canvas.drawRect(0, 0, with, height, mPaint);
                break;
            case MotionEvent.ACTION_MOVE:
                // 遮住框选区域以外的部分
                if (initialX <= x && initialY <= y) {
                    canvas.drawRect(0, y, with, height, mPaint);
                    canvas.drawRect(0, 0, with, initialY, mPaint);
                    canvas.drawRect(0, initialY, initialX, y, mPaint);
                    canvas.drawRect(x, initialY, with, y, mPaint);
                } else if (new_col > new_col_x && new_row < new_row_x) {
                    canvas.drawRect(0, 0, with, initialY, mPaint);
                    canvas.drawRect(0, y, with, height, mPaint);
                    canvas.drawRect(0, initialY, x, y, mPaint);
                    canvas.drawRect(initialX, initialY, with, y, mPaint);
                } else if (new_col > new_col_x && new_row > new_row_x) {
                    canvas.drawRect(0, initialY, with, height, mPaint);
                    canvas.drawRect(0, 0, with, y, mPaint);
                    canvas.drawRect(0, y, x, initialY, mPaint);
                    canvas.drawRect(initialX, y, with, initialY, mPaint);
                } else if (new_col < new_col_x && new_row > new_row_x) {
                    canvas.drawRect(0, initialY, with, height, mPaint);
                    canvas.drawRect(0, 0, with, y, mPaint);
                    canvas.drawRect(0, y, initialX, initialY, mPaint);
                    canvas.drawRect(x, y, with, initialY, mPaint);
                }
                break;
            case MotionEvent.ACTION_UP:
                if(isShield == 0){
                    mPaint.setColor(getResources().getColor(R.color.green_color));
                }else{
                    mPaint.setColor(getResources().getColor(R.color.pink_color));
                }
                mPaint.setStrokeWidth(3);
                mPaint.setStyle(Paint.Style.STROKE);
                if (new_col <= new_col_x && new_row <= new_row_x) {
                    // The button corners use the same offsets the icons are drawn at, so the touch
                    // hit tests line up with the icons. A drag ending at (400, 300) puts confirm
                    // at (380, 310) and cancel at (306, 310).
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
                    // The selection is stored as sensor cells, with col_x,col_y the top-left and
                    // row_x,row_y the bottom-right, whatever the drag direction. When mirrored,
                    // each column becomes 256 minus the cell and the two ends swap so the left
                    // stays smaller. For example, cells 10 to 50 become 206 to 246.
                    col_x = new_col;
                    col_y = new_row;
                    row_x = new_col_x;
                    row_y = new_row_x;
                    if(scaleX == -1 && scaleY == 1) {
                        col_x = (int) (RESOLUTION_WHTH - new_col_x);
                        row_x = (int) (RESOLUTION_WHTH - new_col);
                    }
                } else if (new_col > new_col_x && new_row < new_row_x) {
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
                    int col_tem = new_col;

                    col_x = new_col_x;
                    col_y = new_row;
                    row_x = col_tem;
                    row_y = new_row_x;

                    if(scaleX == -1 && scaleY == 1) {
                        col_x = (int) (RESOLUTION_WHTH - col_tem);
                        row_x = (int) (RESOLUTION_WHTH - new_col_x);
                    }
                } else if (new_col > new_col_x && new_row > new_row_x) {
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

                    col_x = new_col_x;
                    col_y = new_row_x;
                    row_x = new_col;
                    row_y = new_row;

                    if(scaleX == -1 && scaleY == 1) {
                        col_x = (int) (RESOLUTION_WHTH - new_col);
                        row_x = (int) (RESOLUTION_WHTH - new_col_x);
                    }
                } else if (new_col <= new_col_x && new_row >= new_row_x) {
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

                    col_x = new_col;
                    col_y = new_row_x;
                    row_x = new_col_x;
                    row_y = new_row;

                    if(scaleX == -1 && scaleY == 1) {
                        col_x = (int) (RESOLUTION_WHTH - new_col_x);
                        row_x = (int) (RESOLUTION_WHTH - new_col);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    /**
     * Enters or leaves ROI drawing mode. It tints the whole view when entering, clears it when
     * leaving, and resets the buttons and any previous selection to zero.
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
        col_x = 0;
        col_y = 0;
        row_x = 0;
        row_y = 0;
    }

    /**
     * Same as drawArea(boolean), but for the shield selection and its flags.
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
        col_x = 0;
        col_y = 0;
        row_x = 0;
        row_y = 0;
    }

    public boolean isDraw() {
        return isFrame;
    }

    public boolean isShieldDraw(){
        return isShieldFrame;
    }

    ArrayList<ForeheadBean> foreheadBeanArrayList = new ArrayList<>();
    int row, col;
    String temper;
    boolean globalPoint = false;

    public void setPointTemp(boolean pointTemp) {
        isPointTemp = pointTemp;
    }

    public void setOnTouchEvent(OnTouchEvent onTouchEvent) {
        this.onTouchEvent = onTouchEvent;
    }

    /**
     * Stores the values and draws them at once with drawForeHeadBox(). The list is kept by
     * reference and must not be null, and row and col are sensor cells.
     */
    public void drawForeHeadBox(ArrayList<ForeheadBean> foreHeadBox, int row, int col, String temper, boolean globalPoint) {
        this.foreheadBeanArrayList = foreHeadBox;
        this.row = row;
        this.col = col;
        this.temper = temper;
        this.globalPoint = globalPoint;
        drawForeHeadBox();
    }
}
