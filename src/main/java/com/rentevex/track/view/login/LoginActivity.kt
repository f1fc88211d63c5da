/*
 * Shows the login screen, binds it to a LoginViewModel built by the injected factory, and
 * navigates by observing the view model's action streams.
 */
package com.rentevex.track.view.login

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.Window

import com.rentevex.track.R
import com.rentevex.track.common.BaseActionsUiModel
import com.rentevex.track.common.BaseActivity
import com.rentevex.track.common.helper.showHome
import com.rentevex.track.common.helper.showRegister
import com.rentevex.track.databinding.ActivityLoginBinding

import javax.inject.Inject

class LoginActivity : BaseActivity() {

    private lateinit var viewModel: LoginViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy inflation makes setContentView run on first access in onCreate, after
     * requestWindowFeature, which Android requires before content is set.
     */
    private val binding: ActivityLoginBinding by lazy {
        DataBindingUtil.setContentView<ActivityLoginBinding>(
            this,
            R.layout.activity_login
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        viewModel = ViewModelProviders.of(this, viewModelFactory)[LoginViewModel::class.java]
        binding.viewModel = viewModel
        initActions()
    }

    private fun initActions() {
        // General UI actions go to the shared base handler and login events go to handleActions;
        // both observers follow this activity's lifecycle.
        viewModel.getUIAction().observe(this, Observer<BaseActionsUiModel>(::handleBaseActions))
        viewModel.getAction().observe(this, Observer<LoginUiModel>(::handleActions))
    }

    private fun handleActions(action: LoginUiModel?) {
        when (action) {
            LoginUiModel.LoginSuccessful -> showHome()
            LoginUiModel.GoToRegister -> showRegister()
            // LiveData can deliver null, which is ignored.
            null -> {}
        }
    }


}
