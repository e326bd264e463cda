package loginto.sajjadyosefi.ir.classes.Model.Request;

/**
 * Request that adds only SiteId to the shared Request fields.
 */
public class SitePropertiesRequest extends Request {
    private String SiteId;

    public String getSiteId() {
        return SiteId;
    }

    public void setSiteId(String siteId) {
        SiteId = siteId;
    }
}
