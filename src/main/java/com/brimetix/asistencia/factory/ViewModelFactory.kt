/*
 * Creates view models from the Dagger-built map of providers keyed by view model class. It looks
 * up the exact class first and then falls back to a subtype.
 */
package com.brimetix.asistencia.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import javax.inject.Inject
import javax.inject.Provider

class ViewModelFactory @Inject constructor(private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator = creators[modelClass]
        if (creator == null) {
            // Fall back to the first registered class that is a subtype of the requested one
            for ((key, value) in creators) {
                // With several matching subtypes, the map's iteration order picks the one used.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }

        if (creator == null) {
            throw RuntimeException("Error creating view model for class: $modelClass")
        } else {
            // Each get() asks the provider afresh, so unscoped view models come out as new
            // instances; failures are rewrapped as RuntimeException.
            try {
                @Suppress("UNCHECKED_CAST")
                return creator.get() as T
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }
}
