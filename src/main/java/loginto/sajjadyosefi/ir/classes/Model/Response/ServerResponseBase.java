package loginto.sajjadyosefi.ir.classes.Model.Response;

/**
 * Base of every server answer: TubelessException carries the status code and message.
 */
public class ServerResponseBase {
    ServerStatus TubelessException;

    public ServerStatus getTubelessException() {
        return TubelessException;
    }
}
