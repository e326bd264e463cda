/*
 * Converts a Gregorian date, by default the current one, into a Persian (Solar Hijri) year, month
 * and day and formats it as text. Each formatting method builds a fresh SolarCalendar, whose
 * constructor computes its fields at once from a java.util.Date. The method then pads month and
 * day with String.format under a locale that getLocaleFromString resolves. SolarCalendar also sets
 * a month name and a weekday name from switch tables. No state is kept between calls.
 */
package loginto.sajjadyosefi.ir.classes.utility;

import java.util.Date;
import java.util.Locale;

public class DateConverterSjd {
    /**
     * Builds "year/MM/dd" for today. The year goes through String.valueOf and is never padded or
     * localized; month and day are zero-padded to two digits, so month 1, day 5 of 1402 gives
     * "1402/01/05".
     */
    public  String getCurrentShamsidate(){
        Locale locale = new Locale("en_US");
        SolarCalendar solarCalendar=new SolarCalendar();
        return  String .valueOf(solarCalendar.year)+"/"+  String.format(locale, "%02d", solarCalendar.month)+"/"+  String.format(locale, "%02d", solarCalendar.date);
    }
    /**
     * Same layout as the no-argument version, but the caller's locale string controls month and
     * day formatting. If getLocaleFromString returns null, String.format applies no localization.
     */
    public String getCurrentShamsidate(String strLocal){
        Locale locale = getLocaleFromString(strLocal);
        SolarCalendar solarCalendar=new SolarCalendar();
        return  String .valueOf(solarCalendar.year)+"/"+  String.format(locale, "%02d", solarCalendar.month)+"/"+  String.format(locale, "%02d", solarCalendar.date);
    }

    /**
     * Returns only "year/MM" for today, for example "1402/07", and drops the day.
     */
    public  String getCurrentShamsidateModel(String strLocal){
        Locale locale = getLocaleFromString(strLocal);
        SolarCalendar solarCalendar=new SolarCalendar();
        return  String .valueOf(solarCalendar.year)+"/"+  String.format(locale, "%02d", solarCalendar.month);
    }

    /**
     * Turns strings such as "fa", "fa_IR" or "default" into a Locale. A null input returns null.
     */
    public Locale getLocaleFromString(String localeString) {
        if (localeString == null) {
            return null;
        }
        // The limit of three keeps any further underscores in the third part, so "a_b_c_d" gives
        // the variant "c_d". An empty or blank string yields one empty part, and so the root-like
        // Locale("", "").
        String[] localeValues = localeString.trim().split("_", 3);
        // The check is trimmed and case-insensitive, so " DEFAULT " also returns the device's
        // default locale.
        if (localeString.trim().toLowerCase().equals("default")) {
            return Locale.getDefault();
        } else if (localeValues.length == 1) {
            return new Locale(localeValues[0], "");
        } else if (localeValues.length == 2) {
            return new Locale(localeValues[0], localeValues[1]);
        } else if (localeValues.length == 3) {
            return new Locale(localeValues[0], localeValues[1], localeValues[2]);
        } else {
            return null;
        }
    }

    /**
     * Computes the solar year, month (1 to 12) and day from a Date as soon as it is constructed.
     * The fields are package-private, so only code in this package reads the numeric results.
     */
    public static class SolarCalendar {
        public String strWeekDay = "";
        public String strMonth = "";
        /**
         * During the calculation this field first holds a day of the year, then a day within the
         * solar month.
         */
        int date;
        int month;
        int year;

        public SolarCalendar() {
            Date AD = new Date();
            calcSolarCalendar(AD);
        }

        public SolarCalendar(Date AD) {
            calcSolarCalendar(AD);
        }

        /**
         * Finds the Gregorian day of the year and shifts it by the offset of the solar new year.
         * In the first 186 days after that new year, months have 31 days; later months have 30.
         * Days before the new year fall into months 10 to 12 of the previous solar year.
         */
        private void calcSolarCalendar(Date ThisDay) {
            int ii1 = 0, ii2 = 0;
            int gy2 = 0, gm2 = 0, gd2 = 0;
            // Date's year is counted from 1900 and its month from 0, so both are moved to calendar
            // values here.
            int y = ThisDay.getYear() + 1900;
            int m = ThisDay.getMonth() + 1;
            int d = ThisDay.getDate();
            int wd = ThisDay.getDay();
            // Cumulative day counts before each Gregorian month in a 365-day year. For example,
            // March starts after 59 days.
            int doy_g[] = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
            // The same counts for a 366-day year, where February has 29 days, so March starts
            // after 60.
            int doy_j[] = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};
            gy2 = y;
            gm2 = m;
            gd2 = d;
            // A leap year is chosen only by divisibility by four. Each branch uses the matching
            // table and its own new-year offset.
            if (((gy2) % 4) != 0) {
                this.date = (doy_g[gm2 - 1] + gd2);
                // Day 80 of the year marks the solar new year in this branch. For 2023-03-21, 59 +
                // 21 = 80, minus 79 gives 1, so the result is month 1, day 1, year 2023 - 621 =
                // 1402.
                if (this.date > 79) {
                    this.date = date - 79;
                    // The first six solar months hold 6 × 31 = 186 days. Day 186 gives 186 % 31 =
                    // 0, so the else branch sets month 6, day 31.
                    if (this.date <= 186) {
                        if ((this.date % 31) != 0) {
                            // A non-zero remainder is the day within the next month. For example,
                            // day 40 gives month 2, day 9.
                            this.month = ((this.date / 31) + 1);
                            this.date = (this.date % 31);
                        } else {
                            this.month = (this.date / 31);
                            this.date = 31;
                        }
                        this.year = gy2 - 621;
                    } else {
                        // Removes the six 31-day months before counting 30-day months. For
                        // example, 216 - 186 = 30 divides evenly, so month 30/30 + 6 = 7 and day
                        // 30 are set.
                        this.date = (this.date - 186);
                        if ((this.date % 30) != 0) {
                            this.month = ((this.date / 30) + 7);
                            this.date = (this.date % 30);
                        } else {
                            this.month = ((this.date / 30) + 6);
                            this.date = 30;
                        }
                        this.year = gy2 - 621;
                    }
                } else {
                    // Before the new year, the day of the year is pushed forward into the last
                    // three months of the previous solar year. The offset is 11 instead of 10 only
                    // when the year is after 1996 and leaves remainder 1 when divided by four. For
                    // 2023-01-01, 1 + 10 = 11, so month 10, day 11, year 1401.
                    ii1 = ((gy2 > 1996) && ((gy2) % 4) == 1) ? 11 : 10;
                    this.date = date + ii1;
                    if ((this.date % 30) != 0) {
                        this.month = ((this.date / 30) + 10);
                        this.date = (this.date % 30);
                    } else {
                        this.month = ((this.date / 30) + 9);
                        this.date = 30;
                    }
                    // This is 622 rather than 621 because these days belong to the solar year that
                    // began in the previous Gregorian year.
                    this.year = gy2 - 622;
                }
            } else {
                // The 366-day table is used here, so days after February already include February
                // 29.
                this.date = (doy_j[gm2 - 1] + gd2);
                // The new-year threshold is 80 before 1996 and 79 afterwards. For 2024-03-20, 60 +
                // 20 = 80 exceeds 79, which gives month 1, day 1, year 2024 - 621 = 1403.
                ii2 = (gy2 < 1996) ? 80 : 79;
                if (this.date > ii2) {
                    this.date = this.date - ii2;
                    if (this.date <= 186) {
                        if ((this.date % 31) != 0) {
                            this.month = ((this.date / 31) + 1);
                            this.date = (this.date % 31);
                        } else {
                            this.month = (this.date / 31);
                            this.date = 31;
                        }
                        this.year = gy2 - 621;
                    } else {
                        this.date = this.date - 186;
                        if ((this.date % 30) != 0) {
                            this.month = ((this.date / 30) + 7);
                            this.date = (this.date % 30);
                        } else {
                            this.month = ((this.date / 30) + 6);
                            this.date = 30;
                        }
                        this.year = gy2 - 621;
                    }
                } else {
                    // In this branch the shift before the new year is always 10. For 2024-01-01, 1
                    // + 10 = 11 gives month 10, day 11, year 1402.
                    this.date = this.date + 10;
                    if ((this.date % 30) != 0) {
                        this.month = ((this.date / 30) + 10);
                        this.date = (this.date % 30);
                    } else {
                        this.month = ((this.date / 30) + 9);
                        this.date = 30;
                    }
                    this.year = gy2 - 622;
                }
            }
            // strMonth is chosen by the computed month number. It stays empty if no case matches.
            switch (this.month) {
                case 1:
                    this.strMonth = "\u0641\u0631\u0648\u0631\u062f\u064a\u0646";
                    break;
                case 2:
                    this.strMonth = "\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a";
                    break;
                case 3:
                    this.strMonth = "\u062e\u0631\u062f\u0627\u062f";
                    break;
                case 4:
                    this.strMonth = "\u062a\u064a\u0631";
                    break;
                case 5:
                    this.strMonth = "\u0645\u0631\u062f\u0627\u062f";
                    break;
                case 6:
                    this.strMonth = "\u0634\u0647\u0631\u064a\u0648\u0631";
                    break;
                case 7:
                    this.strMonth = "\u0645\u0647\u0631";
                    break;
                case 8:
                    this.strMonth = "\u0622\u0628\u0627\u0646";
                    break;
                case 9:
                    this.strMonth = "\u0622\u0630\u0631";
                    break;
                case 10:
                    this.strMonth = "\u062f\u064a";
                    break;
                case 11:
                    this.strMonth = "\u0628\u0647\u0645\u0646";
                    break;
                case 12:
                    this.strMonth = "\u0627\u0633\u0641\u0646\u062f";
                    break;
            }
            // The weekday comes from Date.getDay, where 0 is Sunday and 6 is Saturday. strWeekDay
            // stays empty if no case matches.
            switch (wd) {
                case 0:
                    this.strWeekDay = "\u064a\u06a9\u0634\u0646\u0628\u0647";
                    break;
                case 1:
                    this.strWeekDay = "\u062f\u0648\u0634\u0646\u0628\u0647";
                    break;
                case 2:
                    this.strWeekDay = "\u0633\u0647 \u0634\u0646\u0628\u0647";
                    break;
                case 3:
                    this.strWeekDay = "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647";
                    break;
                case 4:
                    this.strWeekDay = "\u067e\u0646\u062c \u0634\u0646\u0628\u0647";
                    break;
                case 5:
                    this.strWeekDay = "\u062c\u0645\u0639\u0647";
                    break;
                case 6:
                    this.strWeekDay = "\u0634\u0646\u0628\u0647";
                    break;
            }

        }
    }
}
