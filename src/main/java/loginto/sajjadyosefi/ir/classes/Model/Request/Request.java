/*
 * Base class for every request body here: IP, user id, a redirect flag, two tokens and the
 * device's Android id, which subclasses inherit. The Gson annotations only rename the two token
 * fields in JSON. The Android id is read once, when the object is constructed.
 */
package loginto.sajjadyosefi.ir.classes.Model.Request;

import com.google.gson.annotations.SerializedName;

import loginto.sajjadyosefi.ir.classes.Global;
import loginto.sajjadyosefi.ir.classes.utility.DeviceUtil;

public class Request {
    private String IP ;
    private String UserID;
    private boolean redirectToNotconnect;
    /**
     * Gson writes and reads the two token fields under these opaque keys instead of their field
     * names. Both tokens start as null.
     */
    @SerializedName("ub1e6d0e_00d5_4934_bbc1_0de5de92725d")
    private String userToken=null;
    @SerializedName("pa369647_2eb2_469d_b894_09ad85a0e347")
    private String appToken =null;
    /**
     * The field initializer runs on every construction, including each subclass's, and
     * dereferences Global.mContext through DeviceUtil.GetAndroidId. That context must therefore be
     * set before any request object is built.
     */
    private String androidid= DeviceUtil.GetAndroidId(Global.mContext);

    public String getAndroidid() {
        return androidid;
    }

    public String getIP() {
        return IP;
    }

    public String getUserID() {
        return UserID;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public boolean isRedirectToNotconnect() {
        return redirectToNotconnect;
    }

    public void setRedirectToNotconnect(boolean redirectToNotconnect) {
        this.redirectToNotconnect = redirectToNotconnect;
    }
}
