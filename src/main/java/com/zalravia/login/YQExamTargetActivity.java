/*
 * Supplies the civil-servant version of the exam-target screen to its common parent: fixed label
 * strings, pixel offsets for positions 1, 2 and 4, and the step rules between positions.
 * computeTargetPositionX resets and may raise the shared sExamTargetCount, which
 * computeTargetPositionY then reads, so for a given position the X call must come first. Positions
 * other than 1, 2 and 4 get a zero offset.
 */
package com.zalravia.login;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.login.moduleExamTarget.YQExamTargetCommonActivity;

import app.util.AppStateUtils;
import app.core.common.util.ConfigManager;

@Route(path = "/login/exam_target")
public class YQExamTargetActivity extends YQExamTargetCommonActivity {

    @Override
    public String getFirstTargetName() {
        return getString(R.string.civil_servant);
    }

    @Override
    public String getExamTargetName() {
        return getString(R.string.national_exam);
    }

    @Override
    public int computeTargetPositionX(int position, int pixelMarginScreen, int pixelScaleViewMargin, int pixelBgShapeWidth,
                                      int pixelTextPadding,
                                      int startX,
                                      View view, String text) {
        // Cleared on each call so that only a wrap found in this call makes the later Y offset
        // drop a row.
        sExamTargetCount = 0;
        int lineX = 0;
        switch (position) {
            case 1:
                // The offset grows by 16dp for each 0.1 of scale above 0.4, e.g. scaleX 0.5 gives
                // pixelMarginScreen - 96dp + 16dp = pixelMarginScreen - 80dp.
                float scaleX = computeScaleX(view, text);
                lineX = (int) (pixelMarginScreen - AppStateUtils.getInstance().dpToPxFromApp(96) +
                        AppStateUtils.getInstance().dpToPxFromApp(16) * ((scaleX - 0.4) * 10));
                break;
            case 2:
                scaleX = computeScaleX(view, text);
                lineX = (int) (startX + pixelScaleViewMargin - AppStateUtils.getInstance().dpToPxFromApp(128) +
                        AppStateUtils.getInstance().dpToPxFromApp(16) * ((scaleX - 0.2) * 10));
                break;
            case 4:
                startX = startX + pixelScaleViewMargin;
                // the label does not fit on the screen, so it moves to the next line
                if (measureTextWidth(text) + startX + pixelTextPadding + pixelMarginScreen > ConfigManager.getInstance().getScreenWidth()) {
                    // Records the wrap for computeTargetPositionY, which then adds a row height
                    // and spacing.
                    sExamTargetCount++;
                    scaleX = computeScaleX(view, text);
                    if (scaleX > 0.2) {
                        lineX = (int) (pixelMarginScreen - AppStateUtils.getInstance().dpToPxFromApp(128) +
                                AppStateUtils.getInstance().dpToPxFromApp(16) * ((scaleX - 0.2) * 10));
                    } else {
                        // At a scale of 0.2 or below the scaled term would be zero or negative, so
                        // the offset is pinned to pixelMarginScreen - 128dp.
                        lineX = pixelMarginScreen - AppStateUtils.getInstance().dpToPxFromApp(128);
                    }
                } else {
                    // The label fits, so the offset moves left by half the gap between the view
                    // width and the padded text width, centring the text on the view.
                    lineX = (int) (startX - (getViewWidth(view) - getTextWidthWithPadding(text)) / 2f);
                }
                break;
            default:
                break;
        }
        return lineX;
    }

    @Override
    public int computeTargetPositionY(int position, int pixelScaledHeight, int pixelRawSpacing) {
        int lineY = 0;
        switch (position) {
            case 1:
            case 2:
            case 4:
                // Non-zero only when the last X call wrapped at position 4.
                if (sExamTargetCount > 0) {
                    lineY = pixelScaledHeight + AppStateUtils.getInstance().dpToPxFromApp(40) + pixelRawSpacing;
                } else {
                    lineY = AppStateUtils.getInstance().dpToPxFromApp(40);
                }
                break;
            default:
                break;
        }
        return lineY;
    }

    @Override
    public String getEndingTitle() {
        return getString(R.string.exam_written);
    }

    @Override
    public int getPreviousPosition(boolean isCertificate, boolean isKindergarten, int position) {
        // Position 4 steps back to 3, except for a kindergarten certificate, which skips 3 and
        // returns to 2; other positions come back unchanged.
        if (!isCertificate) {
            if (position == 4) {
                position = position - 1;
            }
        } else {
            if (isKindergarten && position == 4) {
                position = 2;
            } else {
                if (position == 4) {
                    position = position - 1;
                }
            }
        }
        return position;
    }

    @Override
    public int getNextPosition(boolean isCertificate, boolean isKindergarten, int position) {
        // Mirrors getPreviousPosition: 2 advances to 3, or straight to 4 for a kindergarten
        // certificate; isKindergarten is ignored when isCertificate is false.
        if (isCertificate) {
            if (isKindergarten && position == 2) {
                position = 4;
            } else {
                if (position == 2) {
                    position = position + 1;
                }
            }
        } else {
            if (position == 2) {
                position = position + 1;
            }
        }
        return position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
