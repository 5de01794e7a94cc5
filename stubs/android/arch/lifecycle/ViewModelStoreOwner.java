// Stand-in for the android.arch.lifecycle viewmodel/livedata 1.1.1 classes (served only on Google's repository,
// not here) that the old support libraries (support-fragment 28) and the legacy screens use.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
