/*
 * Base for the course view models, holding one MutableLiveData of VolleyError that getError
 * exposes; the constructor is package-private.
 */
package com.zalravia.activity.course.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.zalravia.extensible.request.VolleyError;

public class YQBaseViewModel extends ViewModel {

    protected MutableLiveData<VolleyError> error = new MutableLiveData<>();

    YQBaseViewModel() {
    }

    public MutableLiveData<VolleyError> getError() {
        return error;
    }

}
