/*
 * Turns a ChangeValidationStatus into a modal dialog shown through the host activity's support
 * fragment manager. Amount, address and product problems use a small title-only dialog.
 * Out-of-radius and closed delivery use a large dialog with an animation and a description.
 * Statuses without a branch show nothing.
 */
package club.dalvevan.sgpizza.view.delivery.checkout

import androidx.fragment.app.Fragment

import club.dalvevan.sgpizza.R
import club.dalvevan.sgpizza.view.dialog.DialogBuilder
import club.dalvevan.sgpizza.viewmodel.ChangeValidationStatus

/**
 * Every method reads strings and the activity through fragment, so calls must come while it is
 * attached; requireActivity throws otherwise.
 */
class CheckoutDialogHelper(val fragment: Fragment) {
    private fun getString(id: Int) = fragment.getString(id)
    private fun requireFragmentManager() = fragment.requireActivity().supportFragmentManager

    /**
     * Each call shows a new dialog. Nothing here checks whether one with the same tag is already
     * open.
     */
    fun showValidationStatusDialog(status: ChangeValidationStatus) {
        when (status) {
            ChangeValidationStatus.TOO_MUCH -> showTooMuchDialog()
            ChangeValidationStatus.LESS -> showLessDialog()
            ChangeValidationStatus.OUT_OF_RADIUS -> showOutOfRadiusDialog()
            ChangeValidationStatus.NO_DELIVERY_ADDRESS -> showNoDeliveryAddressDialog()
            ChangeValidationStatus.DELIVERY_NOT_WORKING -> showDeliveryNotWorkingDialog()
            ChangeValidationStatus.NO_PRODUCTS -> showNoProductsDialog()
            else -> { }
        }
    }

    private fun showTooMuchDialog() {
        showValidationError(R.string.confirm_change_need_less)
    }

    private fun showLessDialog() {
        showValidationError(R.string.confirm_change_need_more)
    }

    private fun showNoDeliveryAddressDialog() {
        showValidationError(R.string.order_enter_address)
    }

    private fun showOutOfRadiusDialog() {
        // Reuses the ValidateChangeDialog tag of the small dialogs. The OK action is an empty
        // lambda, so OK does nothing beyond the dialog's own handling.
        DialogBuilder(DialogBuilder.DialogType.LARGE).getDialog()
            .title(getString(R.string.dialog_unavailable_by_address))
            .onOkBtnText(getString(R.string.dialog_btn_ok))
            .animationId(R.raw.delivery_address_unavailable_icon)
            .description(getString(R.string.dialog_delivery_currently_unavailable))
            .onOkBtnClickAction { }
            .isClosable(false)
            .build()
            .show(
                requireFragmentManager(), "ValidateChangeDialog"
            )
    }

    /**
     * Shared by the three small cases: the message id becomes the title, with a fixed OK label and
     * no description.
     */
    private fun showValidationError(message: Int) {
        DialogBuilder(DialogBuilder.DialogType.SMALL)
            .getDialog()
            .title(getString(message))
            .onOkBtnText(getString(R.string.ok))
            .isClosable(false)
            .build()
            .show(
                requireFragmentManager(), "ValidateChangeDialog"
            )
    }

    private fun showDeliveryNotWorkingDialog() {
        // Reads strings through fragment.resources. Unlike the other dialogs, it sets neither
        // isClosable nor an OK action, and it uses its own tag.
        val resources = fragment.resources
        DialogBuilder(DialogBuilder.DialogType.LARGE)
            .getDialog()
            .animationId(R.raw.establishment_not_work_icon)
            .title(resources.getString(R.string.dialog_estab_no_work))
            .description(resources.getString(R.string.dialog_deliv_and_pickup_no_work))
            .onOkBtnText(resources.getString(R.string.dialog_btn_ok))
            .build()
            .show(requireFragmentManager(), "DeliveryNotWorkingDialog")
    }

    private fun showNoProductsDialog() {
        // The no-products case has no message of its own and shows the default error text.
        showValidationError(R.string.error_default)
    }
}
