/*
 * Request body holding three settings flags, on top of the base request fields.
 */
package loginto.sajjadyosefi.ir.classes.Model.Request;

public class UpdateRequest extends  Request {
    private boolean DoubleCheck ;
    private boolean AutoAdd ;
    private boolean ReciveNotifs ;

    /**
     * Only auto-add and notification receipt are taken here; DoubleCheck stays false until
     * setDoubleCheck is called.
     */
    public UpdateRequest(boolean autoAdd, boolean reciveNotifs) {
        AutoAdd = autoAdd;
        ReciveNotifs = reciveNotifs;
    }

    public boolean isDoubleCheck() {
        return DoubleCheck;
    }

    public void setDoubleCheck(boolean doubleCheck) {
        DoubleCheck = doubleCheck;
    }

    public boolean isAutoAdd() {
        return AutoAdd;
    }

    public void setAutoAdd(boolean autoAdd) {
        AutoAdd = autoAdd;
    }

    public boolean isReciveNotifs() {
        return ReciveNotifs;
    }

    public void setReciveNotifs(boolean reciveNotifs) {
        ReciveNotifs = reciveNotifs;
    }
}
