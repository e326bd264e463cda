/*
 * Unit checks for standalone helpers: Persian digits in the custom text views, English-to-Persian
 * digit conversion, the AES helper used for pushes, the Gregorian-to-solar date converter, locale
 * parsing and the JSON date adapter. CustomizedTextView reads the default locale when text is set.
 * Tests that change that locale therefore rely on restoreLocale to put it back after each test.
 */
package loginto.sajjadyosefi.ir.classes.utility;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import loginto.sajjadyosefi.ir.classes.EncryptionHelper;
import loginto.sajjadyosefi.ir.classes.view.CustomizedTextView;
import loginto.sajjadyosefi.ir.classes.view.IcomoonTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Locale locale = Locale.getDefault();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restoreLocale() {
        // Without this, a Persian default would carry over into later tests.
        Locale.setDefault(locale);
    }

    @Test
    public void textViewsShowPersianDigitsUnderAPersianLocaleInTheirFonts() {
        Locale.setDefault(Locale.ENGLISH);
        CustomizedTextView date = new CustomizedTextView(context);
        date.setText("1399/12/30 10:15");
        // Under an English locale, digits stay as typed.
        assertEquals("1399/12/30 10:15", date.getText().toString());

        Locale.setDefault(new Locale("fa"));
        date.setText("1399/12/30 10:15");
        assertEquals("\u06f1\u06f3\u06f9\u06f9/\u06f1\u06f2/\u06f3\u06f0 \u06f1\u06f0:\u06f1\u06f5", date.getText().toString());
        // The font family is reported as the typeface's asset path.
        assertEquals("fonts/IRANSansMobile.ttf", shadowOf(date.getTypeface()).getFontDescription().getFamilyName());
        // Null text shows as an empty string.
        date.setText(null);
        assertEquals("", date.getText().toString());

        IcomoonTextView icon = new IcomoonTextView(context);
        icon.setText("x");
        assertEquals("fonts/icomoon.ttf", shadowOf(icon.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void englishDigitsBecomePersianAndOtherCharactersStay() {
        // Each digit here maps to its Persian form. Letters, spaces, the colon, the hyphen and the
        // final non-Latin letter are unchanged.
        assertEquals("Tel: \u06f0\u06f1\u06f2\u06f3-\u06f5\u06f6\u06f7\u06f8\u06f9 \u0622", utility.EnglishNumbersToArabicNumber("Tel: 0123-56789 \u0622"));
    }

    @Test
    public void encryptWritesAesCbcWithTheKeyAsIvAndDecryptReadsItBackOnlyWithThatKey() throws Exception {
        EncryptionHelper helper = new EncryptionHelper();
        String sealed = helper.encrypt("sid-42 \u0633\u0644\u0627\u0645", "123");

        // The key's UTF-8 bytes, zero-padded to 16, give a 128-bit AES key, and the same bytes
        // serve as the IV. For example, 123 gives three bytes followed by 13 zeros.
        byte[] key = Arrays.copyOf("123".getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        // The MIME decoder tolerates any line breaks in the Base64 text.
        assertEquals("sid-42 \u0633\u0644\u0627\u0645", new String(cipher.doFinal(Base64.getMimeDecoder().decode(sealed)), StandardCharsets.UTF_8));

        assertEquals("sid-42 \u0633\u0644\u0627\u0645", helper.decrypt(sealed, "123"));
        // A different key throws here rather than returning garbled text.
        assertThrows(GeneralSecurityException.class, () -> helper.decrypt(sealed, "1234"));
    }

    @Test
    public void solarCalendarTurnsTheYearOnTheSolarNewYearAndKnowsLeapYears() {
        // These pairs fall on either side of the solar new year in two successive years. In the
        // leap year the new year comes one Gregorian day earlier, so the same autumn day maps to
        // day 9 in one year and day 10 in the next.
        assertSolar(2023, 3, 20, 1401, 12, 29);
        assertSolar(2023, 3, 21, 1402, 1, 1);
        // Days in early January still belong to the previous solar year.
        assertSolar(2023, 1, 1, 1401, 10, 11);
        assertSolar(2023, 10, 1, 1402, 7, 9);
        assertSolar(2024, 3, 19, 1402, 12, 29);
        assertSolar(2024, 3, 20, 1403, 1, 1);
        assertSolar(2024, 10, 1, 1403, 7, 10);
        assertSolar(2021, 1, 1, 1399, 10, 12);
        // The Date arguments use the same 1900-based year and zero-based month as assertSolar, and
        // name the first day of a solar year as checked above.
        DateConverterSjd.SolarCalendar newYear = new DateConverterSjd.SolarCalendar(new Date(123, 2, 21));
        assertEquals("\u0641\u0631\u0648\u0631\u062f\u064a\u0646", newYear.strMonth);
        assertEquals("\u0633\u0647 \u0634\u0646\u0628\u0647", newYear.strWeekDay);
    }

    private static void assertSolar(int year, int month, int day, int solarYear, int solarMonth, int solarDay) {
        // The deprecated Date constructor takes years since 1900 and a zero-based month, hence the
        // offsets.
        DateConverterSjd.SolarCalendar solar = new DateConverterSjd.SolarCalendar(new Date(year - 1900, month - 1, day));
        // Comparing one joined string shows all three parts when an assertion fails.
        assertEquals(solarYear + "/" + solarMonth + "/" + solarDay, solar.year + "/" + solar.month + "/" + solar.date);
    }

    @Test
    public void localesAreReadFromLanguageCountryAndVariant() {
        DateConverterSjd converter = new DateConverterSjd();
        // Null input gives null rather than a default locale.
        assertNull(converter.getLocaleFromString(null));
        assertEquals(new Locale("fa", ""), converter.getLocaleFromString("fa"));
        assertEquals(new Locale("fa", "IR"), converter.getLocaleFromString("fa_IR"));
        // Only the first two underscores split the string; the rest, underscore included, stays in
        // the variant.
        assertEquals(new Locale("en", "US", "POSIX_X"), converter.getLocaleFromString("en_US_POSIX_X"));
        // Surrounding spaces are ignored, and the word Default maps to the JVM's default locale.
        assertEquals(Locale.getDefault(), converter.getLocaleFromString(" Default "));
    }

    @Test
    public void jsonDatesAreReadFromTheirMilliseconds() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new JsonDateDeserializer()).create();
        // The number between /Date( and )/ is read as epoch milliseconds.
        assertEquals(new Date(1500000000000L), gson.fromJson("\"/Date(1500000000000)/\"", Date.class));
        // A time-zone offset after the number is not parsed, so reading the number throws
        // NumberFormatException.
        assertThrows(NumberFormatException.class, () -> gson.fromJson("\"/Date(1500000000000+0330)/\"", Date.class));
    }
}
