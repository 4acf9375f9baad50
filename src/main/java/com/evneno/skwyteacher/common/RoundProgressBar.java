/*
 * Custom view that draws a filled disc with a background ring and a progress arc for progress out
 * of max. In STROKE style it also draws three centred text lines: the progress value, a fixed
 * label and the num count. Colours, sizes, ring width, max, the text flag and the style come from
 * the RoundProgressBar styleable attributes, with defaults. setProgress and setNum schedule a
 * redraw. The colour and size setters only take effect on the next draw.
 */
package com.evneno.skwyteacher.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.evneno.skwyteacher.R;

public class RoundProgressBar extends View
{
    /**
     * Style values read from the style attribute: STROKE draws a ring arc with the texts, and FILL
     * draws a pie slice without text.
     */
    public static final int STROKE = 0;
    public static final int FILL = 1;
    private Paint paint;
    private int roundColor;
    private int roundProgressColor;
    private int textScoreColor;
    private float textScoreSize;
    private int textNumColor;
    private float textNumSize;
    private float roundWidth;
    /**
     * Divisor for progress in the arc sweep, 100 unless the attribute sets it.
     */
    private int max;
    private double progress;
    /**
     * Count shown as the third text line, for example 30 gives "(30人)".
     */
    private int num;
    private boolean textIsDisplayable;
    private int style;

    public RoundProgressBar(Context context)
    {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Attribute defaults are red and green colours, 15 px text, a 5 px ring, max 100, text shown,
     * and style 0 (STROKE).
     */
    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        paint = new Paint();
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor,
                Color.RED);
        roundProgressColor = mTypedArray.getColor(
                R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        textScoreColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textScoreColor,
                Color.GREEN);
        textScoreSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textScoreSize,
                15);

        textNumColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textNumColor,
                Color.GREEN);
        textNumSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textNumSize,
                15);

        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Only the width is used, so the circle is centred at (width/2, width/2) and the height is
        // not consulted.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // For example, a width of 200 with roundWidth 5 gives centre 100 and radius 95.
        int radius = (int) (centre - roundWidth); // 圆环的半径
        paint.setColor(roundColor); // 设置圆的颜色
        paint.setStyle(Paint.Style.FILL); // 设置实心
        paint.setStrokeWidth(getWidth() / 2 - roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆

        Log.e("log", centre + "");

        // 画中间的进度百分比
        paint.setStrokeWidth(0);
        paint.setColor(textScoreColor);
        paint.setTextSize(textScoreSize);
        // The raw progress is printed, not a percentage: 87.5 shows as "87.5" and 80 shows as
        // "80.0".
        double percent = progress;
        float scoreTextWidth = paint.measureText(percent + "");   // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // 第一段
        if (textIsDisplayable && percent != 0 && style == STROKE)
        {
            // Baselines step down by textNumSize: with centre 100 and textNumSize 30, the three
            // lines sit at 105, 140 and 175.
            canvas.drawText(percent + "",
                    centre - scoreTextWidth / 2,
                    centre + textNumSize / 2 - 10,
                    paint);
        }

        // 画中间的 综合评分
        paint.setStrokeWidth(0);
        paint.setColor(textNumColor);
        paint.setTextSize(textNumSize);
        String text = "综合评分";
        float textWidth = paint.measureText(text);   // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // 第二段
        if (textIsDisplayable && percent != 0 && style == STROKE)
        {
            canvas.drawText(text,
                    centre - textWidth / 2,
                    centre + textNumSize / 2 + textNumSize - 5,
                    paint);
        }

        // 画中间的 (30人)
        paint.setStrokeWidth(0);
        paint.setColor(textNumColor);
        paint.setTextSize(textNumSize);
        String text1 = "(" + num + "人)";
        float textWidth1 = paint.measureText(text1);   // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // 第三段
        if (textIsDisplayable && percent != 0 && style == STROKE)
        {
            canvas.drawText(text1,
                    centre - textWidth1 / 2,
                    centre + textNumSize / 2 + textNumSize * 2,
                    paint);
        }
        // A full 360° ring in btn_bg_assist is drawn first, so the progress arc overlays it.
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(
                R.color.btn_bg_assist));
        RectF ovalout = new RectF(centre - radius, centre
                - radius, centre + radius, centre + radius);
        canvas.drawArc(ovalout, 0, 360, false, paint); // 画圆环底色

        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(roundProgressColor);  // 设置进度的颜色
        RectF oval = new RectF(centre - radius, centre
                - radius, centre + radius, centre + radius);  // 用于定义的圆弧的形状和大小的界限

        switch (style)
        {
            case STROKE:
            {
                paint.setStyle(Paint.Style.STROKE);

                // The arc always ends at 270° (top). For example, progress 25 of 100 sweeps 90°
                // starting at 180°, so it grows anticlockwise from the top.
                canvas.drawArc(oval, 360 - (int) (360 * progress / max) - 90,
                        (int) (360 * (progress / max)), false, paint);  // 根据进度画圆弧


                break;
            }
            case FILL:
            {
                // The FILL style draws a wedge from 0° (three o'clock) clockwise, closed to the
                // centre, and skips zero progress.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);

                if (progress != 0)
                    canvas.drawArc(oval, 0,
                            (int) (360 * (progress / max)), true, paint);
                break;
            }
            default:
                break;
        }

    }

    public int getNum()
    {
        return num;
    }

    public void setNum(int num)
    {
        this.num = num;
        // postInvalidate allows this setter to be called from a non-UI thread.
        this.postInvalidate();
    }

    public synchronized int getMax()
    {
        return max;
    }

    /**
     * Rejects negative values but does not redraw.
     */
    public synchronized void setMax(int max)
    {
        if (max < 0)
        {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized double getProgress()
    {
        return progress;
    }

    /**
     * Rejects negative values and clamps above max, so with max 100 a value of 120 is stored as
     * 100 before the redraw.
     */
    public synchronized void setProgress(double progress)
    {
        if (progress < 0)
        {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max)
        {
            progress = max;
        }
        if (progress <= max)
        {
            this.progress = progress;
            postInvalidate();
        }
    }

    public int getCricleColor()
    {
        return roundColor;
    }

    public void setCricleColor(int cricleColor)
    {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor()
    {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor)
    {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextScoreColor()
    {
        return textScoreColor;
    }

    public void setTextScoreColor(int textColor)
    {
        this.textScoreColor = textColor;
    }

    public int getTextNumColor()
    {
        return textNumColor;
    }

    public void setTextNumColor(int textColor)
    {
        this.textNumColor = textColor;
    }

    public float getTextScoreSize()
    {
        return textScoreSize;
    }

    public void setTextScoreSize(float textSize)
    {
        this.textScoreSize = textSize;
    }

    public float getTextNumSize()
    {
        return textNumSize;
    }

    public void setTextNumSize(float textSize)
    {
        this.textNumSize = textSize;
    }

    public float getRoundWidth()
    {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth)
    {
        this.roundWidth = roundWidth;
    }

}
