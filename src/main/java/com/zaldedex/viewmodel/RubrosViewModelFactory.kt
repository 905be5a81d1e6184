/*
 * Builds RubrosViewModel with the given Application for a ViewModelProvider, and throws
 * IllegalArgumentException for any class that RubrosViewModel cannot be assigned to.
 */
package com.zaldedex.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RubrosViewModelFactory(private val app: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(RubrosViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return RubrosViewModel(app) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
