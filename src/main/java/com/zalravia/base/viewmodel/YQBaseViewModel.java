/*
 * Holds one MutableLiveData of ApiError; all three getters return that same object, so they are
 * interchangeable.
 */
package com.zalravia.base.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.core2.error.ApiError;

public class YQBaseViewModel extends ViewModel {

    /**
     * Public, so callers may also use the field directly.
     */
    public MutableLiveData<ApiError> liveData = new MutableLiveData<>();

    public MutableLiveData<ApiError> getLiveData() {
        return liveData;
    }

    public MutableLiveData<ApiError> getErrorLiveData() {
        return liveData;
    }

    public MutableLiveData<ApiError> getBaseLiveData() {
        return liveData;
    }
}
