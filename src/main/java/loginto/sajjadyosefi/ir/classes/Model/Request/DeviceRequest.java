/*
 * Carries the identity and build details that the phone sends when it registers, together with its
 * push token. The constructor is the only way to set the values, since no accessors exist.
 */
package loginto.sajjadyosefi.ir.classes.Model.Request;

/**
 * What the phone tells the server when it registers: its Android ID, build details and push token.
 */
public class DeviceRequest {
    private String AndroidId;
    private String Serial;
    private String Model;
    private String BuildId;
    private String Release;
    private int SdkInt;
    private String Manufacturer;
    private String Brand;
    private String Board;
    private String Display;
    private String Token;

    /**
     * Each argument is stored unchanged; nothing here checks for null or empty values.
     */
    public DeviceRequest(String androidId, String serial, String model, String buildId, String release, int sdkInt,
                         String manufacturer, String brand, String board, String display, String token) {
        AndroidId = androidId;
        Serial = serial;
        Model = model;
        BuildId = buildId;
        Release = release;
        SdkInt = sdkInt;
        Manufacturer = manufacturer;
        Brand = brand;
        Board = board;
        Display = display;
        Token = token;
    }
}
