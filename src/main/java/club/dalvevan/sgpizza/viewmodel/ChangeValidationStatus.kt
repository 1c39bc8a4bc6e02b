/*
 * validate returns the first failed check, in the order the values are listed after VALID.
 */
package club.dalvevan.sgpizza.viewmodel

/**
 * The checkout's validation result; LESS and TOO_MUCH judge the cash change asked for.
 */
enum class ChangeValidationStatus {
    VALID, NO_PRODUCTS, DELIVERY_NOT_WORKING, NO_DELIVERY_ADDRESS, OUT_OF_RADIUS, LESS, TOO_MUCH
}
