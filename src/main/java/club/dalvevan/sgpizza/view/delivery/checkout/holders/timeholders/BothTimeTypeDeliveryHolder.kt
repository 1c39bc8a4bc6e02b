/*
 * Drives the checkout's delivery-time row, where two manually managed radio buttons choose between
 * delivery now and a scheduled time. bind fills the titles and the time text, then calls
 * refreshAlpha. Through setAsapVisibility, that restores the last choice stored in shared
 * preferences under "timeRbId". Each selection saves that key again and reports events through
 * requestClick. refreshTime, refreshAlpha and refreshAsapVisibility update the row without a full
 * rebind.
 */
package club.dalvevan.sgpizza.view.delivery.checkout.holders.timeholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import club.dalvevan.sgpizza.R
import club.dalvevan.sgpizza.config.Utils
import club.dalvevan.sgpizza.databinding.ItemDeliveryBothTimeTypeBinding
import club.dalvevan.sgpizza.usecases.library.base.usecases.setOnOneClickListener
import club.dalvevan.sgpizza.view.delivery.checkout.CheckoutEvent
import club.dalvevan.sgpizza.view.delivery.checkout.DeliveryTime
import club.dalvevan.sgpizza.view.delivery.checkout.timepicker.DeliveryTimeAlpha
import club.dalvevan.sgpizza.viewmodel.DeliveryViewModel

class BothTimeTypeDeliveryHolder(
    itemView: View,
    private val requestClick: ((CheckoutEvent) -> Unit)?,
    private val deliveryViewModel: DeliveryViewModel,
) : RecyclerView.ViewHolder(itemView) {
    companion object {
        fun from(
            parent: ViewGroup,
            requestClick: ((CheckoutEvent) -> Unit)?,
            deliveryViewModel: DeliveryViewModel,
        ): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = ItemDeliveryBothTimeTypeBinding.inflate(layoutInflater, parent, false).root
            return BothTimeTypeDeliveryHolder(view,
                requestClick,
                deliveryViewModel)
        }
    }

    /**
     * Binds to the itemView made in from, so it expects a view inflated from the
     * ItemDeliveryBothTimeType layout.
     */
    val binding = ItemDeliveryBothTimeTypeBinding.bind(itemView)
    fun bind(model: DeliveryTime) {

        // Only a true showHeaders shows the header; null or false hides it.
        binding.tvOnTime.isVisible = model.section.showHeaders == true
        binding.tvOnTime.text = Utils.getTitleFromConfig(model.section.allTranslations,
            model.section.translations?.title,
            binding.root.context)
        binding.selectedTimeTitle.text = Utils.getTitleFromConfig(model.section.allTranslations,
            model.section.translations?.title,
            binding.root.context)

        // Runs before the listeners below are set, and can already check a button, save its id and
        // send ContinueTimeGoing while binding.
        refreshAlpha(model.alphaViews, model.isShowAsap)
        binding.nowContainer.setOnOneClickListener {
            // Only taps pass this callback, so AutoPromoCode is sent for user choices and never
            // for selections made during a refresh.
            checkRadioButtonForIsChecked(R.id.rbNow) {
                requestClick?.invoke(CheckoutEvent.AutoPromoCode(R.id.rbNow))
            }
        }
        binding.onTimeContainer.setOnOneClickListener {
            checkRadioButtonForIsChecked(R.id.rbOnTime) {
                requestClick?.invoke(CheckoutEvent.AutoPromoCode(R.id.rbOnTime))
            }
        }

        // A date already picked in the view model wins over the model's default text.
        // formatDeliveryDate is called only for a non-null date.
        binding.deliveryTime.text =
            deliveryViewModel.deliveryDate.value?.let { deliveryViewModel.formatDeliveryDate(it) }
                ?: model.deliveryTime

        binding.deliveryTime.setOnClickListener {
            requestClick?.invoke(CheckoutEvent.ShowTimePicker)
        }
    }

    /**
     * A stored 0 selects the scheduled option. An id that is neither button leaves everything as
     * it is. For example, after a tap on now, the key holds R.id.rbNow, so the next refresh with
     * ASAP shown checks now again and sends ContinueTimeGoing.
     */
    private fun saveAndShowCheckedRadioButton() {
        if (getIdOfRbFromSharedPreferences() == 0) {
            checkRadioButtonForIsChecked(R.id.rbOnTime)
        } else {
            checkRadioButtonForIsChecked(getIdOfRbFromSharedPreferences())
        }
    }

    /**
     * The buttons stay exclusive only because this method checks one and unchecks the other.
     * Choosing now hides the estimate container and sends ContinueTimeGoing. Choosing the
     * scheduled time shows the container. The optional callback runs last, after the id is saved.
     */
    private fun checkRadioButtonForIsChecked(
        checkedRadioButtonId: Int,
        onAutoPromoCodeEvent: ((Int) -> Unit)? = null,
    ) {
        when (checkedRadioButtonId) {
            R.id.rbNow -> {
                saveIdOfRbToSharedPreferences(R.id.rbNow)
                binding.estimateTimeContainer.visibility = View.GONE
                binding.rbNow.isChecked = true
                binding.rbOnTime.isChecked = false
                requestClick?.invoke(CheckoutEvent.ContinueTimeGoing)
                onAutoPromoCodeEvent?.invoke(R.id.rbNow)
            }
            R.id.rbOnTime -> {
                saveIdOfRbToSharedPreferences(R.id.rbOnTime)
                binding.estimateTimeContainer.visibility = View.VISIBLE
                binding.rbOnTime.isChecked = true
                binding.rbNow.isChecked = false
                onAutoPromoCodeEvent?.invoke(R.id.rbOnTime)
            }
        }
    }

    fun refreshTime(deliveryTime: String?) {
        // Null or empty text keeps the current label rather than blanking it.
        if (!deliveryTime.isNullOrEmpty()) {
            binding.deliveryTime.text = deliveryTime
        }
    }

    fun refreshAlpha(alphaViews: DeliveryTimeAlpha, isAsap: Boolean) {
        // Uses an exact float comparison: any timeAlpha other than 1.0f dims both options,
        // disables the scheduled one and selects now. setAsapVisibility then runs, so with isAsap
        // false, now is hidden and rbOnTime is checked.
        if (alphaViews.timeAlpha == 1.0f) {
            binding.onTimeContainer.isEnabled = true
            binding.nowContainer.alpha = 1.0f
            binding.onTimeContainer.alpha = 1.0f
        } else {
            binding.nowContainer.alpha = 0.5f
            binding.onTimeContainer.alpha = 0.5f
            binding.onTimeContainer.isEnabled = false
            checkRadioButtonForIsChecked(R.id.rbNow)
        }
        setAsapVisibility(isAsap)
    }

    fun refreshAsapVisibility(isAsap: Boolean) {
        setAsapVisibility(isAsap)
    }

    /**
     * With ASAP hidden, the scheduled option is forced. With it shown, the saved choice is
     * restored.
     */
    private fun setAsapVisibility(isAsap: Boolean) {
        binding.nowContainer.visibility = if (isAsap) View.VISIBLE else View.GONE
        if (isAsap) {
            saveAndShowCheckedRadioButton()
        } else {
            checkRadioButtonForIsChecked(R.id.rbOnTime)
        }
    }

    private fun getIdOfRbFromSharedPreferences(): Int {
        // The same key string is used for saving, so the two must match.
        return deliveryViewModel.sharedPreferencesHelper.getInt("timeRbId")
    }

    private fun saveIdOfRbToSharedPreferences(id: Int) {
        deliveryViewModel.sharedPreferencesHelper.save("timeRbId", id)
    }
}
