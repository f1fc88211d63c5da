/*
 * Holds the registration form fields bound from the layout. On register, it checks that all four
 * fields are filled before calling the auth controller on an io thread. Loading state is toggled
 * around the request. Failures and incomplete forms go through showError, while success is pushed
 * into a subject that observers read through action on the main thread.
 */
package com.rentevex.track.view.register

import android.databinding.ObservableField
import com.rentevex.track.R
import com.rentevex.track.common.BaseViewModel
import com.rentevex.track.view.login.AuthController
import com.brimetix.asistencia.common.ResourcesUtility
import com.brimetix.asistencia.di.scopes.ActivityScope
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class RegisterViewModel @Inject constructor(
        private val authController: AuthController,
        private val resourcesUtility: ResourcesUtility
) : BaseViewModel() {
    /**
     * A PublishSubject delivers only to current subscribers, so a success emitted before the
     * activity subscribes is lost.
     */
    private val actions = PublishSubject.create<RegisterUiModel>()
    var names = ObservableField("")
    var phone = ObservableField("")
    var email = ObservableField("")
    var password = ObservableField("")

    fun register() {
        if (verifyForm())
            authController.register(names.get() ?: "", phone.get() ?: "", email.get() ?: "", password.get() ?: "")
                    .doOnSubscribe { isLoading(true) }
                    .doOnTerminate { isLoading(false) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({
                        // This runs on an io thread; action moves delivery to the main thread.
                        actions.onNext(RegisterUiModel.RegisterSuccessful)
                    }, {
                        showError(resourcesUtility.getString(R.string.copy_error_login))
                    })
        else
            showError("Por favor diligencia todos los campos")
    }

    // True only when every field of the form has been filled in.
    private fun verifyForm(): Boolean {
        // A field holding only spaces still passes, since isNullOrEmpty does not trim.
        return !password.get().isNullOrEmpty() && !names.get().isNullOrEmpty() &&
                !email.get().isNullOrEmpty() && !phone.get().isNullOrEmpty()
    }

    /**
     * Each read builds a new observable on the same subject.
     */
    val action: Observable<RegisterUiModel>
        get() = actions.observeOn(AndroidSchedulers.mainThread())
}
