/*
 * Finds bracketed tokens in text and builds spannable copies of it, one per requested size. Every
 * public method ends in buildSpannableArrayWithIndexes. It copies the input once per size and runs
 * a regex over the original text. It then passes each match, with its start and end, to applySpan
 * for every copy, and can record match positions in a list the caller supplies.
 */
package app.text.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiText
{
    public static void setTextWithSpans(CharSequence cs, TextView textView)
    {
        // The view's text size in pixels, truncated to int, is the only size used.
        textView.setText(buildSpannable(cs, (int) textView.getTextSize(),
                                        textView.getContext()
        ));
    }

    public static CharSequence buildSpannable(CharSequence cs, int sizeSpans, Context context)
    {
        return buildSpannableWithIndexes(cs, sizeSpans, context, null);
    }

    public static CharSequence buildSpannableWithIndexes(CharSequence cs,
                                                         int sizeDPIds,
                                                         Context context,
                                                         List<int[]> indexs)
    {
        // Wraps the one size in an array and returns the only copy.
        return buildSpannableArrayWithIndexes(cs, new int[]{sizeDPIds}, context, indexs)[0];
    }

    private static void applySpan(Context context,
                                  String text, //表情文本
                                  SpannableStringBuilder span,
                                  int sizeDPId,
                                  int startIndex, //表情文本的起始位置
                                  int endIndex) //表情文本的末尾位置
    {
    }

    public static CharSequence[] buildSpannableArray(CharSequence cs, int[] sizeSpans, Context context)
    {
        return buildSpannableArrayWithIndexes(cs, sizeSpans, context, null);
    }

    public static CharSequence[] buildSpannableArrayWithIndexes(CharSequence cs,
                                                                int[] sizeSpans,
                                                                Context context,
                                                                List<int[]> indexs)
    {
        // With an empty sizeSpans array no copies are made, but matching still runs and positions
        // are still recorded.
        SpannableStringBuilder[] arr = new SpannableStringBuilder[sizeSpans.length];

        for (int index = 0; index < sizeSpans.length; index++)
        {
            arr[index] = new SpannableStringBuilder(cs);
        }

        // Matches '[', then one to five characters that are not '[', then ']'. Example: in
        // "a[ok]b[[x]" it finds [ok] at 1..5 and [x] at 7..10, skipping the first '[' of "[[".
        Pattern p = Pattern.compile("\\[[^\\[]{1,5}\\]"); //正则表达式，用于判断文本中的表情

        Matcher m = p.matcher(cs); //进行匹配

        while (m.find())
        { //循环遍历cs中符合表情规则的字符串
            int startIndex = m.start(); //表情文本的起始位置
            int endIndex = m.end(); //表情文本的末尾位置
            String targetStr = m.group(); //表情文本

            try
            {
                for (int index = 0; index < sizeSpans.length; index++)
                {
                    applySpan(context, targetStr, arr[index], sizeSpans[index], startIndex, endIndex);
                }

                // Added only after every size succeeded, so a match whose spans throw is left out;
                // each end index is exclusive.
                if (indexs != null)
                {
                    indexs.add(new int[]{startIndex, endIndex});
                }
            }
            catch (Exception e)
            {
            }
        }

        return arr;
    }
}
