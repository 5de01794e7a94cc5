// Stand-in for the Skeleton library (com.ethanhua.skeleton, no served artifact): shows placeholder rows in a
// RecyclerView while the real content loads, then puts the real adapter back.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
