/*
 * Which screen the basket bar is on; each basket fragment returns one.
 */
package club.dalvevan.sgpizza.view.delivery

enum class BasketType {
    CATALOG, BASKET, ESTABLISHMENTS
}
