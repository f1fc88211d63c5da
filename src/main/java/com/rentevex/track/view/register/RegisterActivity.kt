package com.rentevex.track.view.register

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.Window
import com.rentevex.track.R
import com.rentevex.track.common.BaseActionsUiModel
import com.rentevex.track.common.BaseActivity
import com.rentevex.track.common.helper.showHome
import com.rentevex.track.databinding.ActivityRegisterBinding
import javax.inject.Inject
import android.arch.lifecycle.ViewModelProvider
import io.reactivex.disposables.Disposable

/**
 * A screen that offers registration via names, phone, email and password.
 */
class RegisterActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: RegisterViewModel
    private var actionSubscription: Disposable? = null

    /**
     * The layout is set on the first read of binding, which comes after requestWindowFeature in
     * onCreate; window features must be requested before content is set.
     */
    private val binding: ActivityRegisterBinding by lazy {
        DataBindingUtil.setContentView<ActivityRegisterBinding>(this, R.layout.activity_register)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // ViewModelProviders keeps this instance across configuration changes for this activity.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[RegisterViewModel::class.java]
        binding.viewModel = viewModel
        initActions()
    }

    private fun initActions() {
        viewModel.getUIAction().observe(this, Observer<BaseActionsUiModel> { handleBaseActions(it) })
        // action already switches to the main thread, so showHome runs on the UI thread. The
        // view model outlives this activity, so the subscription ends in onDestroy.
        actionSubscription = viewModel.action.subscribe { handleActions(it) }
    }

    override fun onDestroy() {
        actionSubscription?.dispose()
        super.onDestroy()
    }

    private fun handleActions(action: RegisterUiModel) {
        if (action is RegisterUiModel.RegisterSuccessful) {
            showHome()
        }
    }
}
