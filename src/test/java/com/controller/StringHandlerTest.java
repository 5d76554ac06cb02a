/*
 * Pins StringHandler's behaviour with fixed inputs and expected outputs: MD5 digests of text and
 * files, hex conversion, date formats and string helpers that accept null.
 */
package com.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StringHandlerTest {

    @Test
    public void hashesTextAndFilesAndConvertsHex() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringHandler.md5("abc"));
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", StringHandler.md5("中文"));
        // The 16-character form is the middle of the 32-character digest: characters 8 to 23 of
        // the abc digest.
        assertEquals("3cd24fb0d6963f7d", StringHandler.md5To16("abc"));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "abc.txt");
        Files.write(file.toPath(), "abc".getBytes("UTF-8"));
        // A file's digest equals the digest of the same bytes given as text.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringHandler.md5(file));
        // A missing file yields a fixed digest instead of an exception.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", StringHandler.md5(new File(file.getParentFile(), "missing")));

        byte[] bytes = {0, 15, 16, (byte) 0xab, (byte) 0xff};
        // Each byte becomes two lower-case digits, so 0 is 00 and 15 is 0f; hexToBytes also
        // accepts upper case.
        assertEquals("000f10abff", StringHandler.bytesToHex(bytes));
        assertArrayEquals(bytes, StringHandler.hexToBytes("000f10ABff"));
        assertEquals("", StringHandler.bytesToHex(null));
    }

    @Test
    public void textRules() {
        assertEquals("0075", StringHandler.insert("7", 3, 5));
        assertEquals("0-07", StringHandler.insert("7", -1, "-"));
        assertEquals("1.50", StringHandler.format(Locale.US, "%.2f", 1.5));

        // Built in the default time zone, so the expected strings hold only if the formatters use
        // that zone too.
        long date = new GregorianCalendar(2020, Calendar.AUGUST, 4, 16, 5, 9).getTimeInMillis();
        assertEquals("20200804_160509", StringHandler.formatDate(date));
        assertEquals("2020/08/04 16:05", StringHandler.formatShopDate(date));
        assertEquals("2020-08-04 16:05", StringHandler.formatEventDate(date));
        assertEquals("20-08-04", StringHandler.formatDateYear(date));
        assertEquals("2020/08/04", StringHandler.formatSlashDate(date));

        assertEquals("a-c", StringHandler.replace("abc", "b", "-"));
        assertEquals("ac", StringHandler.replace("abc", "b"));
        assertNull(StringHandler.replace(null, "b"));
        assertTrue(StringHandler.equals("a", "a"));
        // The text "null" counts as empty, so two of them are not equal and defVal replaces it.
        assertFalse(StringHandler.equals("null", "null"));
        assertTrue(StringHandler.isEmpty("null"));
        assertEquals("", StringHandler.trim(null));
        assertEquals("a", StringHandler.trim(" a "));
        assertEquals("-", StringHandler.defVal("null", "-"));
        assertEquals("x", StringHandler.defVal("x", "-"));
        // reduce removes every piece given, and a null source gives an empty string.
        assertEquals("ac", StringHandler.reduce("a-b-c", "-", "b"));
        assertEquals("", StringHandler.reduce(null, "a"));

        assertEquals(12, StringHandler.str2Int("12"));
        // Text that can't be parsed gives 0, or the default passed in.
        assertEquals(0, StringHandler.str2Int("x"));
        assertEquals(-1, StringHandler.str2Int("", -1));
        // initial upper-cases only the first letter, and lowercase lower-cases only the first
        // letter.
        assertEquals("Abc", StringHandler.initial("abc"));
        assertEquals("aBC", StringHandler.lowercase("ABC"));
        assertEquals("ABC", StringHandler.upper("abc"));
        assertEquals("abc", StringHandler.lower("ABC"));
        assertNull(StringHandler.upper(null));
        // string joins the elements' string forms with nothing between them, and a null list gives
        // null.
        assertEquals("a1", StringHandler.string(Arrays.asList("a", 1)));
        assertNull(StringHandler.string(null));
    }
}
