/*
 * Closed set of navigation events the login view model sends its activity.
 */
package com.rentevex.track.view.login

sealed class LoginUiModel{
    object LoginSuccessful: LoginUiModel()
    object GoToRegister: LoginUiModel()
}
