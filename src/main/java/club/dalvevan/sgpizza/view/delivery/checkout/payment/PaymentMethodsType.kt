/*
 * The two payment choices; as singleton objects they compare by identity, as validate's Cash check
 * does.
 */
package club.dalvevan.sgpizza.view.delivery.checkout.payment

sealed class PaymentMethodsType {
    object Cash : PaymentMethodsType()
    object BankCard : PaymentMethodsType()
}
