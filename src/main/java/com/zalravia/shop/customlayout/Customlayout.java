/*
 * Adds randomly chosen, sized and colored texts to this RelativeLayout at random row offsets from
 * the top, slides each one in horizontally and removes it when its animation ends. setRunning(0)
 * measures the row height and posts the first handler message. Each handled message adds one text
 * through onTimerTick and reposts itself after a random delay, until setRunning with any other
 * value removes the pending messages. The row count is the measured layout height divided by the
 * row height, taken on focus changes or on the first add.
 */
package com.zalravia.shop.customlayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

public class Customlayout extends RelativeLayout
{
    // 最小字体大小
    private int minTextSize = 15;
    // 最大字体大小
    private int maxTextSize = 20;
    // 最大动画时间
    private int maxDuration = 10000;
    // 最小动画时间
    private int minDuration = 5000;
    // 控件的测量高度
    private int measuredHeight = 0;
    // 每行的高度
    private int rowHeight = 0;
    // 总共有多少行,这里的行数是用view的总高度除以每行的高度来算的
    private int rowCount = 0;
    // 要显示的文字
    public String[] sampleTexts =
            {"多发发发", "东立国际熬过就", "KBGASBGAKSBGIHODHASDHA", "阿发撒发生发发火过去我该如何去个日期为按时的",
                    "的广东省高吧撒旦", "阿发撒司法所法伤符我高峰期五个人飞起啊司法不敢四个发按时发生啊发顺丰",
                    "啊沙发沙发上发阿萨法是否按时发撒是否打发啥啥", "阿发撒司法所法伤符我高峰期五个人飞起啊司法不敢四个发按时发生啊发顺丰大沙发撒发生发送啊沙发沙发上发送法师法师法师法是否",
                    "阿发撒司法所法伤符我高峰期按时打啊丰", "卡死本菲卡随便放卡死本菲卡随便放卡吧爱书房吧上课吧卡刷包饭卡上把妇科啊傻逼饭卡上把妇科阿布卡随便放卡刷包饭卡上爆发式吧卡死不方便"};
    // 随机数
    private Random random = new Random(System.currentTimeMillis());
    // 上下文
    private Context context;

    /**
     * Each constructor keeps the context, so addFloatingText and measureTextHeight can create
     * TextViews from it.
     */
    public Customlayout(Context context)
    {
        super(context);
        this.context = context;
    }

    /**
     * 添加一条飘动的文字
     */
    public static void onTimerTick(Customlayout customlayout)
    {
        customlayout.addFloatingText();
    }

    /**
     * 从右向左的动画
     */
    private TranslateAnimation createSlideAnimation()
    {
        // The X offset runs from the current layout width down to 0, so the text starts shifted
        // right by the full width and ends at its laid-out position.
        TranslateAnimation animation = new TranslateAnimation(getWidth(), 0, 0, 0);
        animation.setDuration((long) (Math.random() * (maxDuration - minDuration)));
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // Keeps the end position after the animation stops, until onAnimationEnd clears it and
        // removes the view.
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);
        Log.v("this4", "onWindowFocusChanged  " + hasWindowFocus);
        measuredHeight = getMeasuredHeight();
        rowHeight = measureTextHeight(new TextView(context));
        // A layout 600 px tall with a row height of 30 px gives 20 rows; the division truncates,
        // so a partial row at the bottom is not used.
        rowCount = measuredHeight / rowHeight;
    }

    /**
     * 计算每行的高度
     */
    private int measureTextHeight(TextView textView)
    {
        // The TextView is only used for its paint and is never added; the row height is the bounds
        // height of the first sample text at maxTextSize.
        textView.setText(sampleTexts[0]);
        textView.setTextSize(maxTextSize);
        Rect rect = new Rect();
        textView.getPaint().getTextBounds(sampleTexts[0], 0, sampleTexts[0].length(), rect);
        return rect.height();
    }

    private void addFloatingText()
    {
        final TextView textView = new TextView(context);
        int which = (int) (Math.random() * (sampleTexts.length - 1));
        String showText = sampleTexts[which];
        // The size is minTextSize plus a random fraction of the range, so from 15 up to but below
        // 20, in the scaled-pixel unit that TextView.setTextSize(float) uses.
        textView.setTextSize((float) (minTextSize + (Math.random() * (maxTextSize - minTextSize))));// 设置字体大小
        // 随机rgb颜色
        textView.setTextColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        // Each horizontal margin is 5 to 24 px, because the truncated random part is 0 to 19.
        lp.leftMargin = (int) (Math.random() * 20) + 5;
        lp.rightMargin = (int) (Math.random() * 20) + 5;
        textView.setText(showText);
        // 行数还未计算时先计算
        if (rowCount == 0)
        {
            // Covers an add before any focus change has set rowCount; rowHeight is already set
            // because setRunning(0) measures it before posting the first message.
            measuredHeight = getMeasuredHeight();
            rowCount = measuredHeight / rowHeight;
        }
        // No text is added while rowCount is still 0, which happens when the layout is shorter than
        // one row. Example: height 600 and rowHeight 30 give topMargin values of 0, 30, … up to 570.
        if (rowCount == 0)
        {
            return;
        }
        lp.topMargin = random.nextInt(rowCount) * rowHeight; // 设置随机topMargin
        addView(textView, lp);
        Animation animation = createSlideAnimation();
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                textView.clearAnimation();// 把动画清除
                // Detaching each finished text keeps the layout from accumulating views.
                removeView(textView);// 把TextView清除
            }
        });
        textView.startAnimation(animation);// 开始动画
    }

    public void setRunning(int run)
    {
        if (run == 0)
        {
            rowHeight = measureTextHeight(new TextView(context));
            // The first delay is 0 to 1999 ms, and the message's what is run, which is 0 on this
            // branch and so matches the check in handleMessage.
            int xt = (int) (Math.random() * 2000);
            handler.sendEmptyMessageDelayed(run, xt);
        } else
        {
            handler.removeMessages(0);
        }
    }

    // 用Handler不断延迟发送消息来添加文字
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 0)
            {
                onTimerTick(Customlayout.this);
                int xt = (int) (Math.random() * 2000);
                // Each tick reposts itself with a new random delay below 2000 ms, so texts keep
                // appearing until setRunning removes message 0.
                handler.sendEmptyMessageDelayed(0, xt);
            }
        }
    };

    public Customlayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public Customlayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
}
