/*
 * Defines the single one-off event that registration can emit.
 */
package com.rentevex.track.view.register

sealed class RegisterUiModel {
    object RegisterSuccessful : RegisterUiModel()
}
