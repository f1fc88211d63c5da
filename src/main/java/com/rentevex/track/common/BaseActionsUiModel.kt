/*
 * Defines the fixed set of UI actions that a view model posts and BaseActivity carries out:
 * messages, loading state and dialing a number.
 */
package com.rentevex.track.common

sealed class BaseActionsUiModel {
    /**
     * message is a string resource id, while the String variants below carry text that is ready to
     * show.
     */
    class ShowError(val message: Int) : BaseActionsUiModel()

    class ShowMessage(val message: Int): BaseActionsUiModel()

    class ShowErrorMessage(val message: String): BaseActionsUiModel()

    class ShowMessageError(val message: String): BaseActionsUiModel()

    class CallToNumber(val number: String) : BaseActionsUiModel()

    class ShowLoading(val show: Boolean, val title: String? = null) : BaseActionsUiModel()
}
