/*
 * Carries a server reply that holds either a list of site entries or a single one; Yafte parses
 * the properties reply into it and reads getSite().
 */
package loginto.sajjadyosefi.ir.classes.Model;

import java.util.ArrayList;
import java.util.List;

import loginto.sajjadyosefi.ir.classes.Model.Response.ServerResponseBase;

public class TimelineListResponse extends ServerResponseBase {
    List<TimelineItem> siteList;
    /**
     * Gson calls this no-arg constructor, so a reply without "site" or "siteList" leaves an empty
     * item or an empty list here rather than null.
     */
    public TimelineListResponse() {
        siteList = new ArrayList<TimelineItem>();
        site = new TimelineItem();
    }

    public TimelineItem getSite() {
        return site;
    }

    public void setSite(TimelineItem site) {
        this.site = site;
    }

    TimelineItem site;

    public List<TimelineItem> getSiteList() {
        return siteList;
    }

    public void setSiteList(List<TimelineItem> siteList) {
        this.siteList = siteList;
    }
}
