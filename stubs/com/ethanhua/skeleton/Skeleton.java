// Stand-in for the Skeleton library (com.ethanhua.skeleton, no served artifact): shows placeholder rows in a
// RecyclerView while the real content loads, then puts the real adapter back.
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

public class Skeleton {
    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
