/*
 * Shows a basket summary bar at the bottom of each delivery screen and keeps it in step with the
 * basket and its automatic promo codes, using the activity-scoped DeliveryViewModel and
 * BasketViewModel. A subclass supplies the bar view and a BasketType. onViewCreated looks up the
 * child views, hides the bar and registers observers. Each basket change fills in the item count,
 * the total and the delivery cost, then fetches or revalidates the auto promo codes. The validated
 * codes come back through an observed value and drive either a single-level progress bar or a
 * multi-level row of numbered points, and tapping either bar opens a promo information screen with
 * the codes and the current sum.
 */
package club.dalvevan.sgpizza.view.delivery

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.CHAIN_SPREAD_INSIDE
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding

import club.dalvevan.sgpizza.Constants
import club.dalvevan.sgpizza.R
import club.dalvevan.sgpizza.config.pojos.general.GeneralConfig
import club.dalvevan.sgpizza.models.basket.BasketItem
import club.dalvevan.sgpizza.models.establishment.EstablishmentDeliveryObject
import club.dalvevan.sgpizza.models.promocode.response.PromoCodesResponse
import club.dalvevan.sgpizza.usecases.library.base.fragments.BaseFragment
import club.dalvevan.sgpizza.usecases.library.base.usecases.setOnOneClickListener
import club.dalvevan.sgpizza.usecases.library.base.viewmodel.BaseViewModel
import club.dalvevan.sgpizza.utils.ViewFormatHelper
import club.dalvevan.sgpizza.view.delivery.checkout.timepicker.offsetMinutes
import club.dalvevan.sgpizza.viewmodel.BasketViewModel
import club.dalvevan.sgpizza.viewmodel.DeliveryViewModel

import com.google.android.material.progressindicator.LinearProgressIndicator

import javax.inject.Inject

import okhttp3.internal.toHexString

/**
 * VB and V pass straight to BaseFragment. Subclasses decide which view holds the bar and which
 * texts it uses through getBasketView and getBasketType.
 */
abstract class FragmentWithBasket<VB : ViewBinding, V : BaseViewModel>(bindingInflater: (LayoutInflater) -> VB) :
        BaseFragment<VB, V>(bindingInflater) {
    /*
  У каждого фрагмента есть своя версия корзины, и показываем мы их здесь.
 */
    lateinit var deliveryViewModel: DeliveryViewModel
    /**
     * Taken from the activity's ViewModelProvider in onCreate, so every fragment of the activity
     * shares this instance and its cached promo code list.
     */
    private var basketViewModel: BasketViewModel? = null
    /**
     * Root of the bar returned by getBasketView. When that returns null, this and every child view
     * below stay null, and each use goes through a safe call, so the bar logic then has no effect.
     */
    private var basket: View? = null
    private var deliveryCostContainer: ConstraintLayout? = null
    private var deliveryCost: AppCompatTextView? = null
    private var itemsAmount: AppCompatTextView? = null
    /**
     * The Single layout serves one promo level and the Multiply layout serves several. The
     * observer in initObservers hides whichever one is not in use.
     */
    private var progressBarContainerSingle: LinearLayoutCompat? = null
    private var progressBarContainerMultiply: LinearLayoutCompat? = null
    private var inProgressContainerSingle: ConstraintLayout? = null
    private var inProgressContainerMultiply: ConstraintLayout? = null
    private var doneContainerSingle: LinearLayoutCompat? = null
    private var doneContainerMultiply: LinearLayoutCompat? = null
    private var titleInProgressSingle: AppCompatTextView? = null
    private var titleInProgressMultiply: AppCompatTextView? = null
    private var titleDoneSingle: AppCompatTextView? = null
    private var basketProgressbarSingle: LinearProgressIndicator? = null
    private var basketProgressbarMultiply: LinearProgressIndicator? = null

    @Inject
    lateinit var generalConfig: GeneralConfig

    /**
     * Set from getBasketType in onViewCreated before the observers start. Because it is lateinit,
     * reading it earlier throws.
     */
    lateinit var type: BasketType


    @Inject
    lateinit var formatHelper: ViewFormatHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity scope is what lets the delivery and basket state carry over between fragments
        // that extend this class.
        deliveryViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(
            DeliveryViewModel::class.java
        )
        basketViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(
            BasketViewModel::class.java
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Asks the delivery view model to publish the basket. The observer attached at the end of
        // this method renders it.
        deliveryViewModel.basketChanged()
        basket = getBasketView()
        deliveryCostContainer = basket?.findViewById(R.id.deliveryCostContainer)
        deliveryCost = basket?.findViewById(R.id.tvBasketDeliveryCost)
        itemsAmount = basket?.findViewById(R.id.tvBasketItemsAmount)
        progressBarContainerSingle = basket?.findViewById(R.id.basketProgressBarContainerSingle)
        progressBarContainerMultiply = basket?.findViewById(R.id.basketProgressBarContainerMultiply)
        // These views are looked up inside their own containers, so a missing container leaves its
        // children null.
        inProgressContainerSingle = progressBarContainerSingle?.findViewById(R.id.promoInProgressContainerSingle)
        inProgressContainerMultiply = progressBarContainerMultiply?.findViewById(R.id.promoInProgressContainerMultiply)
        doneContainerSingle = progressBarContainerSingle?.findViewById(R.id.promoDoneContainerSingle)
        titleInProgressSingle = progressBarContainerSingle?.findViewById(R.id.tvPromoTitleInProgressSingle)
        titleInProgressMultiply = progressBarContainerMultiply?.findViewById(R.id.tvPromoTitleInProgressMultiply)
        titleDoneSingle = progressBarContainerSingle?.findViewById(R.id.tvPromoTitleDoneSingle)
        basketProgressbarSingle = progressBarContainerSingle?.findViewById(R.id.basketProgressbarSingle)
        basketProgressbarMultiply = progressBarContainerMultiply?.findViewById(R.id.basketProgressbarMultiply)
        // Must come before initObservers, because both the promo observer and updateBasketItems
        // branch on type.
        type = getBasketType()
        // The bar stays hidden until the basket observer sees a non-empty basket.
        basket?.visibility = View.GONE
        // Tapping the bottom info row runs basketViewNavigateAction, which subclasses may
        // override.
        basket?.findViewById<ConstraintLayout>(R.id.basketBottomInfoContainer)?.setOnOneClickListener {
            basketViewNavigateAction()
        }
        initObservers()
    }

    /**
     * By default this opens the basket screen. It is open so a subclass can send the user
     * elsewhere.
     */
    open fun basketViewNavigateAction() {
        findNavController().navigate(R.id.to_basketFragment)
    }

    private fun initObservers() {
        basketViewModel?.apply {
            // Each new raw code list is revalidated against delivery time, service type and sum. A
            // null list, which is set when the basket empties, does nothing in
            // getValidAutoPromoCode.
            autoPromoCodesResponseSingle.observe(viewLifecycleOwner) {
                getValidAutoPromoCode(it)
            }
            validAutoPromoCodesResultSingle.observe(viewLifecycleOwner) {
                // More than one level (codes that share a minSum are one level) uses the
                // multi-level bar, and the other bar is hidden. Otherwise the single bar shows the
                // first code whose minSum is still above the sum, and falls back to the last one.
                // An empty list passes null, which hides the single container.
                if (it.distinctBy { response -> response?.minSum }.size > 1) {
                    progressBarContainerSingle?.visibility = View.GONE
                    updateBasketProgressBarMultiply(it)
                } else {
                    progressBarContainerMultiply?.visibility = View.GONE
                    if (type != BasketType.BASKET) {
                        // All codes here share one minSum. Example: with minSum 1000 and sum 700,
                        // the first code is shown in progress; with sum 1200 no code matches, so
                        // the last one is shown as reached.
                        updateBasketProgressBarSingle(it.firstOrNull { promoCodesResponse ->
                            deliveryViewModel.getSum() < (promoCodesResponse?.minSum ?: 0)
                        } ?: it.lastOrNull())
                    } else {
                        // BASKET screens never show the single-level bar, though they can still
                        // show the multi-level one.
                        progressBarContainerSingle?.visibility = View.GONE
                    }
                }
            }
            autoPromoCodesProcessError.observe(viewLifecycleOwner) {
                // Server errors from fetching or validating auto codes go to the shared
                // errorHandler.
                errorHandler.handleAllServerErrors(it.peekContent(),context)
            }
        }
        deliveryViewModel.basketChanged.observe(viewLifecycleOwner) { items ->
            if (deliveryViewModel.isViewOnly) {
                basket?.visibility = View.GONE
                return@observe
            }
            basket?.requestFocus()
            if (items.isNotEmpty()) {
                basket?.visibility = View.VISIBLE
                updateBasketItems(items)
            } else {
                // Clearing the cached list makes handleAutoPromoCodes fetch codes again the next
                // time the basket has items, instead of revalidating the old list.
                basketViewModel?.autoPromoCodesResponseSingle?.value = null
                basket?.visibility = View.GONE
            }
        }
    }

    /**
     * Passes four things to the validation request: the delivery time the codes must be valid for,
     * the first service type id of the current establishment (0 when there is none), the basket
     * sum and the codes. The result arrives through validAutoPromoCodesResultSingle.
     */
    private fun getValidAutoPromoCode(autoPromoCodes: List<PromoCodesResponse>?) {
        /*
            Определяем время заранее предзаказа
         */
        val estimatedDeliveryDate = deliveryViewModel.getDeliveryTimeOffset()?.let {
            // This runs only when a time offset exists: the server time saved under timeServer is
            // parsed and shifted by that many minutes. Otherwise the estimate stays null.
            basketViewModel?.parseDate(deliveryViewModel.sharedPreferencesHelper.getString("timeServer"))
                ?.offsetMinutes(it)
        }
        autoPromoCodes?.let {
            // A date already chosen in deliveryDate takes priority over the estimate.
            basketViewModel?.getValidAutoPromocode(
                deliveryViewModel.deliveryDate.value ?: estimatedDeliveryDate,
                deliveryViewModel.getCurrentEstablishment()?.serviceTypesIds?.firstOrNull()
                    ?: 0,
                deliveryViewModel.getSum(),
                it
            )
        }
    }

    /**
     * An empty or missing cache requests codes for the restaurant ids and product ids of every
     * item, in item order with duplicates kept. Otherwise the cached list is only revalidated
     * against the new sum and is not refetched when the items change.
     */
    private fun handleAutoPromoCodes(items: List<BasketItem>) {
        if (basketViewModel?.autoPromoCodesResponseSingle?.value.isNullOrEmpty()) {
            basketViewModel?.getAutoPromoCodes(
                items.map { basketItem -> basketItem.restaurantId },
                items.map { basketItem -> basketItem.product.id }
            )
        } else {
            val listPromocode = basketViewModel?.autoPromoCodesResponseSingle?.value
            getValidAutoPromoCode(listPromocode)
        }
    }

    /**
     * Отображаем информацию по автоматически добавленной скидке в виде progress bar
     * */
    private fun updateBasketProgressBarSingle(promocodeResponse: PromoCodesResponse?) {
        // A null code hides the single container through the elvis branch at the end.
        promocodeResponse?.apply {
            // The listener reads the validated list and the sum when tapped, not when it is set,
            // so it sends whatever is current at that moment.
            progressBarContainerSingle?.setOnOneClickListener {
                basketViewModel?.validAutoPromoCodesResultSingle?.value?.let {
                    findNavController().navigateTo(
                        R.id.to_promoCodesInformationFirstVersionFragment,
                        Bundle().apply {
                            putParcelableArray(
                                Constants.VALID_PROMO_CODES_ARGS_KEY,
                                it.toTypedArray()
                            )
                            putFloat(Constants.BASKET_SUM_ARGS_KEY, deliveryViewModel.getSum().toFloat())
                        })
                }
            }
            progressBarContainerSingle?.visibility = View.VISIBLE
            // This is the amount still missing, with a null minSum counted as 1. Example: minSum
            // 1000 and sum 750 give 250, which appears in accent colour inside the in-progress
            // text.
            val amountForAddedBonus = (minSum?:1)  - deliveryViewModel.getSum()
            val coloredPromoSum =
                formatHelper.formatPrice(amountForAddedBonus)
            val titlePromoName = description?.title
            val finishText = String.format(
                getString(R.string.spannable_promo_in_progress),
                getString(R.string.more),
                coloredPromoSum,
                getString(R.string.order_to_the_bonus),
                titlePromoName
            )
            // Промокод без ограничений по сумме считаем уже полученным

            if (minSum == 0 && maxSum == 0) {
                // The bar is reset to zero without animation and then animated to a full 0..100
                // range, so a code with both limits at zero is drawn as reached.
                basketProgressbarSingle?.apply {
                    setProgressCompat(Constants.PROGRESS_BAR_ZERO_VALUE, false)
                    setMax(100)
                    setMin(Constants.PROGRESS_BAR_ZERO_VALUE)
                    setProgressCompat(100, true)
                }
                titleDoneSingle?.text = String.format(
                    getString(R.string.promo_in_done),
                    getString(R.string.order_you_have_received_bonus),
                    titlePromoName
                )
                doneContainerSingle?.visibility = View.VISIBLE
                inProgressContainerSingle?.visibility = View.GONE
                basketProgressbarSingle?.visibility = View.VISIBLE

            } else {
                basketProgressbarSingle?.apply {
                    // The bar spans 0..minSum with the sum as progress. A sum above minSum is held
                    // at max, since ProgressBar clamps progress.
                    setMax(minSum?:1)
                    setProgressCompat(deliveryViewModel.getSum().toInt(), true)
                }
                // Zero or a negative value means the threshold is met, so the done text replaces
                // the in-progress text.
                if (amountForAddedBonus > 0) {
                    titleInProgressSingle?.text =
                        getTitlePromoInProgress(coloredPromoSum, finishText)
                    doneContainerSingle?.visibility = View.GONE
                    inProgressContainerSingle?.visibility = View.VISIBLE
                } else {
                    titleDoneSingle?.text = String.format(
                        getString(R.string.promo_in_done),
                        getString(R.string.order_you_have_received_bonus),
                        titlePromoName
                    )
                    inProgressContainerSingle?.visibility = View.GONE
                    doneContainerSingle?.visibility = View.VISIBLE
                }
            }
        } ?: progressBarContainerSingle?.setVisibility(View.GONE)
    }

    private fun updateBasketItems(items: List<BasketItem>) {
        // Example: quantities 2, 1 and 3 count as 6, not as 3 lines.
        val countItems = items.map { basketItem -> basketItem.quantity }.sum() // сумма quantity по всем продуктам
        // Filling the text and handling promo codes both wait for the current-establishment
        // callback, while the total below is written at once.
        deliveryViewModel.getCurrentEstab({ currentEstabModel ->
            when (type) {
                BasketType.CATALOG -> fillViewForCatalog(countItems)
                BasketType.BASKET -> fillViewForBasket(countItems)
                else -> fillViewForEstablishments(currentEstabModel, countItems)
            }
            handleAutoPromoCodes(items)
        })
        val totalSum = basket?.findViewById<AppCompatTextView>(R.id.tvBasketItemsTotalCost)
        totalSum?.text = getSumString()
    }

    private fun fillViewForCatalog(countItems: Int) {
        // The catalog view shows delivery cost only when getDeliveryInfoIsShown allows it, and
        // labels the count as items in the cart.
        deliveryCostContainer?.isVisible = getDeliveryInfoIsShown()
        deliveryCost?.text = getDeliveryCostString()
        itemsAmount?.let {
            val formatted = String.format(
                getString(R.string.count_products_in_catalog),
                getString(R.string.order_in_cart),
                countItems
            )
            it.text = formatted
        }
    }

    /**
     * Names the establishment next to the count, and this view never shows delivery cost.
     */
    private fun fillViewForEstablishments(estab: EstablishmentDeliveryObject, countItems: Int) {
        itemsAmount?.let {
            val formatted = String.format(
                getString(R.string.count_products_in_establishments),
                estab.description.title,
                countItems
            )
            it.text = formatted
        }
        deliveryCostContainer?.visibility = View.GONE
    }

    private fun fillViewForBasket(countItems: Int) {
        deliveryCostContainer?.isVisible = getDeliveryInfoIsShown()
        deliveryCost?.text = getDeliveryCostString()
        // The basket screen shows a confirm-order caption in place of a count.
        itemsAmount?.text = getString(R.string.confirm_order_on)
    }

    /**
     * All five conditions must hold: one of the two delivery service checks passes, the subclass
     * allows the block, the general config enables the delivery price, a delivery type is picked,
     * and delivery is not free.
     */
    private fun getDeliveryInfoIsShown(): Boolean =
            (deliveryViewModel.isDelivery() || deliveryViewModel.isGlovo())
                    && getShowDeliveryCostBlock() && generalConfig.isShowDeliveryPrice
                    && isDeliveryTypePicked()
                    && !deliveryViewModel.deliveryIsFree

    /**
     * Defaults to false, which keeps the delivery cost block hidden unless a subclass overrides
     * it.
     */
    open fun isDeliveryTypePicked(): Boolean {
        return false
    }

    /**
     * Defaults to true; a subclass can return false to suppress the block.
     */
    open fun getShowDeliveryCostBlock(): Boolean {
        return true
    }

    private fun getSumString(): String = formatHelper.formatPrice(deliveryViewModel.getSum())

    /**
     * Colours the first occurrence of the amount inside the formatted text.
     */
    private fun getTitlePromoInProgress(coloredPromoSum: String, formattedText: String): SpannableString {
        val string = SpannableString(formattedText)
        val start = formattedText.indexOf(coloredPromoSum)
        val end = start + coloredPromoSum.length

        return spanPromoPrice(string, start, end)
    }

    fun spanPromoPrice(
        spannableString: SpannableString,
        coloredPromoSumStart: Int,
        coloredPromoSumEnd: Int
    ): SpannableString {
        // EXCLUSIVE_EXCLUSIVE means text inserted later at either edge of the amount is not
        // coloured.
        spannableString.setSpan(
            context?.let { ForegroundColorSpan(ContextCompat.getColor(it, R.color.accent)) },
            coloredPromoSumStart,
            coloredPromoSumEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * Builds HTML with font tags and parses it. Returns null when the view model has no cost info.
     */
    private fun getDeliveryCostString(): Spanned? {
        fun colorText(color: String, text: String) = "<font color='#$color'>$text</font>"
        val costInfo = deliveryViewModel.getDeliveryCostInfo() ?: return null
        val cost = formatHelper.formatPrice(costInfo.cost)
        // For an opaque colour, toHexString gives eight digits in AARRGGBB form; dropping the
        // first two leaves the RRGGBB that the font tag expects.
        val color = ContextCompat.getColor(requireContext(), R.color.accent).toHexString().drop(2)

        // There are three cases. Zero cost shows the word for free in accent colour. With no
        // leftToFree, only the plain cost is shown. Otherwise the amount still needed for free
        // delivery is coloured after a bullet, and the cost itself is left out.
        val text = when {
            costInfo.cost == 0.0 -> {
                val freeString = getString(R.string.order_delivery_free)
                val coloredText = colorText(color, freeString)
                "${getString(R.string.order_delivery)}: $coloredText"
            }
            costInfo.leftToFree == null -> {
                "${getString(R.string.order_delivery)} $cost"
            }
            else -> {
                val leftToFree = formatHelper.formatPrice(costInfo.leftToFree)
                val leftToFreeString = "${getString(R.string.order_delivery_to_free)} $leftToFree"
                val coloredText = colorText(color, leftToFreeString)
                "${getString(R.string.order_delivery)} • $coloredText"
            }
        }
        // Flag 0 is the legacy parsing mode.
        return HtmlCompat.fromHtml(text, 0)
    }

    /**
     * Draws one point per distinct level as a chain over a shared progress bar. Codes with equal
     * minSum collapse into the first one seen.
     */
    private fun updateBasketProgressBarMultiply(promoCodesResponses: List<PromoCodesResponse>) {
        progressBarContainerMultiply?.visibility = View.VISIBLE
        val promoCodes =promoCodesResponses.distinctBy { response ->
            response?.minSum
        }
        val pointContainer = progressBarContainerMultiply?.findViewById<ConstraintLayout>(R.id.pointsProgressMultiply)
        // The points row and the in-progress text both open the same information screen, reading
        // the validated list when tapped.
        pointContainer?.setOnOneClickListener {
            basketViewModel?.validAutoPromoCodesResultSingle?.value?.let {
                findNavController().navigateTo(
                    R.id.to_promoCodesInformationFragment,
                    Bundle().apply {
                        putParcelableArray(
                            Constants.VALID_PROMO_CODES_ARGS_KEY,
                            it.toTypedArray()
                        )
                        putFloat(Constants.BASKET_SUM_ARGS_KEY, deliveryViewModel.getSum().toFloat())
                    })
            }
        }
        inProgressContainerMultiply?.setOnOneClickListener {
            basketViewModel?.validAutoPromoCodesResultSingle?.value?.let {
                findNavController().navigateTo(
                    R.id.to_promoCodesInformationFragment,
                    Bundle().apply {
                        putParcelableArray(
                            Constants.VALID_PROMO_CODES_ARGS_KEY,
                            it.toTypedArray()
                        )
                        putFloat(Constants.BASKET_SUM_ARGS_KEY, deliveryViewModel.getSum().toFloat())
                    })
            }
        }
        // The points of an earlier update go first; the progress bar stays.
        pointContainer?.children?.filterIsInstance<AppCompatTextView>()?.toList()?.forEach(pointContainer::removeView)
        // Keeps the added points in label order, so the chain below runs left to right in that
        // order.
        val pointList = ArrayList<AppCompatTextView>()

        // Labels come from the non-null codes, while the index lookups below use the list with its
        // nulls kept.
        val arrayResultPoint =
            calculatePositionPromoCode(
                promoCodes = promoCodes.filterNotNull(),
                sum = deliveryViewModel.getSum().toInt()
            )
        // An ellipsis in second place means the row starts with the first-level point. In that
        // case each label is paired with the code of its level: "first" with promoCodes[0], a
        // number n with promoCodes[n - 1], and an ellipsis with the level after the point before
        // it. Example: "first", "…", "5", "6", "7", "…", "10" pair with indices 0, 1, 4, 5, 6, 7, 9.
        // Otherwise label i pairs with promoCodes[i]. The size check keeps [1] in range.
        if (arrayResultPoint.size >= 2 && arrayResultPoint[1] == getString(R.string.ellipsize)) {
            arrayResultPoint.forEachIndexed { index, s ->
                val levelIndex = s.toIntOrNull()?.minus(1) ?: arrayResultPoint.getOrNull(index - 1)?.toIntOrNull() ?: index
                // A point counts as reached when the sum covers its level's minSum, with null
                // counted as 1.
                val minSumOfThisPromo = promoCodes[levelIndex]?.minSum
                val point = createPromoCodePoint(
                    (minSumOfThisPromo?:1) - deliveryViewModel.getSum(),
                    s
                )
                pointContainer?.addView(point)
                pointList.add(point)
            }
        } else {
            arrayResultPoint.forEachIndexed { index, s ->
                val minSumOfThisPromo = promoCodes[index]?.minSum
                val point = createPromoCodePoint(
                    (minSumOfThisPromo?:1) - deliveryViewModel.getSum(),
                    s
                )
                pointContainer?.addView(point)
                pointList.add(point)
            }
        }
        // The set is cloned after the points are added so it knows their generated ids. The chain
        // spreads the points with the outermost ones pinned to the parent edges.
        val constraintSet = ConstraintSet()
        constraintSet.clone(pointContainer)
        constraintSet.createHorizontalChain(
            PARENT_ID, LEFT, PARENT_ID, RIGHT,
            pointList.map { textView -> textView.id }.toIntArray(), null, CHAIN_SPREAD_INSIDE
        )
        // The bar runs from the first level's minSum to the last level's, is reset to zero, and
        // then animates to the sum. Example: levels from 500 to 3000 with sum 1200 fill (1200 -
        // 500) / 2500, which is 28 percent.
        pointContainer?.findViewById<LinearProgressIndicator>(R.id.basketProgressbarMultiply)?.apply {
            setProgressCompat(Constants.PROGRESS_BAR_ZERO_VALUE, false)
            setMax(promoCodes.lastOrNull()?.minSum ?: 0)
            setMin(promoCodes.firstOrNull()?.minSum ?: 0)
            setProgressCompat(deliveryViewModel.getSum().toInt(), true)
        }
        // Applied last so that the new chain constraints take effect on the container.
        constraintSet.applyTo(pointContainer)
        setIconPromoVisibility(promoCodes)
        setInfoPromo(promoCodes)
        pointContainer?.visibility = View.VISIBLE
    }

    /**
     * Finds the last level, in list order, whose minSum the sum reaches, then writes either how
     * much is missing for the next level or a max-level text. Example: minSums 500, 1000 and 1500
     * with sum 1200 reach level 2, and 300 is missing for level 3.
     */
    private fun setInfoPromo(
        promoCodes: List<PromoCodesResponse?>
    ) {
        val titleInProgress =
            inProgressContainerMultiply ?.findViewById<AppCompatTextView>(R.id.tvPromoTitleInProgressMultiply)
        val responsePromoCode = promoCodes.findLast {
            val minSum = it?.minSum
            minSum != null && deliveryViewModel.getSum() >= minSum
        }
        // The 1-based level number of the reached code.
        val promoLevel = responsePromoCode?.let { promoCodes.indexOf(it) + 1 }
        if (responsePromoCode != null) {
            val indexLevel = promoCodes.indexOf(responsePromoCode)
            if (indexLevel != promoCodes.size - 1){
                val nextResponsePromoCode = promoCodes[promoCodes.indexOf(responsePromoCode) + 1]
                val unspecifiedText: String  = (context?.resources?.getString(R.string.bonus_missing_to_level_android)!!)
                val sumNextLevel = formatHelper.formatPrice(nextResponsePromoCode?.minSum?.minus(deliveryViewModel.getSum()))
                val finishText = String.format( unspecifiedText,
                    sumNextLevel,promoLevel?.plus(1).toString())
                val string = SpannableString(finishText)
                val start = finishText.indexOf(sumNextLevel)
                val end = start + sumNextLevel.length
                titleInProgress?.text = spanPromoPrice(string, start, end)
            }else {
                val unspecifiedText = getString(R.string.bonus_max_level)
                val finalSetBonusLevelText = String.format(unspecifiedText, promoLevel?.toString())
                titleInProgress?.text = finalSetBonusLevelText
            }
        } else {
            // When no level is reached yet, the gap to the first level's minSum is shown with
            // FIRST_BONUS_LEVEL as the level number.
            val sumNextLevel = formatHelper.formatPrice(promoCodes.firstOrNull()?.minSum?.minus(deliveryViewModel.getSum()))
            val finishText = String.format(
                    getString(R.string.bonus_missing_to_level_android),
                    sumNextLevel,
                    Constants.FIRST_BONUS_LEVEL
            )
            val string = SpannableString(finishText)
            val start = finishText.indexOf(sumNextLevel)
            val end = start + sumNextLevel.length
            titleInProgress?.text = spanPromoPrice(string, start, end)
        }

    }

    private fun setIconPromoVisibility(
        promoCodes: List<PromoCodesResponse?>
    ) {
        promoCodes.find {
            val minSum = it?.minSum
            minSum != null && deliveryViewModel.getSum() >= minSum
        }?.let {
        }

    }

    /**
     * Builds one round 16dp label for the chain. Its background shows whether sumLeft is still
     * positive.
     */
    private fun createPromoCodePoint(sumLeft: Double, s: String): AppCompatTextView {
        val scale = context?.resources?.displayMetrics?.density
        return AppCompatTextView(requireContext()).apply {
            // A generated id is needed because ConstraintSet chains refer to views by id.
            id = View.generateViewId()
            text = getString(R.string.ellipsize)
            setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
            setTypeface(null, Typeface.BOLD)
            setPadding(0, 0, 0, 4)
            // Size, background and label are set only when the display density is known. Otherwise
            // the point keeps the ellipsis text and the default size.
            scale?.let {
                textSize = 11F
                setBackground(
                    if (sumLeft >0) {
                        ResourcesCompat.getDrawable(
                            this@FragmentWithBasket.resources,
                            R.drawable.ic_icon_promo_point_success_not_achieved,
                            null
                        )
                    } else {
                        ResourcesCompat.getDrawable(
                            this@FragmentWithBasket.resources,
                            R.drawable.ic_icon_promo_point_success,
                            null
                        )
                    }
                )
                text = s
                // Converts dp to px with rounding. Example: density 2.75 gives 16 * 2.75 + 0.5 =
                // 44.5, which becomes 44 px.
                layoutParams = ConstraintLayout.LayoutParams((16 * scale + 0.5f).toInt(), (16 * scale + 0.5f).toInt())
            }
        }
    }

    /**
     * Returns at most seven labels for the points row. Up to seven levels are all shown. Beyond
     * that, a window is chosen around the last level reached in list order, ellipses stand for the
     * skipped ranges, and the last level always comes at the end.
     */
    private fun calculatePositionPromoCode(
        promoCodes: List<PromoCodesResponse>,
        sum: Int
    ): ArrayList<String> {
        val result = ArrayList<String>()
        val ellipsize = getString(R.string.ellipsize)
        val firstPoint = getString(R.string.first_bonus_level)
        /*
        Ищем самый из максимальных попавших в диапазон бонусов
        */
        val currentPromoCode = promoCodes.findLast { promoCode ->
            val minSum = promoCode.minSum
            minSum != null && sum >= minSum
        }

        when {
                /*
                    Бонусов мало, рисуем все возможные бонусы
                */
        promoCodes.size <= 7 -> promoCodes.forEachIndexed { index, _ ->
            result.add(
                (index + 1).toString()
            )
        }
                /*
                    Текущий уровень среди первых четырёх:
                    показываем первые четыре поинта, многоточие и последний
                */
                currentPromoCode == null || promoCodes.indexOf(currentPromoCode) <= 3 -> {
                    // Example: ten levels with none reached, or with the current one at index 0 to
                    // 3, give 1, 2, 3, 4, …, 10.
                    promoCodes.take(4).forEachIndexed { index, _ ->
                        result.add(
                            (index + 1).toString()
                        )
                    }
                    result.add(ellipsize)
                    result.add(promoCodes.size.toString())
                }
                /*
                Иначе показываем первый поинт, поинты вокруг текущего уровня и последний
                */
         else -> {

                // In this branch the current index is at least 4.
                val indexCurrentPromoCode = promoCodes.indexOf(currentPromoCode)
                when {
                    // Shows the level before the current one, the current level and the next, as
                    // 1-based labels. Example: index 5 of 10 gives first, …, 5, 6, 7, …, 10.
                    indexCurrentPromoCode > 1 && indexCurrentPromoCode < promoCodes.size - 3 -> {
                        result.add(firstPoint)
                        result.add(ellipsize)
                        result.add(indexCurrentPromoCode.toString())
                        result.add((indexCurrentPromoCode + 1).toString())
                        result.add((indexCurrentPromoCode + 2).toString())
                        result.add(ellipsize)
                        result.add(promoCodes.size.toString())
                    }
                    else -> {
                        // This case covers a current level within the last three indices. Example:
                        // index 8 of 10 gives first, …, 6, 7, 8, 9, 10.
                        result.add(firstPoint)
                        result.add(ellipsize)
                        result.add((promoCodes.size - 4).toString())
                        result.add((promoCodes.size - 3).toString())
                        result.add((promoCodes.size - 2).toString())
                        result.add((promoCodes.size - 1).toString())
                        result.add(promoCodes.size.toString())
                    }
                }
            }
        }
        return result
    }

    /**
     * Returns the root of the basket bar in the subclass layout, or null when it has none.
     */
    abstract fun getBasketView(): View?

    abstract fun getBasketType(): BasketType
}
