/*
 * Request body for fetching notifications: an item id, paging values, a language, a title id and a
 * type id, on top of the base request fields. The object is filled only through setters after the
 * empty constructor.
 */
package loginto.sajjadyosefi.ir.classes.Model.Request;

public class GetNotificationRequest extends Request {
        private String ID;
        /**
         * Paging starts at zero for both page size and page index until a caller sets them.
         */
        private  int pagesize=0,pageindex=0;
        /**
         * Stays null unless setLanguage is called.
         */
        private String language=null ;
        private String NotificationTitleID;
        /**
         * Defaults to zero when no type is chosen.
         */
        private  int typeid=0;

        public GetNotificationRequest() {

        }
        public String getID() {
            return ID;
        }
        public int getPagesize() {
            return pagesize;
        }

        public int getPageindex() {
            return pageindex;
        }

        public String getLanguage() {
            return language;
        }
        public void setID(String ID) {
            this.ID = ID;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }
        public void setPageindex(int pageindex) {
            this.pageindex = pageindex;
        }
        public void setLanguage(String  language) {
            this.language = language;
        }

    public String getNotificationTitleID() {
            return NotificationTitleID;
        }

        public void setNotificationTitleID(String notificationTitleID) {
            NotificationTitleID = notificationTitleID;
        }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }
}
