/*
 * Defines the JSON-saved state of the scratch paper: drawPath holds the strokes on the canvas,
 * deletePath the undone strokes, and layoutInfo the canvas bounds. Unlike YQUserDraftModel, these
 * strokes carry no Path at all, only points. Each point also stores the point before it, so a
 * stroke can be redrawn from the list alone without any Path surviving the save.
 */
package com.zalravia.logicprocessor.model.user;

import java.util.List;

/**
 * Description：草稿纸的保存内容：已画的笔画、撤销掉的笔画、画布位置；以 json 存进本地草稿记录
 */
public class YQUserDraftSurfaceViewModel {
    /**
     * All three lists stay null until their setters run, or when the saved JSON lacks the key.
     * Readers must handle a null list.
     */
    private List<DrawingInfo> drawPath;
    private List<DrawingInfo> deletePath;
    private List<LayoutInfo> layoutInfo;

    public List<DrawingInfo> getDrawPath() {
        return drawPath;
    }

    public void setDrawPath(List<DrawingInfo> drawPath) {
        this.drawPath = drawPath;
    }

    public List<DrawingInfo> getDeletePath() {
        return deletePath;
    }

    public void setDeletePath(List<DrawingInfo> deletePath) {
        this.deletePath = deletePath;
    }

    public List<LayoutInfo> getLayoutInfo() {
        return layoutInfo;
    }

    public void setLayoutInfo(List<LayoutInfo> layoutInfo) {
        this.layoutInfo = layoutInfo;
    }

    /**
     * 一笔：依次经过的触点
     */
    public static class DrawingInfo {
        private List<MoveLine> moveLineList;

        public List<MoveLine> getMoveLineList() {
            return moveLineList;
        }

        public void setMoveLineList(List<MoveLine> moveLineList) {
            this.moveLineList = moveLineList;
        }

        /**
         * 一个触点及上一个触点，重画时从上一点以二次曲线连到两点中点
         */
        public static class MoveLine {
            private float x;
            private float y;
            /**
             * Keeping the previous point in each MoveLine lets one entry describe a whole curve
             * segment. With a previous point of (0,0) and a point of (10,20), the segment uses
             * (0,0) as its control and ends at the midpoint (5,10).
             */
            private float mLastX;
            private float mLastY;

            public MoveLine(float x, float y, float lastX, float lastY) {
                this.x = x;
                this.y = y;
                this.mLastX = lastX;
                this.mLastY = lastY;
            }

            public float getX() {
                return x;
            }

            public float getY() {
                return y;
            }

            public float getmLastX() {
                return mLastX;
            }

            public float getmLastY() {
                return mLastY;
            }
        }
    }

    /**
     * 画布拖动后的位置
     */
    public static class LayoutInfo {
        private int left;
        private int top;
        private int right;
        private int bottom;

        public LayoutInfo(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }
    }
}
