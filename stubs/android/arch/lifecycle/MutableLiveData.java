// Stand-in for the android.arch.lifecycle viewmodel/livedata 1.1.1 classes (served only on Google's repository,
// not here) that the old support libraries (support-fragment 28) and the legacy screens use.
package android.arch.lifecycle;

/** A LiveData whose value anyone may set. */
public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
