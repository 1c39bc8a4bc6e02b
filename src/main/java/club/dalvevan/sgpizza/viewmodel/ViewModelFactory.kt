/*
 * Creates the app's view models through Dagger Providers, matching the requested class exactly;
 * any other class throws IllegalArgumentException.
 */
package club.dalvevan.sgpizza.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject
import javax.inject.Provider

class ViewModelFactory @Inject constructor(
    private val deliveryViewModel: Provider<DeliveryViewModel>,
    private val basketViewModel: Provider<BasketViewModel>,
) : ViewModelProvider.Factory {

    /**
     * Each branch returns the class it compares against, so the unchecked cast to T holds.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        DeliveryViewModel::class.java -> deliveryViewModel.get()
        BasketViewModel::class.java -> basketViewModel.get()
        else -> throw IllegalArgumentException("Unknown view model $modelClass")
    } as T
}
