/*
 * Holds only an integer type, which can be set but not read.
 */
package loginto.sajjadyosefi.ir.classes.Model;

public class TubelessObject {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
