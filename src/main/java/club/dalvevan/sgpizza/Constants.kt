/*
 * Holds the app's shared fixed values in one singleton object. These include preference and
 * argument keys, dialog and analytics tags, date and time patterns, query parameter names, timing
 * values, server status codes, color keys and text patterns. Every member except baseUrl is a
 * const val, so Kotlin inlines its value at each use, and a changed value only reaches code that
 * is rebuilt. baseUrl is a var held once per process, so any code can reassign it at runtime and
 * later readers see the new value.
 */
package club.dalvevan.sgpizza

object Constants {

    const val API_KEY = "com.google.android.geo.API_KEY"

    const val NOTIFICATION_ONBOARDING = "notification"
    const val GEOLOCATION_ONBOARDING = "geolocation"
    const val DELIVERY_ONBOARDING = "delivery"
    const val LOYALTY_ONBOARDING = "loyality"

    /**
     * These are date-format patterns: MM is the month and mm would be minutes, HH is a 24-hour
     * clock, and EE, EEEE and MMMM give locale-dependent weekday and month names.
     */
    const val DEFAULT_DATE_FORMAT = "dd.MM.yyyy"
    const val DEFAULT_TIME_FORMAT = "HH:mm"
    /**
     * ORDER_DATE_TIME_FORMAT and DEFAULT_DATE_TIME_FORMAT hold the same pattern, so formatting
     * with either gives identical text.
     */
    const val ORDER_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
    const val DEFAULT_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
    const val DAY_OF_WEEK_FORMAT = "EE, dd MMMM"
    const val DAY_FORMAT_WEEK = "EEEE"
    const val BIRTHDAY_DATE_FORMAT = "dd MMMM yyyy"
    const val SLIDE_DATE_PICKER_DIALOG_FORMAT = "EEE dd MMMM"
    const val SERVER_DATE_FORMAT = "yyyy-MM-dd"


    const val APPLICATION_ID = "sgpizza"

    const val CALLBACK = "callback"
    const val ESTABLISHMENT_DELIVERY_KEY = "establishmentDeliveryObject"

    /**
     * Both values are milliseconds stored as Int: 86400000 is 24 * 60 * 60 * 1000. Multiplying it
     * by an Int count overflows above 24 days, because 25 * 86400000 is about 2.16 billion, which
     * exceeds Int.MAX_VALUE of 2147483647.
     */
    const val SECOND = 1000
    const val DAYS_TO_MILLISECONDS = 86400000

    const val DELIVERY_GEO_TAG = "delivery_geo"

    /**
     * A 20000 ms total with a 1000 ms step gives 20 one-second ticks.
     */
    const val AUTH_TIMER_TIME = 20000L
    const val AUTH_TIMER_TICK = 1000L

    const val DEFAULT_CHECKOUT_SUM = 0.0

    const val QUESTION_MARK = "?"
    const val CATEGORY_ID_QUERY_PARAM = "category_id"
    const val PAGE_QUERY_PARAM = "page"
    const val MENU_QUERY_PARAM = "menu"
    const val RESTAURANT_ID_QUERY_PARAM = "restaurant_id"
    const val NEWS_ID_QUERY_PARAM = "news_id"
    const val PRODUCT_ID_QUERY_PARAM = "product_id"
    const val RESTAURANTS_QUERY_PARAM = "restaurants"

    const val LANGUAGE_DIALOG_TAG = "LanguageDialog"
    const val MAPS_DIALOG_TAG = "MapsDialog"
    const val LOGOUT_DIALOG_TAG = "LogoutDialog"
    const val DOWNLOAD_PRIVACY_POLICY_ACCEPT_DIALOG_TAG = "DownloadPrivacyPolicyAcceptDialog"
    const val ADD_ITEMS_TO_BASKET_ERROR_DIALOG_TAG = "addItemsToBasketError"

    const val AUTH_DIALOG_TAG = "AuthDialog"
    const val CLEAR_DIALOG_TAG = "ClearDialog"
    const val PAYMENT_ERROR_DIALOG_TAG = "CheckoutErrorDialog"
    const val CHECKOUT_SUCCESS_DIALOG_TAG = "CheckoutSuccessDialog"
    const val PERMISSION_DIALOG_TAG = "PermissionDialog"
    const val CALL_DIALOG_TAG = "CallDialog"
    const val FEEDBACK_POSTED_THANKS_DIALOG_TAG = "FeedbackPostedThanksDialog"
    const val ADDRESS_DIALOG_TAG = "AddressUnavailableDialog"
    const val BONUS_CARD_TAG = "bonus_card"
    const val APPLY_PROMO_CODE_DIALOG_TAG = "APPLY_PROMO_CODE_DIALOG_TAG"
    const val ADD_CARD_TO_WALLET_DIALOG_TAG = "addCardToWalletDialogTag"
    const val ADD_CARD_TO_WALLET_KEY = "addCardToWalletKey"
    const val UNAVAILABLE_PRODUCTS_DIALOG_TAG = "unavailableProductsDialogTag"
    const val DATA_VALIDATION_ERROR_DIALOG_TAG = "dataValidationErrorDialogTag"
    const val POST_CHECKOUT_ERROR_DIALOG_TAG = "postCheckoutErrorDialog"
    const val SLIDE_DATE_PICKER_DIALOG_TAG = "slideDatePickerDialogTag"

    const val INSTAGRAM_USER_LINK = "http://instagram.com/_u/"
    const val TIKTOK_USER_LINK = "https://www.tiktok.com/@"

    /**
     * The two formatter values are 10 to the power of the one- and two-digit rounding counts
     * beside them: 10 for 1 digit and 100 for 2 digits. NON_CHANGABLE uses 0 digits.
     */
    const val ONE_SYMBOL_ORDER_SUM_ROUNDING = 1
    const val TWO_SYMBOL_ORDER_SUM_ROUNDING = 2
    const val NON_CHANGABLE_ORDER_SUM_ROUNDING = 0
    const val DECIMAL_NUMBER_ONE_SYMBOL_FORMATTER = 10
    const val DECIMAL_NUMBER_TWO_SYMBOL_FORMATTER = 100

    /**
     * Starts equal to PROD_URL without its trailing slash. It is the only mutable member here, so
     * code that appends paths to it must add the separator itself.
     */
    var baseUrl = "https://shop.example"

    /**
     * Kept as a string, so "2.1" is compared as text, not as a number.
     */
    const val backendApiVersion = "2.1"
    const val NETWORK_PAGE_SIZE = 10

    /**
     * These hold the resource ids of the delivery time's "now" and "on time" radio buttons.
     * Generated ids can differ between builds, so compare them only at runtime and never store them.
     */
    const val RB_NOW = R.id.rbNow
    const val RB_TIME = R.id.rbOnTime

    const val SLASH = "/"
    const val FACEBOOK_USER_LINK = "fb://facewebmodal/f?href="

    // Analytics
    const val AFFILIATION = "Online Store"

    const val UTM_MEDIUM_ANALYTICS_PARAM = "utm_medium"
    const val UTM_SOURCE_ANALYTICS_PARAM = "utm_source"
    const val UTM_CAMPAIGN_ANALYTICS_PARAM = "utm_campaign"
    const val UTM_CONTENT_ANALYTICS_PARAM = "utm_content"
    const val UTM_TERM_ANALYTICS_PARAM = "utm_term"
    const val UTM_ID_ANALYTICS_PARAM = "utm_id"

    const val PAGE_TITLE_TAG = "page_title"

    const val GENERAL_BASKET = "Basket"

    const val ERRORS_MESSAGE = "errors"
    const val ORDER_PROMO_DIVIDER = ": "
    const val CREATED_ORDER_DATE_TAG = "on_time"
    const val ESTABLISHMENT_ID_TAG = "restaurant_id"
    const val DELIVERY_ADDRESS_TAG = "delivery_to"
    const val USER_GEOLOCATION_TAG = "user_geo"
    const val PICKUP_GEO_TAG = "pickup_geo"
    const val SERVICE_TYPE_TAG = "service_type"
    const val REMOVE_FROM_WISH_LIST_TAG = "remove_from_wishlist"
    const val REQUEST_DATA_REMOVAL_TAG = "request_data_removal"
    const val POINTS = "points"
    const val PROMO_CODE = "promo_code"
    const val DELIVERY = "delivery"
    const val PICKUP = "pickup"
    /**
     * As a day count it scales with DAYS_TO_MILLISECONDS: 3 * 86400000 = 259200000 ms, which fits
     * in Int.
     */
    const val MIN_DAYS_FOR_REVIEW_APP = 3
    const val FIREBASE_DEBUG = 1
    const val DEFAULT = "default"

    const val FIRST_LAUNCH_APP_KEY = "FIRST_LAUNCH_APP_KEY"
    const val CURRENT_FRAGMENT_KEY = "currentFragment"

    // push notifications
    const val BASKET_PUSH_INFO = "localBasketPush"
    const val PUSH_DELAY = 20L

    /**
     * These three strings name the delivery-time modes: as soon as possible, the "alpha" mode, and
     * a chosen time.
     */
    const val ASAP_DELIVERY_DATE = "asap"
    const val ALPHA_DELIVERY_DATE = "alpha"
    const val TIME_DELIVERY_DATE = "time"

    //payment systems
    const val PAYMENT_SYSTEM_AMERIABANK = "ameriabank"
    const val ARCA_BANK_CARD = "arca"
    /**
     * The two statuses differ only in the digit after "status=".
     */
    const val SUCCESS_ADD_BANK_CARD_STATUS = "status=1"
    const val FAILED_ADD_BANK_CARD_STATUS = "status=0"

    const val ONBOARDING_RESPONSE_KEY = "onboardingResponseKey"
    const val ONBOARDING_LIST_RESPONSE_KEY = "onboardingListResponseKey"

    const val ESTABLISHMENT_CATEGORY_ID_KEY = "categoryId"
    const val PRODUCT_ID_KEY = "productId"

    const val DISCOUNT_SUM_TAG = "discount_sum"
    const val DISCOUNT_KEY = "discount"
    /**
     * CHAR_DASH and DASH hold the same symbol as Char and String, so each fits only the type it is
     * compared with. PLUS_ELEMENT and PLUS_SYMBOL below are likewise equal strings.
     */
    const val CHAR_DASH = '-'

    const val BLACK_LIST = "only_online_payment"

    // Network Exceptions
    const val NO_CONNECTIVITY_EXCEPTION = "NoConnectivityException"

    // Custom tab parameter
    const val CHROME = "com.android.chrome"

    const val DOT = "."
    const val DASH = "-"
    const val GAP = " "
    const val PLUS_ELEMENT = "+"
    const val PLUS_SYMBOL = "+"
    /**
     * Together these fit the standard "U+" code-point notation: dropping the prefix and parsing
     * the rest with radix 16 turns "U+1F600" into 0x1F600, which is 128512.
     */
    const val EMOJI_PREFIX = "U+"
    const val EMOJI_RADIX_NUMBER_16 = 16
    const val EMPTY_LOCATION = 0.0

    /**
     * In HH:mm, NEW_DAY is one minute after MID_NIGHT.
     */
    const val NEW_DAY = "00:01"
    const val MID_NIGHT = "00:00"

    const val NUMBER_SIGN = '#'
    const val COMMENT = "comment"
    const val PERSON_COUNT = "persons_count"
    const val DELIVERY_TIME = "delivery_time"

    // Static tabs index
    const val MENU_ORDER_TABLE_TAB = 0
    const val CHECKOUT_ORDER_TABLE_TAB = 1

    const val DELIVERY_SYSTEM = "delivery_system"

    // Referral Validation
    const val INCORRECT_REFERRAL_VALUE = 0
    const val REFERRAL_VALIDATION_KEY = "1"

    const val STARTING_KEY = 1
    const val VIEWED_KEY = 1
    const val INVALID_PRODUCT_ID_KEY = 0
    const val ITERATE_ONCE = 1

    /**
     * Holds the same value, 422, as DATA_VALIDATION_ERROR, so a check on one code also matches the
     * other case.
     */
    const val INVALID_REFERRAL_ERROR_CODE = 422
    const val REFERRAL_CODE_VALID_LENGTH = 8


    // Server Address
    const val DEV_URL = "https://staging.example/"
    const val PROD_URL = "https://shop.example/"

    const val SUPPORT_URL = "https://shop.example/site/v1/questions"
    const val googlePlayAppUrl = "https://play.google.com/store/apps/details?id=club.dalvevan.sgpizza"

    /**
     * HINT_PHONE_NUMBER_CHAR and HINT_PHONE_NUMBER are the same digit as a Char and as a String.
     */
    const val HINT_PHONE_NUMBER_CHAR = '0'
    const val HINT_PHONE_NUMBER = "0"

    const val FIRST_BONUS_LEVEL = "1"
    const val ZERO_BONUS_AMOUNT = "0"

    /**
     * These durations are in milliseconds: 400 and 350 ms for transitions, and 2000 ms, or 2 s,
     * before a deep link opens. DURATION_MILLIS_TWEEN is an Int rather than a Long.
     */
    const val screenSharedTransitionDuration = 400L
    const val restDetailsTransitionDuration = 350L
    const val checkoutMapTransitionDuration = 400L
    const val DURATION_MILLIS_TWEEN = 800
    const val OPEN_DEEP_LINK_DURATION = 2000L

    const val firebaseMessagesChannelId = "club.dalvevan.sgpizza.notifications.channel"
    const val UNFINISHED_BASKET_NOTIFICATION_ID = 101

    const val QR_MENU_APP = "qrMenuApp"
    const val RECEIVE_METHOD = "receive_method"
    const val PAYMENT_METHOD = "payment_method"

    // minMaxDate
    const val minDate = "1900-01-01"
    const val preselectedDefaultDate = "1970-01-01"

    /**
     * "%064x" writes a number as lowercase hexadecimal, zero-padded to 64 characters. This matches
     * the 32-byte output of the standard HmacSHA256 MAC algorithm, which is 64 hex digits, so
     * leading zero bytes are kept.
     */
    const val HEX = "%064x"
    const val H_MAC_SHA_256 = "HmacSHA256"

    /**
     * 240000 ms is 4 minutes. The estimate delay is a Long while the period delay is an Int of the
     * same size.
     */
    const val DELIVERY_SYSTEM_ESTIMATE_REQUEST_DELAY = 240_000L
    const val DELAY_BETWEEN_PERIODS = 240_000
    const val TIME_STAMP_MAX_SIZE = 10
    /**
     * 640 by 480 is a 4:3 ratio.
     */
    const val userImageUploadWidth = 640
    const val userImageUploadHeight = 480
    const val userImageCacheFile = "cacheUserImage.jpeg"
    const val menuCacheFile = "cacheMenu"
    const val databaseName = "database"
    const val ERROR_COLOR = "Error"
    const val SUCCESS_COLOR = "Success"
    const val ACCENT_COLOR = "Accent"
    const val DISABLED_COLOR = "Disabled"
    const val ACCENT_SECONDARY_COLOR = "AccentSecondary"
    const val ACCENT_CONTENT_COLOR = "AccentContent"
    const val BACKGROUND_COLOR = "Background"
    const val PRIMARY_COLOR = "Primary"
    const val TEXT_COLOR = "Text"
    const val DARK_TEXT_COLOR = "DarkText"
    const val INPUT_COLOR = "Input"
    const val INPUT_BACKGROUND_COLOR = "InputBackground"
    /**
     * Dividing by this Float turns a whole percentage into a fraction: 15 / 100f is 0.15, so a 15
     * percent tip on 2000 is 300.
     */
    const val PERCENT = 100f
    const val TEN_RECOMMENDED_TIP_PERCENT = 10
    const val FIFTEEN_RECOMMENDED_TIP_PERCENT = 15
    const val TWENTY_RECOMMENDED_TIP_PERCENT = 20

    const val CLOSE_TIP_PAYMENT_TAG = "closeTipPaymentDialog"

    // loader animation
    const val LOTTIE_ANIMATION_KEYPATH = "**"

    // progress bar
    const val PROGRESS_BAR_ZERO_VALUE = 0

    const val EMPTY_DRAWABLE_IDENTIFIER = 0
    const val SCROLLABLE_ACTION_LIST_SIZE = 4
    const val BONUS_INTEGER_NUMBER_TYPE = 1
    const val BONUS_DECIMAL_NUMBER_TYPE = 0
    const val ZERO_DECIMAL_BONUS_AMOUNT = 0.0
    const val BAD_RATE_VALUE = 1
    const val GOOD_RATE_VALUE = 5
    const val SCROLLABLE_ESTABLISHMENT_DETAILS_ITEMS_LIST_SIZE = 4
    const val THREE_ITEMS_COUNT_OF_PICKER_LIST = 3

    const val CHOOSE_BANK_CARD_KEY = "chooseBankCard"
    const val SIZE_OF_SAVED_ADDRESS_LIST = 2
    const val COUNT_ADDRESSES_WHEN_LOCATION_NOT_AVAILABLE = 2
    const val REQUEST_PROMO_CODE_KEY = "request_promo_code_key"
    const val PROMO_CODE_KEY = "promo_code_key"

    const val FREE_PROMO = 1
    const val FIXED_DISCOUNT_PROMO = 2
    const val DISCOUNT_RESULT_TYPE = 3

    const val LIST_WITH_ONE_ELEMENT = 1
    const val CHANGE_ESTABLISHMENT_KEY = "changeEstablishmentId"

    const val CANCEL_ORDER_TABLE_DIALOG_TAG = "cancelOrderTable"

    const val INTENT_TYPE_PLAIN = "text/plain"

    const val FIRST_ELEMENT_OF_POINTS = '0'

    // DiningMethods
    const val DRIVE_IN = "drive_in"

    // Payments
    const val PAYMENT_REDIRECT_LINK = "https://pay.example"

    const val AVAILABLE_FOR_DELIVERY = 1

    /**
     * 5000 ms is 5 seconds.
     */
    const val GET_ORDER_TABLE_DELAY = 5_000L

    const val FIREBASE_ANALYTICS_OPEN_NEWS_TAG = "action_news_read"

    const val BASKET_SUM_ARGS_KEY = "basketSum"
    const val IS_AUTOCOMPLETE_KEY = "is_autocomplete"
    const val ONE_AUTOCOMPLETE_KEY = 1
    const val VALID_PROMO_CODES_ARGS_KEY = "validPromoCodes"
    const val IS_NAVIGATE_TO_BASKET = "isNavigateToBasket"

    const val PERMISSION_GRANTED = "permission_granted"
    const val PERMISSION_DENIED = "permission_denied"
    const val CONTACTS = "contacts"
    const val NAVIGATE_TO_CATALOG = "toCatalog"
    const val NEED_LOAD_BASKET_KEY = "isNeedLoadBasket"

    const val REQUEST_COUNTRY_CODE_KEY = "request_country_code_key"
    const val DIALOG_WHEN_PUSH_ERROR = "dialogPushError"
    const val ACTION_PUSH_PERMISSIONS_DENIED_KEY = "action_push_notification_denied"
    const val ACTION_PUSH_PERMISSIONS_GRANTED_KEY = "action_push_notification_granted"
    const val ADD_TO_GOOGLE_WALLET_REQUEST_CODE = 30052024

    const val CHECKOUT_KEY = "receiptUi"
    const val BASKET_ITEM_DELETE_DIALOG_TAG = "BasketItemDeleteDialog"
    const val CLEAR_BASKET_DIALOG_TAG = "ClearBasketDialog"

    // errors Handles
    const val TEMPORARILY_UNABLE_PARAMS_ERROR = 455
    const val GUEST_TOKEN_ERROR = 499
    /**
     * 429 and 425 match the HTTP status meanings their names give, "Too Many Requests" and "Too
     * Early".
     */
    const val TOO_MANY_REQUESTS_ERROR = 429
    const val TOO_EARLY_RESPONSE_STATUS_ERROR = 425
    const val DATA_VALIDATION_ERROR = 422
    const val ACCESS_COUNTRY_ERROR = 416

    const val WEEK = 7
    const val BLOCK_ACCESS_COUNTRY = "block access from your country"

    const val INSTAGRAM_PACKAGE_NAME = "com.instagram.android"
    const val FACEBOOK_PACKAGE_NAME = "com.facebook.katana"
    const val TIKTOK_PACKAGE_NAME = "com.zhiliaoapp.musically"
    const val REQ_USER_CONSENT = 105
    const val URI_PACKAGE = "package:"
    /**
     * These are regex character classes. Cyrillic ё/Ё and the Ukrainian letters lie outside the
     * а-я and А-Я code ranges, so they are listed one by one. A trailing hyphen inside the
     * brackets is a literal dash. The digit pattern instead allows 0-9 and whitespace, through
     * \\s, which is \s once the string is read, and has no ё, Ё or hyphen. The first and third
     * patterns allow the same set of characters.
     */
    const val CYRILLIC_PATTERN = "[а-яА-ЯёЁєЄіІїЇґҐ'-]+"
    const val CYRILLIC_DIGIT_PATTERN = "[А-Яа-яҐґЄєІіЇї'0-9\\s]+"
    const val CITY_CYRILLIC_PATTERN = "[а-яА-ЯёєЄЁіІїЇґҐ'-]+"

    const val MAX_LENGTH_FULL_NAME = 20

    /**
     * These are HTTP header names and a JSON media type used as request or response header values.
     */
    const val SERVER_TIME_HEADER = "server-time-with-timezone"
    const val CONTENT_TYPE_TAG = "Content-Type"
    const val CONTENT_TYPE_NAME = "application/json"

    const val orderFromValue = "android"

    const val CUTLERY = "cutleries"

    const val MIN_POINTS_CUSTOM_LENGTH = 1

    const val LOYALTY_SYSTEM_NONE = "none"
    /**
     * The quoted 'T' and 'Z' are literal characters, so this pattern does not read a time-zone
     * offset from the text.
     */
    const val DATE_SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'"
    const val ORDER_STATUS_DATE_FORMAT = "EEE, dd MMMM"
    /**
     * In milliseconds these are 3 minutes for the status delay, 30 seconds for the minimum and 16
     * minutes for the maximum, so the status delay lies between the two bounds.
     */
    const val ORDER_STATUS_DELAY = 180_000L
    const val ORDER_MIN_DELAY = 30_000L
    const val ORDER_MAX_DELAY = 960_000L

    const val ORDER_NOT_PAID = "not_paid"
    const val ORDER_PAID = "paid"

    const val CALL_WAITER_DIALOG_TAG = "CALL_WAITER_DIALOG_TAG"

    const val CARD_NUMBER_EMPTY = "000000000000000"
    const val SPLASH_ANIMATION_DURATION = 400L
    const val SPLASH_ANIMATION_DELAY = 600L

    const val ORDER_KEY = "orderKey"

    const val ORDER_TABLE_BASKET = "BasketTable"
    /**
     * Payment modes for a table order are numbered 1 for the order and 2 for tips.
     */
    const val PAYMENT_ORDER_TABLE = 1
    const val PAYMENT_TIPS_ORDER_TABLE = 2

    const val VISA_BANK_CARD = "visa"
    const val MASTERCARD_BANK_CARD = "mastercard"

    // Table Number
    const val TABLE_NUMBER_KEY = "tableNumber"
    const val TABLE_NUMBER_DELIMITER = "="

    // View config
    const val VIEW_CONFIG_POSITION = "position"
    const val VIEW_CONFIG_POSITION_TOP = "top"
    const val VIEW_CONFIG_POSITION_BOTTOM = "bottom"
    const val VIEW_CONFIG_VISIBILITY = "visibility"

}
