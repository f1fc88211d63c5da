/*
 * Serves as the base view model for the UI actions that BaseActivity carries out, and is also a
 * data-binding Observable. Each helper posts one BaseActionsUiModel to a LiveData, which the
 * activity reads through getUIAction.
 */
package com.rentevex.track.common

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.databinding.Observable
import android.databinding.PropertyChangeRegistry
import android.support.annotation.StringRes

open class BaseViewModel : ViewModel(), Observable {

    /**
     * postValue makes every helper safe to call from background threads. If values are posted
     * faster than the main thread takes them, only the last one is delivered.
     */
    private val baseAction by lazy { MutableLiveData<BaseActionsUiModel>() }
    private val callbacks: PropertyChangeRegistry by lazy { PropertyChangeRegistry() }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.remove(callback)
    }

    fun notifyChange() {
        // Field id 0 is the data-binding id that means all properties changed.
        callbacks.notifyCallbacks(this, 0, null)
    }

    fun notifyPropertyChanged(fieldId: Int) {
        callbacks.notifyCallbacks(this, fieldId, null)
    }

    fun showError(@StringRes messageId: Int) {
        baseAction.postValue(BaseActionsUiModel.ShowError(messageId))
    }

    fun showError(messageId: String) {
        baseAction.postValue(BaseActionsUiModel.ShowErrorMessage(messageId))
    }

    fun showMessage(@StringRes messageId: Int) {
        baseAction.postValue(BaseActionsUiModel.ShowMessage(messageId))
    }


    fun showMessage(message: String) {
        // Plain text sent through showMessage becomes ShowMessageError, which the activity handles
        // the same way as the other text messages.
        baseAction.postValue(BaseActionsUiModel.ShowMessageError(message))
    }

    fun isLoading(show: Boolean) {
        baseAction.postValue(BaseActionsUiModel.ShowLoading(show))
    }

    fun callToNumber(number: String) {
        baseAction.postValue(BaseActionsUiModel.CallToNumber(number))
    }

    fun getUIAction() = baseAction
}
