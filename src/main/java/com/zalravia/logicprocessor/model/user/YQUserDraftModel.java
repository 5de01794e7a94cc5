/*
 * Describes scratch-paper strokes and the canvas position. Each DrawingInfo pairs a Path with the
 * touch points it passed through, and LayoutInfo records the canvas bounds after a drag. Because
 * the Path is transient, Gson serialization keeps only the points, and getPath supplies an empty
 * Path for strokes restored from JSON.
 */
package com.zalravia.logicprocessor.model.user;

import android.graphics.Path;

import java.util.List;

/**
 * Description：草稿纸（YQDraftView）的笔画与画布位置；笔画的 Path 只在内存里，保存的是触点
 */
public class YQUserDraftModel {

    /**
     * 一笔：路径与依次经过的触点
     */
    public static class DrawingInfo {
        /**
         * Gson skips transient fields, so a stroke rebuilt from JSON starts with this field null.
         * The touch points are the only persisted data.
         */
        private transient Path path;
        private List<MoveLine> moveLineList;

        /**
         * 从 json 还原的笔画没有 Path，按需新建一个空路径
         */
        public Path getPath() {
            // The new Path is stored in the field. Repeated calls on a restored stroke therefore
            // return the same object, and anything drawn into it persists.
            if (path == null) {
                path = new Path();
            }
            return path;
        }

        public void setPath(Path path) {
            this.path = path;
        }

        public List<MoveLine> getMoveLineList() {
            return moveLineList;
        }

        public void setMoveLineList(List<MoveLine> moveLineList) {
            this.moveLineList = moveLineList;
        }

        public static class MoveLine {
            private float x;
            private float y;

            public MoveLine(float x, float y) {
                this.x = x;
                this.y = y;
            }

            public float getX() {
                return x;
            }

            public float getY() {
                return y;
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
