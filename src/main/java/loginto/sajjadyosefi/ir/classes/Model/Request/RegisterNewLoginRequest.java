/*
 * Request body that adds one site address string to the base request fields.
 */
package loginto.sajjadyosefi.ir.classes.Model.Request;

public class RegisterNewLoginRequest extends Request {
    private String SiteAddress ;

    public String getSiteAddress() {
        return SiteAddress;
    }

    public void setSiteAddress(String siteAddress) {
        SiteAddress = siteAddress;
    }
}
