/*
 * Holds the two-way-bound email and password fields, checks that both are filled, and runs
 * AuthController.login off the main thread, reporting loading state, errors and navigation events
 * back to the activity.
 */
package com.rentevex.track.view.login

import android.arch.lifecycle.MutableLiveData
import android.databinding.ObservableField

import com.rentevex.track.R
import com.rentevex.track.common.BaseViewModel
import com.brimetix.asistencia.common.ResourcesUtility
import com.brimetix.asistencia.di.scopes.ActivityScope

import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@ActivityScope
class LoginViewModel @Inject constructor(
    private  val authController: AuthController,
    private val resourcesUtility: ResourcesUtility
): BaseViewModel() {

    private val actions = MutableLiveData<LoginUiModel>()
    var user: ObservableField<String> = ObservableField("")
    var password: ObservableField<String> = ObservableField("")

    fun login(){
        if (verifyForm().not()) {
            // Null field values are passed as empty strings; the controller call, the loading
            // flags and the result callbacks all run on the io scheduler.
            authController.login(user.get() ?: "", password.get() ?: "")
                .doOnSubscribe{ isLoading(true) }
                .doOnTerminate { isLoading(false) }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe( {
                    // postValue is needed because this callback runs on a background thread, where
                    // setValue is not allowed.
                    actions.postValue(LoginUiModel.LoginSuccessful)
                }, {
                    isLoading(false)
                    showError(resourcesUtility.getString(R.string.copy_error_login))
                })
        } else {
            showError("Por favor diligencia todos los campos")
        }
    }

    fun register(){
        actions.postValue(LoginUiModel.GoToRegister)
    }

    // True when a required field is empty
    private fun verifyForm(): Boolean{
        return password.get().isNullOrEmpty() || user.get().isNullOrEmpty()
    }

    fun getAction(): MutableLiveData<LoginUiModel> {
        return actions
    }

}
