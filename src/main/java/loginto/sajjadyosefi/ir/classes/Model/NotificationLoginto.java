/*
 * Holds one decoded push message. Title and message are public fields with accessors. Type has a
 * getter but no setter, so no call in this class can change it. The capitalised Sid field matches
 * the Sid key that pushes carry.
 */
package loginto.sajjadyosefi.ir.classes.Model;

/**
 * A push message from the server. Type 101 and 102 are messages; any other type is a login request.
 */
public class NotificationLoginto {
    public String title;
    public String message;
    private int type;
    private String Sid;
    private String adminMessage;
    /**
     * This is kept as text; FingerActivity shows it after the last_login label.
     */
    private String lastLogin;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getSid() {
        return Sid;
    }

    public void setSid(String sid) {
        Sid = sid;
    }

    public String getAdminMessage() {
        return adminMessage;
    }

    public void setAdminMessage(String adminMessage) {
        this.adminMessage = adminMessage;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }
}
