/*
 * Binding helpers shared by the checkout holders. Each one shows a view model value and only then
 * starts listening for user changes, so setting the shown value never triggers the listener.
 */
package club.dalvevan.sgpizza.view.delivery.checkout.holders

import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.view.isVisible

import club.dalvevan.sgpizza.config.Utils
import club.dalvevan.sgpizza.config.pojos.general.Section
import club.dalvevan.sgpizza.databinding.ItemCheckoutCounterBinding

import kotlin.reflect.KMutableProperty0

/**
 * Shows the section's title in the app's language, when the section shows headers.
 */
fun TextView.showSectionTitle(section: Section?) {
    // A null section, or a showHeaders that is null or false, hides the title; the text is still
    // set.
    isVisible = section?.showHeaders == true
    text = Utils.getTitleFromConfig(section?.allTranslations, section?.translations?.title, context)
}

/**
 * Shows [checked] without telling [onChecked], which then hears the user's choices only.
 */
fun RadioGroup.bindChoice(checked: Int, onChecked: (Int) -> Unit) {
    setOnCheckedChangeListener(null)
    // View.NO_ID clears the selection.
    check(checked)
    setOnCheckedChangeListener { _, checkedId -> onChecked(checkedId) }
}

/**
 * The button shows [choice] and sets it when tapped.
 */
fun CompoundButton.bindChecked(choice: KMutableProperty0<Boolean>) {
    setOnCheckedChangeListener(null)
    isChecked = choice.get()
    setOnCheckedChangeListener { _, isChecked -> choice.set(isChecked) }
}

/**
 * Minus and plus change [count], which stays at [min] or above.
 */
fun ItemCheckoutCounterBinding.bindCounter(count: KMutableProperty0<Int>, min: Int) {
    fun show() {
        // Reads back from the property, so the view shows what was stored.
        tvCount.text = count.get().toString()
    }
    show()
    btnMinus.setOnClickListener {
        // With min 1, a count of 1 stays 1; with min 0, a count of 3 becomes 2.
        count.set(maxOf(min, count.get() - 1))
        show()
    }
    btnPlus.setOnClickListener {
        count.set(count.get() + 1)
        show()
    }
}
