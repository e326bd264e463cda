/*
 * Request body that carries a session id, with Sid as its only field, alongside all the base
 * request fields.
 */
package loginto.sajjadyosefi.ir.classes.Model.Request;

public class ApplyLoginRequest  extends  Request {
    private String Sid;

    public String getSid() {
        return Sid;
    }

    public void setSid(String sid) {
        Sid = sid;
    }
}
