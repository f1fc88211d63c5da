/*
 * Lottie view extensions: load a composition from an asset file through a listener, and play
 * forward.
 */
package com.rentevex.track.utils

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition

fun LottieAnimationView.setLottieAnimationFromAssets(assetFileName: String) {
	LottieComposition.Factory.fromAssetFileName(context, assetFileName)
		{
			if (it != null) {
				setComposition(it)
			}
		}
}

fun LottieAnimationView.playForwardAnimation() {
	// Speed 1 undoes any earlier negative (reverse) speed.
	speed = 1.0f
	playAnimation()
}
