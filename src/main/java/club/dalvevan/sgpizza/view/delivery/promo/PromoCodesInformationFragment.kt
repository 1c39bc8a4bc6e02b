/*
 * Shows a fixed list of promo code levels passed in the fragment arguments. onViewCreated reads
 * the codes and the basket sum, lets setPromoCodeCurrentField flag the current ones for that sum,
 * and then adds one TextView per code in the given order. Flagged codes are shown in the accent
 * color and in bold.
 */
package club.dalvevan.sgpizza.view.delivery.promo

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import club.dalvevan.sgpizza.App
import club.dalvevan.sgpizza.Constants
import club.dalvevan.sgpizza.R
import club.dalvevan.sgpizza.databinding.FragmentPromoCodesInformationBinding
import club.dalvevan.sgpizza.models.promocode.response.PromoCodesResponse
import club.dalvevan.sgpizza.models.promocode.response.PromoCodesResponse.Companion.setPromoCodeCurrentField
import club.dalvevan.sgpizza.usecases.library.base.fragments.BaseFragment
import club.dalvevan.sgpizza.usecases.library.base.viewmodel.BaseViewModel
import club.dalvevan.sgpizza.utils.ViewFormatHelper

import javax.inject.Inject

/**
 * Lists the promo codes it is given (title, min sum); those current for the basket sum are marked.
 */
class PromoCodesInformationFragment :
    BaseFragment<FragmentPromoCodesInformationBinding, BaseViewModel>(FragmentPromoCodesInformationBinding::inflate) {

    @Inject
    lateinit var formatHelper: ViewFormatHelper

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so formatHelper is set before any later lifecycle
        // step reads it.
        App.appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        @Suppress("DEPRECATION")
        val promoCodes = arguments.getParcelableArray(Constants.VALID_PROMO_CODES_ARGS_KEY).orEmpty()
            .map { it as PromoCodesResponse }
        // Bundle.getFloat gives 0f when the sum is absent.
        promoCodes.setPromoCodeCurrentField(arguments.getFloat(Constants.BASKET_SUM_ARGS_KEY).toDouble())
        promoCodes.forEach { promoCode ->
            binding.promoCodesList.addView(TextView(requireContext()).apply {
                // Each row is the promo_code_level string filled with the code's title and its
                // minSum formatted as a price.
                text = getString(
                    R.string.promo_code_level,
                    promoCode.description?.title,
                    formatHelper.formatPrice(promoCode.minSum?.toDouble())
                )
                if (promoCode.isPromoCodeCurrent) {
                    setTextColor(ContextCompat.getColor(context, R.color.accent))
                    setTypeface(null, Typeface.BOLD)
                }
            })
        }
    }
}
