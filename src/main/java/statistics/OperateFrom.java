package statistics;

/**
 * The screens a recharge starts from (the caller's "operatefrom"), by the statistics' entry groups.
 */
public class OperateFrom {
    public static final String EXT_ONE_FIRST = "ReaderActivity";
    public static final String EXT_ONE_SECOND = "ReaderCatelogActivity";
    public static final String EXT_TWO = "MainPersonalFragment";
    public static final String EXT_THREE = "PersonAccountActivity";
    public static final String EXT_FOUR = "VipOpenActivity";
    public static final String EXT_FIVE = "StoreActivity";
    public static final String EXT_SEVEN = "WebViewActivity";
    public static final String EXT_EIGHT = "CenterDetailActivity";
}
