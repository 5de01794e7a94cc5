/*
 * Paints a filled rectangle, optionally rounded, behind the characters from start to end of the
 * text, one laid-out line at a time. The framework calls drawBackground once per line with that
 * line's character range. The method intersects that range with the span's range and measures the
 * x offset and width of the covered characters with the paint, using drawable bounds wherever an
 * ImageSpan sits. It then takes the bottom edge from the text descent or from image bounds and
 * draws from the line's top.
 */
package app.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.style.LineBackgroundSpan;

/**
 * <p>实现TextView部分文字背景圆角的实现类</p>
 */
public class RoundBackgroundSpan implements LineBackgroundSpan {

    //背景色
    private int backgroundColor;
    //圆角大小
    private int radius;
    //起始位置
    private int start;
    //结束位置
    private int end;

    /**
     * With this constructor radius stays 0, so drawBackground draws a plain rectangle.
     */
    public RoundBackgroundSpan(int start, int end, int backGroundColor) {
        this.start = start;
        this.end = end;
        this.backgroundColor = backGroundColor;
    }

    public RoundBackgroundSpan(int start, int end, int backGroundColor, int radius) {
        this.start = start;
        this.end = end;
        this.backgroundColor = backGroundColor;
        this.radius = radius;
    }

    /**
     * <p>
     * top：当前行的最高字符（文字）纵坐标
     * <p>
     * bottom：当前行最低字符（文字）的纵坐标
     * <p>
     * baseLine：当前行的CharSequence（文字）居底部Y轴坐标位置
     * <p>
     * descent：当前行文字的下边界坐标位置
     * <p>
     * ascent：当前行文字的上边界坐标位置
     */
    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right,
                               int top, int baseline, int bottom, CharSequence text,
                               int start, int end, int lnum) {

        // The overlap test below uses >= and <=, so a line that only touches the range at a
        // boundary offset also enters the drawing branch.
        int oldColor = p.getColor();
        //判断当前行的CharSequence是否在要进行背景色处理的范围内
        if (this.end >= start && this.start <= end) {
            //利用SpannableString的目的是获取当前行的CharSequence中是否含有ImageSpan
            SpannableString ss = new SpannableString(text);
            //要画背景的部分的矩形左边横坐标位置
            int leftIndex = 0;
            // leftIndex starts at 0 rather than at the left argument, and it grows only when the
            // range begins after this line's first character; e.g. a line starting at offset 0
            // with the range starting at 2 and 20 px glyphs gives 40.
            if (this.start > start) {
                //计算当前行中没有背景色处理的文本长度总和，累加到leftIndex中
                for (int index = start; index < this.start; index++) {
                    //判断text中是否有ImageSpan
                    Object[] oImgs = ss.getSpans(index, index + 1, ImageSpan.class);
                    //如果有ImageSpan,就用ImageSpan中的图片长度进行所占空间累计
                    if (oImgs.length > 0) {
                        ImageSpan mImageSpan = (ImageSpan) oImgs[0];
                        Drawable d = mImageSpan.getDrawable();
                        Rect r = d.getBounds();
                        leftIndex += r.right - r.left;
                    } else {
                        // measureText returns a float, and each += narrows the running sum back to
                        // int, so the fraction is dropped.
                        leftIndex += p.measureText(
                                text.subSequence(index, index + 1).toString());
                    }

                }
            }

            //要画的矩形长度
            int rectWidth = 0;
            int tempStart = 0;
            int tempEnd = 0;
            //IMG_FILL_SPACE_HEIGHT表示ImageSpan的图片填充之后的高度差值
            int IMG_FILL_SPACE_HEIGHT = 0;
            int rectHeight = 0;
            //找出要进行背景色处理的文本的开始位置，取较大值
            tempStart = Math.max(this.start, start);
            //找出要进行背景色处理的文本的结束位置，取较小值
            tempEnd = Math.min(this.end, end);
            //计算矩形长度
            for (int index = 0; index < tempEnd - tempStart; index++) {
                //同leftIndex，计算
                Object[] oImgs = ss.getSpans(index + tempStart, index + tempStart + 1, ImageSpan.class);
                // Where several ImageSpans cover one character, only the widest image is counted,
                // so overlapping spans are not added twice.
                if (oImgs.length > 0) {
                    int maxDiff = 0;
                    for (ImageSpan temp : (ImageSpan[]) oImgs) {
                        Drawable d = temp.getDrawable();
                        Rect r = d.getBounds();
                        int diff = r.right - r.left;
                        if (maxDiff < diff) {
                            maxDiff = diff;
                        }
                    }
                    rectWidth += maxDiff;
                } else {
                    rectWidth += p.measureText(
                            text.subSequence(index + tempStart, index + tempStart + 1).toString());
                }
            }

            //从当前行CharSequence中找出最高的ImageSpan的图片，并计算出要填充的高度差值
            Object[] spans = ss.getSpans(start, end, ImageSpan.class);
            //如果有ImageSpan的高度计算
            if (spans.length > 0) {
                // When the line holds images, the bottom edge comes from their bounds; e.g. bounds
                // (0,0,80,60) give 60, and the rectangle then runs from top to top + 60.
                int maxDiff = 0;
                //计算最大的填充高度
                for (ImageSpan temp : (ImageSpan[]) spans) {
                    Drawable d = temp.getDrawable();
                    Rect r = d.getBounds();
                    int diff = r.bottom - r.top;
                    if (maxDiff < diff) {
                        maxDiff = r.bottom;
                    }
                }
                IMG_FILL_SPACE_HEIGHT = maxDiff;
            }
            //绘制背景所需要的矩形的右边横坐标位置
            rectWidth = leftIndex + rectWidth;
            //矩形的上边和下边默认以当前行的文字的高度绘制
            rectHeight = (int) (baseline + p.descent());
            if (IMG_FILL_SPACE_HEIGHT != 0) {
                rectHeight = IMG_FILL_SPACE_HEIGHT + top;
            }

            //初始化矩形对象
            RectF mRect = new RectF();
            mRect.left = leftIndex;
            // rectWidth now holds the right edge, not a width; e.g. leftIndex 40 plus three 20 px
            // characters gives a right edge of 100.
            mRect.right = rectWidth;
            mRect.top = top;
            mRect.bottom = rectHeight;
            //在范围的起止处向外扩展4像素
            if (this.start == start) {
                // The 4 px widening applies only when the range's own start equals this line's
                // first offset, or its end equals this line's end offset; a range that starts
                // mid-line gets no extra margin on that side.
                mRect.left -= 4;
            }
            if (this.end == end) {
                mRect.right += 4;
            }

            //画笔设置为需要修改的颜色
            p.setColor(backgroundColor);
            //判断矩形是否要绘制为圆角
            if (radius > 0) {
                //绘制圆角矩形
                c.drawRoundRect(mRect, radius, radius, p);
            } else {
                //正常绘制矩形
                c.drawRect(mRect, p);
            }
            //画笔调回正常颜色，防止绘制其他时有影响
            p.setColor(oldColor);

        }

    }

}
