/*
 * Holds one site entry as the server sends it, with plain fields, getters and setters and no logic
 * of its own. Yafte builds one by passing a list element through Gson, which fills each field from
 * the JSON key with exactly its name: "id" in lower case, the others capitalised, such as "Title"
 * or "LastLoginDate".
 */
package loginto.sajjadyosefi.ir.classes.Model;

public class TimelineItem extends TubelessObject {
    private String id;

    private String Title;
    private String Address;
    private String Description;
    private String AdminName;
    private String AdminMobile;
    private String CategoryID;
    /**
     * Stays 0 when the JSON has no LoginCount key.
     */
    private int LoginCount;
    /**
     * Stays false when the JSON has no AddedAuto key.
     */
    private boolean AddedAuto;
    /**
     * Dates are kept as the server's text, and Yafte shows them on screen unchanged.
     */
    private String JoinDate;
    private String LastLoginDate;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getDescription() {
        return Description;
    }

    public String getJoinDate() {
        return JoinDate;
    }

    public void setJoinDate(String joinDate) {
        JoinDate = joinDate;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getAdminName() {
        return AdminName;
    }

    public void setAdminName(String adminName) {
        AdminName = adminName;
    }

    public String getAdminMobile() {
        return AdminMobile;
    }

    public void setAdminMobile(String adminMobile) {
        AdminMobile = adminMobile;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    public int getLoginCount() {
        return LoginCount;
    }

    public void setLoginCount(int loginCount) {
        LoginCount = loginCount;
    }

    public boolean isAddedAuto() {
        return AddedAuto;
    }

    public void setAddedAuto(boolean addedAuto) {
        AddedAuto = addedAuto;
    }

    public String getLastLoginDate() {
        return LastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        LastLoginDate = lastLoginDate;
    }
}
