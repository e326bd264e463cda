package loginto.sajjadyosefi.ir.classes.utility;

import loginto.sajjadyosefi.ir.classes.Model.Request.GetNotificationRequest;

public class utility {
    public static String EnglishNumbersToArabicNumber(String input) {

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            // Character.isDigit is true for Unicode digits as well as ASCII ones, so non-ASCII
            // digits also reach the checks below.
            if (Character.isDigit(input.charAt(i))) {

                if (( "" + input.charAt(i)).equals("0")) {
                    builder.append("\u06f0");
                }
                if (( "" + input.charAt(i)).equals("1")) {
                    builder.append("\u06f1");
                }
                if (( "" + input.charAt(i)).equals("2")) {

                    builder.append("\u06f2");
                }
                if (( "" + input.charAt(i)).equals("3")) {

                    builder.append("\u06f3");
                }
                if (( "" + input.charAt(i)).equals("4")||( "" + input.charAt(i)).equals("\u06f4")) {

                    builder.append("\u06f4");
                }
                if (( "" + input.charAt(i)).equals("5")) {

                    builder.append("\u06f5");
                }
                if (( "" + input.charAt(i)).equals("6")) {

                    builder.append("\u06f6");
                }
                if (( "" + input.charAt(i)).equals("7")) {

                    builder.append("\u06f7");
                }
                if (( "" + input.charAt(i)).equals("8")) {

                    builder.append("\u06f8");
                }
                if (( "" + input.charAt(i)).equals("9")) {

                    builder.append("\u06f9");
                }
            } else {

                // Letters, separators and every other non-digit are copied as they are.
                builder.append(input.charAt(i));
            }

        }
        return builder.toString();
    }

    /**
     * Sets only the id. Paging, language and type keep their zero or null defaults, and the base
     * fields are filled at construction, including the Android id read through the global context.
     */
    public GetNotificationRequest prepareRequestForGetNotification(String GetNotificationId) {
        GetNotificationRequest getNotificationRequest=new GetNotificationRequest();
        getNotificationRequest.setID(GetNotificationId );
        return getNotificationRequest;
    }
}
