/*
 * The two receive methods, each with its service type id.
 */
package club.dalvevan.sgpizza.models

/**
 * [serviceTypeId] is the establishment's service type id of the receive method.
 */
enum class DeliveryType(val serviceTypeId: Int) {
    DELIVERY(1), PICKUP(2)
}
