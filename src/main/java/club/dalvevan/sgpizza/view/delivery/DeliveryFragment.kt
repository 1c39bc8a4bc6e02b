/*
 * Start screen fragment; its basket bar and basket type come from the overrides below.
 */
package club.dalvevan.sgpizza.view.delivery

import android.content.Context
import android.view.View

import club.dalvevan.sgpizza.App
import club.dalvevan.sgpizza.databinding.FragmentDeliveryBinding
import club.dalvevan.sgpizza.viewmodel.DeliveryViewModel

/**
 * The start screen: the catalog in delivery mode, else the establishments, with the basket bar.
 */
class DeliveryFragment : FragmentWithBasket<FragmentDeliveryBinding, DeliveryViewModel>(FragmentDeliveryBinding::inflate) {

    /**
     * Injects before super.onAttach, so the injected fields are set before the base class runs.
     */
    override fun onAttach(context: Context) {
        App.appComponent.inject(this)
        super.onAttach(context)
    }

    override fun getBasketView(): View = binding.basketBar

    override fun isDeliveryTypePicked() = deliveryViewModel.deliveryType != null

    /**
     * Delivery mode true gives CATALOG, and false gives ESTABLISHMENTS.
     */
    override fun getBasketType() = if (generalConfig.isDeliveryMode) BasketType.CATALOG else BasketType.ESTABLISHMENTS
}
