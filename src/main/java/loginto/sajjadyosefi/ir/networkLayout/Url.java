/*
 * Holds the default server base address and the path segments that LogintoRestApi appends after
 * its FINGER_API prefix.
 */
package loginto.sajjadyosefi.ir.networkLayout;

public class Url {
    public static final String Suffix = "";

    /**
     * Default base URL. RetrofitHelper uses it only when the loginto.server system property is
     * unset.
     */
    public static final String REST_API_IP_ADDRESS = "http://test.example";
    public static final String NEW_USER_LOGIN = "registerLogin";
    public static final String SITE_LIST = "logedInSites";
    public static final String SITE_PROPERTIES = "siteProperies";
    public static final String APPLY_LOGIN = "veryfi";
    public static final String REMOVE_LOGEDINSITES = "removeMyLogin";
    /**
     * Used by both upload and removeAvatar in LogintoRestApi, so both post to the same path.
     */
    public static final String upload="60_DFFE74BA-56C7-4E39-B151-657C095251CF";
    public static final String notificationRequest="57_0CD0970E-0747-4280-A06F-82886933CA18";
    public static final String updateSettings="updateSettings";
}
