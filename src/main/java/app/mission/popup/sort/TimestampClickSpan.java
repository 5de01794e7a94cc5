/*
 * A clickable span that carries a timestamp string. When tapped, it switches the TextView to the
 * shared click-or-long-press movement and then gives the view and the timestamp to its listener.
 */
package app.mission.popup.sort;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class TimestampClickSpan extends ClickableSpan {
    private OnTimestampClickListener callback;

    private String timeStamp;
    private int color;
    private Context context;

    public TimestampClickSpan(Context context, String timeStamp, OnTimestampClickListener spanClickCallBack) {
        this.context = context;
        this.timeStamp = timeStamp;
        this.callback = spanClickCallBack;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        // With no listener a tap does nothing, not even the movement switch; the cast assumes the
        // span sits in a TextView.
        if (callback != null){
            ((TextView)widget).setMovementMethod(ClickOrLongPressMovement.getInstance());
            callback.onTimestampClick(widget, timeStamp);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // 设置文字的颜色
        ds.setColor(ds.linkColor);
        // No super call, so only the link colour applies and the text is drawn without the default
        // underline.
        ds.setUnderlineText(false);

    }

    public interface OnTimestampClickListener{
        void onTimestampClick(View v, String timeStamp);
    }


}
