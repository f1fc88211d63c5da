/*
 * Plays a Lottie animation from assets at launch and, once it finishes, routes the user either to
 * login or to home. Crashlytics is started through Fabric first, and the layout is inflated lazily
 * the first time setAnimation touches the binding.
 */
package com.rentevex.track.view.splash

import android.animation.Animator
import android.app.Activity
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.Window
import com.crashlytics.android.Crashlytics
import com.rentevex.track.R
import com.rentevex.track.common.helper.showHome
import com.rentevex.track.common.helper.showLogin
import com.rentevex.track.databinding.ActivitySplashBinding
import com.rentevex.track.infrastructure.persistencia.Preferencias
import com.rentevex.track.utils.playForwardAnimation
import com.rentevex.track.utils.PreferenceUtility
import com.rentevex.track.utils.setLottieAnimationFromAssets
import io.fabric.sdk.android.Fabric
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SplashActivity : Activity() {

    private val binding: ActivitySplashBinding by lazy {
        DataBindingUtil.setContentView<ActivitySplashBinding>(this, R.layout.activity_splash)
    }

    private val conf: Preferencias by lazy { Preferencias(this) }
    private val preferenceUtility: PreferenceUtility by lazy { PreferenceUtility(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        // The binding is lazy, so setContentView has not run yet; requesting the window feature
        // before content is set keeps this order valid.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setAnimation()
    }

    private fun setAnimation() {
        val animationViewLoading = binding.animationViewLoading
        animationViewLoading.setLottieAnimationFromAssets("lottie_ptp.json")
        binding.animationViewLoading.playForwardAnimation()
        binding.animationViewLoading.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            // Navigation starts only from here, once the animation finishes.
            override fun onAnimationEnd(animation: Animator?) {
                startMainActivity()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }
        })
    }

    private fun startMainActivity() {
        // Login is shown only when n_registro equals "NO" and no session is stored; any other
        // n_registro value goes to home even when not logged in.
        if (conf.n_registro == "NO" && !preferenceUtility.isLogged())
            showLogin()
        else {
            temporalSubscribe()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        showHome()
                    }, {})
        }
    }

    /**
     * Already complete, so the chain above calls showHome at once on the main thread; its error
     * callback is empty.
     */
    private fun temporalSubscribe() = Completable.complete()


}
