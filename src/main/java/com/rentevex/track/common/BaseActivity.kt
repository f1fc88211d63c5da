/*
 * Gives activities a shared way to carry out the UI actions that BaseViewModel posts and to
 * request runtime permissions. handleBaseActions maps each action to a toast, a reused progress
 * dialog or the dialer. requestPermissions shows a rationale dialog when any permission needs one,
 * then asks the system. The callback it stores is passed every result that
 * onRequestPermissionsResult receives.
 */
package com.rentevex.track.common

import android.app.Activity
import android.arch.lifecycle.LifecycleObserver
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.support.v7.view.ContextThemeWrapper
import com.rentevex.track.R
import com.rentevex.track.utils.PermissionCallback
import dagger.android.support.DaggerAppCompatActivity

abstract class BaseActivity : DaggerAppCompatActivity(), LifecycleObserver {

    /**
     * Created on the first ShowLoading and reused after that, so repeated show and hide calls act
     * on one dialog.
     */
    private var loading: AlertDialog? = null
    /**
     * Only one callback is kept, so a later request replaces the callback of an earlier one that
     * has not finished.
     */
    private var permissionCallback: PermissionCallback? = null

    /**
     * A null action matches no branch and does nothing. A message ends any loading, since the
     * ShowLoading(false) posted just before it may not be delivered.
     */
    fun handleBaseActions(action: BaseActionsUiModel?) {
        when (action) {
            is BaseActionsUiModel.ShowError -> {
                loading?.dismiss()
                // The Int branches pass a resource id and the String branches pass text to the
                // matching showToast overload.
                showToast(action.message)
            }
            is BaseActionsUiModel.ShowErrorMessage -> {
                loading?.dismiss()
                showToast(action.message)
            }
            is BaseActionsUiModel.ShowMessage -> {
                loading?.dismiss()
                showToast(action.message)
            }
            is BaseActionsUiModel.ShowLoading ->
                showLoading(action.show)
            is BaseActionsUiModel.ShowMessageError -> {
                loading?.dismiss()
                showToast(action.message)
            }
            is BaseActionsUiModel.CallToNumber ->
                callToNumber(action.number)
            else -> {}
        }
    }

    private fun showLoading(show: Boolean) {
        // The dialog is built once, with the AppTheme_Dialog style and the dialog_progress layout.
        if (loading == null) {
            val builder = AlertDialog.Builder(
                ContextThemeWrapper(this, R.style.AppTheme_Dialog))
                .setView(R.layout.dialog_progress)
            loading = builder?.create()
        }
        if (show)
            loading?.show()
        else
            loading?.dismiss()
    }

    fun callToNumber(number: String) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        startActivity(Intent(Intent.ACTION_DIAL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .setData(Uri.parse("tel:$number")))
    }

    fun requestPermissions(permissions: Array<String>, title: String, messageRationale: String,
                           requestCode: Int, permissionCallback: PermissionCallback) {
        this.permissionCallback = permissionCallback
        // The rationale is shown if at least one of the requested permissions needs it.
        if (shouldShowRequestPermissionRationale(this, permissions)) {
            val builder = android.app.AlertDialog.Builder(
                this, R.style.AlertDialogLight
            )
            builder.setTitle(title)
            builder.setMessage(messageRationale)
            builder.setCancelable(false)
            // Omit reports a denial straight to the callback, without a system request.
            builder.setNegativeButton(getString(R.string.copy_omit),
                DialogInterface.OnClickListener { dialogInterface, i ->
                    permissionDenied(dialogInterface, permissionCallback, requestCode, permissions)
                })
            // Accept goes on to the same system request as the branch with no rationale.
            builder.setPositiveButton(getString(R.string.copy_accept),
                DialogInterface.OnClickListener { dialog, which ->
                    ActivityCompat.requestPermissions(this, permissions, requestCode)
                })
            builder.show()
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every result is forwarded, whatever its request code, and the callback stays stored
        // afterwards.
        permissionCallback?.onRequestPermissionResult(requestCode, permissions, grantResults)
    }

    private fun permissionDenied(dialogInterface: DialogInterface,
                                 permissionCallback: PermissionCallback, requestCode: Int,
                                 permissions: Array<String>) {
        dialogInterface.dismiss()
        // The denial is reported as a single entry even if several permissions were asked for, so
        // areResultsGranted on it returns false.
        permissionCallback.onRequestPermissionResult(requestCode, permissions, intArrayOf(PackageManager.PERMISSION_DENIED))
    }

    companion object {
        private fun shouldShowRequestPermissionRationale(activity: Activity, permissions: Array<String>)
                : Boolean {
            for (permission in permissions) {
                // Stops at the first permission that needs a rationale. For example, with two
                // permissions where only the second needs one, the check returns true on that
                // second one.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return true
                }
            }
            return false
        }

        /**
         * Returns true only if no result differs from PERMISSION_GRANTED, so an empty array also
         * returns true.
         */
        fun areResultsGranted(grantResults: IntArray): Boolean {
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }
    }
}
