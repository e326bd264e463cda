/*
 * Holds a numeric status code and a message. Its fields are package-private, so code in the same
 * package can also read them directly, and the class is Serializable.
 */
package loginto.sajjadyosefi.ir.classes.Model.Response;

import java.io.Serializable;

public class ServerStatus implements Serializable {
    int Code;
    String Message;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }


    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
