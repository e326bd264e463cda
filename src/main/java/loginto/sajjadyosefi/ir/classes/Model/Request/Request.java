package loginto.sajjadyosefi.ir.classes.Model.Request;

import loginto.sajjadyosefi.ir.classes.Global;
import loginto.sajjadyosefi.ir.classes.utility.DeviceUtil;

/**
 * Base of every request body. Each construction reads the Android ID through Global.mContext, so
 * that context must be set before any request or subclass is created.
 */
public class Request {
    private String IP ;
    private String UserID;
    private boolean redirectToNotconnect;
    /**
     * Both of these start as null and change only through their setters.
     */
    private String ub1e6d0e_00d5_4934_bbc1_0de5de92725d=null;
    private String pa369647_2eb2_469d_b894_09ad85a0e347 =null;
    /**
     * Read once per instance at construction, not when the request is sent.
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

    public String getUb1e6d0e_00d5_4934_bbc1_0de5de92725d() {
        return ub1e6d0e_00d5_4934_bbc1_0de5de92725d;
    }

    public void setUb1e6d0e_00d5_4934_bbc1_0de5de92725d(String ub1e6d0e_00d5_4934_bbc1_0de5de92725d) {
        this.ub1e6d0e_00d5_4934_bbc1_0de5de92725d = ub1e6d0e_00d5_4934_bbc1_0de5de92725d;
    }

    public String getPa369647_2eb2_469d_b894_09ad85a0e347() {
        return pa369647_2eb2_469d_b894_09ad85a0e347;
    }

    public void setPa369647_2eb2_469d_b894_09ad85a0e347(String pa369647_2eb2_469d_b894_09ad85a0e347) {
        this.pa369647_2eb2_469d_b894_09ad85a0e347 = pa369647_2eb2_469d_b894_09ad85a0e347;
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
