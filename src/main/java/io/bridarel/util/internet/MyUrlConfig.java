/*
 * Maps string keys to full server endpoint addresses and wraps each one in a MyUrl. Callers pass
 * one of the public key constants to getMyURL. It walks a fixed if-else chain and returns a new
 * MyUrl for the matching private address, some with MyUrl's default caching flags for POST. All
 * addresses are built during class initialization from a root chosen by MySwitches' environment
 * type, so they stay fixed after the class loads. Static fields initialize in text order, so each
 * root must be declared above the addresses built from it.
 */
package io.bridarel.util.internet;

import io.bridarel.util.MyMemory;
import io.bridarel.util.MySwitches;

/**
 * Everything here is static. No instance is ever needed, and the address fields are computed once
 * when the class is first used.
 */
public class MyUrlConfig {

    // test
    public static String TEST = "URL_KEY_TEST";

    // core resources
    public static String GET_PROJECT_CONTAINER_CORE = "URL_KEY_GET_PROJECT_CONTAINER_CORE";
    /**
     * A key's string value only has to be unique, so the missing KEY segment here changes nothing.
     * getMyURL returns on the first equals match, so two keys with the same value would make the
     * later branch unreachable.
     */
    public static String COMMIT_USER_CONFIG_VALUES = "URL_COMMIT_USER_CONFIG_VALUES";

    // get resources
    public static String GET_CUSTOM_LIST = "URL_KEY_GET_CUSTOM_LIST";
    /**
     * Most module getter keys resolve to the caching form of MyUrl, which passes
     * DEFAULT_CACHE_WITH_POST and DEFAULT_RETRIEVE_FROM_CACHE_WITH_POST.
     */
    public static String GET_GALLERY = "URL_KEY_GET_GALLERY";
    public static String GET_PORTAL = "URL_KEY_GET_PORTAL";
    public static String GET_FAQ = "URL_KEY_GET_FAQ";
    /**
     * Unlike its neighbours, this key resolves through the one-argument MyUrl constructor, without
     * the caching flags.
     */
    public static String GET_FAVORITE_LIST = "URL_KEY_GET_FAVORITE_LIST";
    public static String GET_MAP = "URL_KEY_GET_MAP";
    public static String GET_SURVEY = "URL_KEY_GET_SURVEY";
    public static String GET_FLOOR_PLAN = "URL_KEY_GET_FLOOR_PLAN";
    public static String GET_TWITTER_FEED = "URL_KEY_GET_TWITTER_FEED";
    public static String GET_NOTE = "URL_KEY_GET_NOTE";
    public static String GET_CHECK_IN = "URL_KEY_GET_CHECK_IN";
    public static String GET_CONVERSATION_SYSTEM = "URL_KEY_GET_CONVERSATION_SYSTEM";
    public static String GET_CUSTOM_HEADER = "URL_KEY_GET_CUSTOM_HEADER";

    // "other" functionality
    public static String UPLOAD = "URL_KEY_UPLOAD";
    /**
     * Keys in this group resolve through the one-argument MyUrl constructor, so none of them gets
     * the caching flags.
     */
    public static String VALIDATE = "URL_KEY_VALIDATE";
    public static String SUBMIT_PROFILE_DETAILS = "URL_KEY_SUBMIT_PROFILE_DETAILS";
    public static String CHECK_IN = "URL_KEY_CHECK_IN";
    public static String LOGIN_NEW_ANONYMOUS_USER = "URL_KEY_LOGIN_NEW_ANONYMOUS_USER";
    public static String COMMIT_USER_INPUTS = "URL_KEY_COMMIT_USER_INPUTS";
    /**
     * Unlike the other keys, this one is not tied to a precomputed field. getMyURL rebuilds its
     * address on every call from the current project container id.
     */
    public static String PROJECT_CONTAINER_ASSET_ROOT = "URL_KEY_PROJECT_CONTAINER_ASSET_ROOT";
    public static String PUBLIC_ASSET_ROOT = "URL_KEY_PUBLIC_ASSET_ROOT";
    /**
     * This key only holds the text shown and is not the broker address. The address lives in the
     * public field URL_MOSQUITTO_BROKER declared further down.
     */
    public static String MOSQUITTO_BROKER = "URL_MOSQUITTO_BROKER";

    // conversation module
    public static String SEND_CONVERSATION_USER_INPUT = "URL_KEY_SEND_CONVERSATION_USER_INPUT";
    /**
     * The send, get and query keys in this group are uncached. From
     * GET_NEW_MESSAGE_USER_SUGGESTIONS onward they resolve with the caching flags.
     */
    public static String GET_CONVERSATION_USER_INPUTS = "URL_KEY_GET_CONVERSATION_USER_INPUTS";
    public static String GET_CONVERSATIONS = "URL_KEY_GET_CONVERSATIONS";
    public static String SEND_INITIAL_MESSAGE = "URL_KEY_SEND_INITIAL_MESSAGE";
    public static String QUERY_USERS = "URL_KEY_QUERY_USERS";
    public static String GET_NEW_MESSAGE_USER_SUGGESTIONS = "URL_KEY_GET_NEW_MESSAGE_USER_SUGGESTIONS";
    public static String GET_CHANNEL = "URL_KEY_GET_CHANNEL";
    public static String SUBSCRIBE_TO_CHANNEL = "URL_KEY_SUBSCRIBE_TO_CHANNEL";
    public static String CREATE_CHANNEL = "URL_KEY_CREATE_CHANNEL";

    // booking module
    public static String GET_BOOKING_SYSTEM = "URL_KEY_GET_BOOKING_SYSTEM";
    /**
     * In the booking group only GET_BOOKING_SYSTEM is cached. Booth lists, bookings and the
     * booking actions all resolve without caching flags.
     */
    public static String GET_BOOTHS = "URL_KEY_GET_BOOTHS";
    public static String GET_BOOTH_BOOKINGS = "URL_KEY_GET_BOOTH_BOOKINGS";
    public static String GET_USER_BOOKINGS = "URL_KEY_GET_USER_BOOKINGS";
    public static String CREATE_BOOKING = "URL_KEY_CREATE_BOOKING";
    public static String CANCEL_BOOKING = "URL_KEY_CANCEL_BOOKING";
    public static String MARK_BOOKING = "URL_KEY_MARK_BOOKING";
    public static String SEND_ALERT = "URL_KEY_SEND_ALERT";

    // other
    public static String QUICK_LOG = "URL_KEY_QUICK_LOG";

    // custom BDO URL keys
    public static String BOSS_TIMER_UPDATE = "URL_KEY_BOSS_TIMER_UPDATE";
    /**
     * These keys resolve under URL_CUSTOM_ROOT rather than URL_ROOT, so their addresses sit beside
     * the app paths, not inside them.
     */
    public static String BOSS_TIMER_NOTIFY = "URL_KEY_BOSS_TIMER_NOTIFY";
    public static String BOSS_TIMER_SELECT_SERVER = "URL_KEY_BOSS_TIMER_SELECT_SERVER";
    public static String DATA_TRACKER_GET_DATA_MODULE = "URL_KEY_DATA_TRACKER_GET_DATA_MODULE";
    public static String DATA_TRACKER_GET_LAST_DATA_ROW_HEADER = "URL_KEY_DATA_TRACKER_GET_LAST_DATA_ROW_HEADER";
    public static String DATA_TRACKER_GET_DATA_FOR_EXPERIMENT = "URL_KEY_DATA_TRACKER_GET_DATA_FOR_EXPERIMENT";
    public static String DATA_TRACKER_GENERATE_AND_SEND_CSV = "URL_KEY_DATA_TRACKER_GENERATE_AND_SEND_CSV";
    public static String DATA_TRACKER_SUBMIT_DATA_ROW = "URL_KEY_DATA_TRACKER_SUBMIT_DATA_ROW";

    /**
     * This is evaluated once, when the class initializes: the environment root followed by "app/".
     * It is package-private, so other classes in this package can read the same value.
     */
    static String URL_ROOT = getUrlRootRoot() + "app/";

    /**
     * The custom root must be declared before the addresses on the following lines. If it came
     * after them, it would still be null when they are built, and string concatenation would turn
     * that null into the text "null".
     */
    static String URL_CUSTOM_ROOT = getUrlRootRoot() + "other/custom/";
    /**
     * These private names carry a GET segment that the matching public keys lack. getMyURL pairs
     * them explicitly, so the names themselves never need to line up.
     */
    private static String URL_GET_BOSS_TIMER_UPDATE = URL_CUSTOM_ROOT + "bdoBoss/update";
    private static String URL_GET_BOSS_TIMER_NOTIFY = URL_CUSTOM_ROOT + "bdoBoss/notify";
    private static String URL_GET_BOSS_TIMER_SELECT_SERVER = URL_CUSTOM_ROOT + "bdoBoss/selectServer";
    private static String URL_DATA_TRACKER_GET_DATA_MODULE = URL_CUSTOM_ROOT + "bdoData/getBdoDataModule";
    private static String URL_DATA_TRACKER_GET_LAST_DATA_ROW_HEADER = URL_CUSTOM_ROOT + "bdoData/getLastDataRowHeader";
    private static String URL_DATA_TRACKER_GET_DATA_FOR_EXPERIMENT = URL_CUSTOM_ROOT + "bdoData/getDataForExperiment";
    private static String URL_DATA_TRACKER_GENERATE_AND_SEND_CSV = URL_CUSTOM_ROOT + "bdoData/generateAndSendCsv";
    private static String URL_DATA_TRACKER_SUBMIT_DATA_ROW = URL_CUSTOM_ROOT + "bdoData/submitDataRow";

    /**
     * These two rely on URL_ROOT already being set above. Declared higher up, they would begin
     * with "null" instead of the environment root.
     */
    private static String URL_GET_PROJECT_CONTAINER_CORE = URL_ROOT + "main/getProjectContainerCore";
    private static String URL_TEST = URL_ROOT + "main/test";

    /**
     * This is a fixed address that ignores the environment type. Development and production builds
     * share the same public asset root, and the project container asset root is built from it.
     */
    private static String URL_PUBLIC_ASSET_ROOT = "http://cdn.app.example/";

    private static String URL_COMMIT_USER_CONFIG_VALUES = URL_ROOT + "user/commitUserConfigValues";

    private static String URL_GET_CUSTOM_HEADER = URL_ROOT + "modules/custom/getCustomHeader";
    private static String URL_GET_CONVERSATION_SYSTEM = URL_ROOT + "modules/conversation/getConversationSystem";
    /**
     * This shares the modules/checkIn path with URL_CHECK_IN further down, but only this getter is
     * served through the caching form.
     */
    private static String URL_GET_CHECK_IN = URL_ROOT + "modules/checkIn/getCheckInSystem";
    private static String URL_GET_NOTE = URL_ROOT + "modules/note/getNoteHeader";
    private static String URL_GET_TWITTER_FEED = URL_ROOT + "modules/twitterFeed/getTwitterFeedContainer";
    private static String URL_GET_FLOOR_PLAN = URL_ROOT + "modules/floorPlan/getFloorPlanContainer";

    private static String URL_GET_SURVEY = URL_ROOT + "modules/survey/getSurveys";
    private static String URL_GET_MAP = URL_ROOT + "modules/map/getMap";
    private static String URL_GET_FAVORITE_LIST = URL_ROOT + "modules/favoriteList/getFavoriteList";
    private static String URL_GET_FAQ = URL_ROOT + "modules/faq/getFaq";
    private static String URL_GET_PORTAL = URL_ROOT + "modules/portal/getPortal";
    private static String URL_GET_GALLERY = URL_ROOT + "modules/gallery/getGalleries";
    private static String URL_GET_CUSTOM_LIST = URL_ROOT + "modules/customList/getCustomListContainer";

    /**
     * The upload and validator endpoints sit directly under URL_ROOT rather than under modules.
     */
    private static String URL_UPLOAD = URL_ROOT + "upload/upload";
    private static String URL_VALIDATE = URL_ROOT + "validator/validate";

    private static String URL_SUBMIT_PROFILE_DETAILS = URL_ROOT + "profile/submitProfileDetails";
    /**
     * The attempt endpoint is in the same module folder as the check-in system getter, but it is
     * returned uncached.
     */
    private static String URL_CHECK_IN = URL_ROOT + "modules/checkIn/attemptCheckIn";
    private static String URL_LOGIN_NEW_ANONYMOUS_USER = URL_ROOT + "user/loginNewAnonymousUser";
    private static String URL_COMMIT_USER_INPUTS = URL_ROOT + "user/commitUserInputs";

    private static String URL_SEND_CONVERSATION_USER_INPUT = URL_ROOT + "modules/conversation/sendConversationUserInput";
    private static String URL_GET_CONVERSATION_USER_INPUTS = URL_ROOT + "modules/conversation/getConversationUserInputs";
    private static String URL_GET_CONVERSATIONS = URL_ROOT + "modules/conversation/getConversations";
    private static String URL_SEND_INITIAL_MESSAGE = URL_ROOT + "modules/conversation/sendInitialMessage";
    private static String URL_QUERY_USERS = URL_ROOT + "modules/conversation/queryUsers";
    private static String URL_GET_NEW_MESSAGE_USER_SUGGESTIONS = URL_ROOT + "modules/conversation/getNewMessageUserSuggestions";
    private static String URL_GET_CHANNEL = URL_ROOT + "modules/conversation/getChannel";
    private static String URL_CREATE_CHANNEL = URL_ROOT + "modules/conversation/createChannel";
    private static String URL_SUBSCRIBE_TO_CHANNEL = URL_ROOT + "modules/conversation/subscribeToChannel";

    private static String URL_GET_BOOKING_SYSTEM = URL_ROOT + "modules/booking/getBookingSystem";
    private static String URL_GET_BOOTHS = URL_ROOT + "modules/booking/getBooths";
    private static String URL_GET_BOOTH_BOOKINGS = URL_ROOT + "modules/booking/getBoothBookings";
    private static String URL_GET_USER_BOOKINGS = URL_ROOT + "modules/booking/getUserBookings";
    private static String URL_CREATE_BOOKING = URL_ROOT + "modules/booking/createBooking";
    private static String URL_CANCEL_BOOKING = URL_ROOT + "modules/booking/cancelBooking";
    private static String URL_MARK_BOOKING = URL_ROOT + "modules/booking/markBooking";
    private static String URL_SEND_ALERT = URL_ROOT + "modules/booking/sendAlert";

    /**
     * This is built from getUrlRootRoot directly rather than URL_ROOT, so the log endpoint is the
     * root followed by "other/log/quickLog", outside "app/".
     */
    private static String URL_QUICK_LOG = getUrlRootRoot() + "other/log/quickLog";

    /**
     * This field is public and holds the actual broker address, computed once at class load.
     * getMyURL wraps this field's current value for the MOSQUITTO_BROKER key, so assigning to it
     * changes what that key returns.
     */
    public static String URL_MOSQUITTO_BROKER = getMosquittoUrl();

    /**
     * The key is compared with equals against each public key constant, in order, and the first
     * match wins. A null key throws NullPointerException at the very first comparison. Every call
     * returns a new MyUrl, so callers never share an instance. For example, GET_MAP yields
     * URL_ROOT plus "modules/map/getMap" with both default caching flags, while CREATE_BOOKING
     * yields its address alone. The keys are non-final public fields, so matching uses whatever
     * values they hold at call time.
     */
    public static MyUrl getMyURL(String key) {

        // test methods
        if(key.equals(TEST)) return new MyUrl(URL_TEST);

        // core info
        else if(key.equals(GET_PROJECT_CONTAINER_CORE)) return new MyUrl(URL_GET_PROJECT_CONTAINER_CORE);
        else if(key.equals(COMMIT_USER_CONFIG_VALUES)) return new MyUrl(URL_COMMIT_USER_CONFIG_VALUES);

        // module getters
        else if(key.equals(GET_GALLERY)) return new MyUrl(URL_GET_GALLERY, MyUrl.DEFAULT_CACHE_WITH_POST, MyUrl.DEFAULT_RETRIEVE_FROM_CACHE_WITH_POST);
        else if(key.equals(GET_PORTAL)) return new MyUrl(URL_GET_PORTAL, MyUrl.DEFAULT_CACHE_WITH_POST, MyUrl.DEFAULT_RETRIEVE_FROM_CACHE_WITH_POST);
        else if(key.equals(GET_CUSTOM_LIST)) return new MyUrl(URL_GET_CUSTOM_LIST, MyUrl.DEFAULT_CACHE_WITH_POST, MyUrl.DEFAULT_RETRIEVE_FROM_CACHE_WITH_POST);
        else if(key.equals(GET_FAQ)) return new MyUrl(URL_GET_FAQ, MyUrl.DEFAULT_CACHE_WITH_POST, MyUrl.DEFAULT_RETRIEVE_FROM_CACHE_WITH_POST);
        else if(key.equals(GET_FAVORITE_LIST)) return new MyUrl(URL_GET_FAVORITE_LIST);
        else if(key.equals(GET_MAP)) return new MyUrl(URL_GET_MAP, MyUrl.DEFAULT_CACHE_WITH_POST, MyUrl.DEFAULT_RETRIEVE_FROM_CACHE_WITH_POST);
        else if(key.equals(GET_SURVEY)) return new MyUrl(URL_GET_SURVEY, MyUrl.DEFAULT_CACHE_WITH_POST, MyUrl.DEFAULT_RETRIEVE_FROM_CACHE_WITH_POST);
        else if(key.equals(GET_FLOOR_PLAN)) return new MyUrl(URL_GET_FLOOR_PLAN, MyUrl.DEFAULT_CACHE_WITH_POST, MyUrl.DEFAULT_RETRIEVE_FROM_CACHE_WITH_POST);
        else if(key.equals(GET_TWITTER_FEED)) return new MyUrl(URL_GET_TWITTER_FEED, MyUrl.DEFAULT_CACHE_WITH_POST, MyUrl.DEFAULT_RETRIEVE_FROM_CACHE_WITH_POST);
        else if(key.equals(GET_NOTE)) return new MyUrl(URL_GET_NOTE, MyUrl.DEFAULT_CACHE_WITH_POST, MyUrl.DEFAULT_RETRIEVE_FROM_CACHE_WITH_POST);
        else if(key.equals(GET_CHECK_IN)) return new MyUrl(URL_GET_CHECK_IN, MyUrl.DEFAULT_CACHE_WITH_POST, MyUrl.DEFAULT_RETRIEVE_FROM_CACHE_WITH_POST);
        else if(key.equals(GET_CONVERSATION_SYSTEM)) return new MyUrl(URL_GET_CONVERSATION_SYSTEM, MyUrl.DEFAULT_CACHE_WITH_POST, MyUrl.DEFAULT_RETRIEVE_FROM_CACHE_WITH_POST);
        else if(key.equals(GET_CUSTOM_HEADER)) return new MyUrl(URL_GET_CUSTOM_HEADER, MyUrl.DEFAULT_CACHE_WITH_POST, MyUrl.DEFAULT_RETRIEVE_FROM_CACHE_WITH_POST);

        // "other" functionality
        else if(key.equals(UPLOAD)) return new MyUrl(URL_UPLOAD);
        else if(key.equals(VALIDATE)) return new MyUrl(URL_VALIDATE);
        else if(key.equals(SUBMIT_PROFILE_DETAILS)) return new MyUrl(URL_SUBMIT_PROFILE_DETAILS);
        else if(key.equals(LOGIN_NEW_ANONYMOUS_USER)) return new MyUrl(URL_LOGIN_NEW_ANONYMOUS_USER);
        else if(key.equals(CHECK_IN)) return new MyUrl(URL_CHECK_IN);
        else if(key.equals(COMMIT_USER_INPUTS)) return new MyUrl(URL_COMMIT_USER_INPUTS);
        else if(key.equals(PROJECT_CONTAINER_ASSET_ROOT)) return new MyUrl(_getProjectContainerAssetRoot());
        else if(key.equals(PUBLIC_ASSET_ROOT)) return new MyUrl(URL_PUBLIC_ASSET_ROOT);
        else if(key.equals(MOSQUITTO_BROKER)) return new MyUrl(URL_MOSQUITTO_BROKER);

        // conversation module methods
        else if(key.equals(SEND_CONVERSATION_USER_INPUT)) return new MyUrl(URL_SEND_CONVERSATION_USER_INPUT);
        else if(key.equals(GET_CONVERSATION_USER_INPUTS)) return new MyUrl(URL_GET_CONVERSATION_USER_INPUTS);
        else if(key.equals(GET_CONVERSATIONS)) return new MyUrl(URL_GET_CONVERSATIONS);
        else if(key.equals(SEND_INITIAL_MESSAGE)) return new MyUrl(URL_SEND_INITIAL_MESSAGE);
        else if(key.equals(QUERY_USERS)) return new MyUrl(URL_QUERY_USERS);
        else if(key.equals(GET_NEW_MESSAGE_USER_SUGGESTIONS)) return new MyUrl(URL_GET_NEW_MESSAGE_USER_SUGGESTIONS, MyUrl.DEFAULT_CACHE_WITH_POST, MyUrl.DEFAULT_RETRIEVE_FROM_CACHE_WITH_POST);
        else if(key.equals(GET_CHANNEL)) return new MyUrl(URL_GET_CHANNEL, MyUrl.DEFAULT_CACHE_WITH_POST, MyUrl.DEFAULT_RETRIEVE_FROM_CACHE_WITH_POST);
        else if(key.equals(SUBSCRIBE_TO_CHANNEL)) return new MyUrl(URL_SUBSCRIBE_TO_CHANNEL, MyUrl.DEFAULT_CACHE_WITH_POST, MyUrl.DEFAULT_RETRIEVE_FROM_CACHE_WITH_POST);
        else if(key.equals(CREATE_CHANNEL)) return new MyUrl(URL_CREATE_CHANNEL, MyUrl.DEFAULT_CACHE_WITH_POST, MyUrl.DEFAULT_RETRIEVE_FROM_CACHE_WITH_POST);

        // booking module methods
        else if(key.equals(GET_BOOKING_SYSTEM)) return new MyUrl(URL_GET_BOOKING_SYSTEM, MyUrl.DEFAULT_CACHE_WITH_POST, MyUrl.DEFAULT_RETRIEVE_FROM_CACHE_WITH_POST);
        else if(key.equals(GET_BOOTHS)) return new MyUrl(URL_GET_BOOTHS);
        else if(key.equals(GET_BOOTH_BOOKINGS)) return new MyUrl(URL_GET_BOOTH_BOOKINGS);
        else if(key.equals(GET_USER_BOOKINGS)) return new MyUrl(URL_GET_USER_BOOKINGS);
        else if(key.equals(CREATE_BOOKING)) return new MyUrl(URL_CREATE_BOOKING);
        else if(key.equals(CANCEL_BOOKING)) return new MyUrl(URL_CANCEL_BOOKING);
        else if(key.equals(MARK_BOOKING)) return new MyUrl(URL_MARK_BOOKING);
        else if(key.equals(SEND_ALERT)) return new MyUrl(URL_SEND_ALERT);

        // customAPIs
        else if(key.equals(BOSS_TIMER_UPDATE)) return new MyUrl(URL_GET_BOSS_TIMER_UPDATE);
        else if(key.equals(BOSS_TIMER_NOTIFY)) return new MyUrl(URL_GET_BOSS_TIMER_NOTIFY);
        else if(key.equals(BOSS_TIMER_SELECT_SERVER)) return new MyUrl(URL_GET_BOSS_TIMER_SELECT_SERVER);
        else if(key.equals(DATA_TRACKER_GET_DATA_MODULE)) return new MyUrl(URL_DATA_TRACKER_GET_DATA_MODULE);
        else if(key.equals(DATA_TRACKER_GET_LAST_DATA_ROW_HEADER)) return new MyUrl(URL_DATA_TRACKER_GET_LAST_DATA_ROW_HEADER);
        else if(key.equals(DATA_TRACKER_GET_DATA_FOR_EXPERIMENT)) return new MyUrl(URL_DATA_TRACKER_GET_DATA_FOR_EXPERIMENT);
        else if(key.equals(DATA_TRACKER_GENERATE_AND_SEND_CSV)) return new MyUrl(URL_DATA_TRACKER_GENERATE_AND_SEND_CSV);
        else if(key.equals(DATA_TRACKER_SUBMIT_DATA_ROW)) return new MyUrl(URL_DATA_TRACKER_SUBMIT_DATA_ROW);

        // other methods
        else if(key.equals(QUICK_LOG)) return new MyUrl(URL_QUICK_LOG);

        // Any key that matches none of the constants reaches this point. Callers get null rather
        // than an exception and must check for it before using the result.
        return null;
    }

    /**
     * This runs on every call for PROJECT_CONTAINER_ASSET_ROOT. It picks up whatever project
     * container id MyMemory holds at that moment, so the id has to be set before this key is
     * requested. With an id of 42 the result is the public asset root followed by
     * "core/projectcontainers/42/". The trailing slash lets callers append file paths directly.
     */
    private static String _getProjectContainerAssetRoot() {
        return URL_PUBLIC_ASSET_ROOT + "core/projectcontainers/" +
                MyMemory._getProjectContainerId() + "/";
    }

    /////////////////////////////////
    // EDIT ONLY WHEN ROOT CHANGES //
    /////////////////////////////////

    // strings
    private static String getUrlRootRoot() {
        // This chooses the server root from the environment type and may call getEnvironmentType
        // twice. Class initialization calls it three times, for URL_ROOT, URL_CUSTOM_ROOT and
        // URL_QUICK_LOG. If the type matches neither environment, the result is the literal text
        // "Invalid Development Type", and every derived address starts with it, for example
        // "Invalid Development Typeapp/main/test".
        return (MySwitches.getEnvironmentType() == MySwitches.ENVIRONMENT_DEVELOPMENT) ? "http://dev.app.example/" :
                (MySwitches.getEnvironmentType() == MySwitches.ENVIRONMENT_PRODUCTION) ? "https://app.example/" :
                        "Invalid Development Type";
    }

    // mosquitto broker
    private static String getMosquittoUrl() {
        // This uses the same environment test as the server root. Development gets a plain tcp
        // address on port 1883, and production gets an ssl address on port 8883 at a separate
        // host. Any other type yields the same fallback text, which ends up stored in
        // URL_MOSQUITTO_BROKER.
        return (MySwitches.getEnvironmentType() == MySwitches.ENVIRONMENT_DEVELOPMENT) ? "tcp://dev.app.example:1883" :
                (MySwitches.getEnvironmentType() == MySwitches.ENVIRONMENT_PRODUCTION) ? "ssl://mqtt.app.example:8883" :
                        "Invalid Development Type";
    }

}
