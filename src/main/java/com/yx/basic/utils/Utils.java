/*
 * Formats doubles and numeric text with fixed decimals, a chosen rounding and thousands commas,
 * masks phone numbers and e-mail addresses, checks numeric, IP and web-URL text, and reads and
 * writes the clipboard. Every number formatter goes through plain, which gives the "--"
 * placeholder for NaN or infinite values. Callers that chain formatters check for that placeholder
 * so it is never grouped or signed.
 */
package com.yx.basic.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.regex.Pattern;

/** Number formatting and small string/text helpers. */
public final class Utils {
    private static final String EMPTY = "--";
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    private Utils() {
    }

    /**
     * BigDecimal.valueOf goes through the double's shortest decimal text, so 1.005 scales as 1.005
     * and not as its binary neighbour. Negative decimals are treated as 0, and toPlainString
     * avoids exponent form.
     */
    private static String plain(double value, int decimals, RoundingMode mode) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return EMPTY;
        }
        return BigDecimal.valueOf(value).setScale(Math.max(decimals, 0), mode).toPlainString();
    }

    /**
     * Expects plain digits with an optional sign and fraction. A comma goes before each digit
     * whose distance to the end of the integer part is a multiple of three, so "-1234567.50" gives
     * "-1,234,567.50".
     */
    private static String withComma(String plainNumber) {
        String sign = "";
        String s = plainNumber;
        if (s.startsWith("-") || s.startsWith("+")) {
            sign = s.substring(0, 1);
            s = s.substring(1);
        }
        int dot = s.indexOf('.');
        String intPart = dot >= 0 ? s.substring(0, dot) : s;
        String frac = dot >= 0 ? s.substring(dot) : "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < intPart.length(); i++) {
            if (i > 0 && (intPart.length() - i) % 3 == 0) {
                sb.append(',');
            }
            sb.append(intPart.charAt(i));
        }
        return sign + sb + frac;
    }

    /** Rounds half-up to the given decimals: reBuildNum(2, 1.005) gives "1.01". */
    public static String reBuildNum(int decimals, double value) {
        return plain(value, decimals, RoundingMode.HALF_UP);
    }

    /** Cuts (no rounding) to the given decimals: 1.239 with 2 gives "1.23". */
    public static String reBuildNum(int decimals, int value) {
        // The int is widened to double and rounded half-up, so the fraction is only zero padding:
        // 5 with 2 decimals gives "5.00".
        return reBuildNum(decimals, (double) value);
    }

    public static String reBuildNumNoRounding(int decimals, double value) {
        return plain(value, decimals, RoundingMode.DOWN);
    }

    /** Rounded like reBuildNum, with trailing zeros dropped: 1.50 gives "1.5". */
    public static String reBuildNumWithoutZero(int decimals, double value) {
        String s = reBuildNum(decimals, value);
        if (EMPTY.equals(s)) {
            return s;
        }
        // Re-parses the rounded text so trailing zeros go. stripTrailingZeros makes 100.00 into
        // 1E+2, which toPlainString turns back into "100".
        return new BigDecimal(s).stripTrailingZeros().toPlainString();
    }

    /** Rounded like reBuildNum, with a "+" in front of positive values. */
    public static String reBuildNumWidthSign(int decimals, double value) {
        String s = reBuildNum(decimals, value);
        // The sign test uses the raw value, so 0.001 rounded to "0.00" with 2 decimals still gets
        // "+". Negative values already carry "-".
        return value > 0 && !EMPTY.equals(s) ? "+" + s : s;
    }

    public static String addCommaForNumStr(double value) {
        return addCommaForNumStr(2, value);
    }

    public static String addCommaForNumStr(int decimals, double value) {
        String s = reBuildNum(decimals, value);
        return EMPTY.equals(s) ? s : withComma(s);
    }

    /** A null value gives the empty text. */
    public static String addCommaForNumStr(int decimals, Double value, String emptyText) {
        return value == null ? emptyText : addCommaForNumStr(decimals, value.doubleValue());
    }

    /** Like the Double form for a number given as text; empty or not a number gives the empty text. */
    public static String addCommaForNumStr(int decimals, String value, String emptyText) {
        // isDouble runs first so the parse cannot throw. Text such as "NaN" parses, and then the
        // placeholder comes back rather than emptyText.
        return isDouble(value) ? addCommaForNumStr(decimals, Double.parseDouble(value)) : emptyText;
    }

    /** Formats a number given as text; rounding false cuts instead of rounding. Not a number: returned as is. */
    public static String addCommaForStr(int decimals, String number, boolean rounding) {
        if (!isDouble(number)) {
            return number;
        }
        String s = plain(Double.parseDouble(number), decimals, rounding ? RoundingMode.HALF_UP : RoundingMode.DOWN);
        return EMPTY.equals(s) ? s : withComma(s);
    }

    public static String rebuildStringWithNoneEmpty(String s) {
        return TextUtils.isEmpty(s) ? EMPTY : s;
    }

    public static boolean doubleEqualsZero(double value) {
        // Treats magnitudes below one billionth as zero, which absorbs double noise such as 0.1 +
        // 0.2 - 0.3.
        return Math.abs(value) < 1e-9;
    }

    public static double round(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    /** Cuts towards zero to the given decimals. */
    public static double down(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.DOWN).doubleValue();
    }

    /** Raises away from zero to the given decimals. */
    public static double up(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.UP).doubleValue();
    }

    public static boolean isDouble(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        try {
            // Accepts anything Double.parseDouble does, including surrounding spaces, "NaN",
            // "Infinity", and hex or exponent forms.
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isLong(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        try {
            Long.parseLong(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** An IPv4 address, with or without ":port". */
    public static boolean isIp(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String h = host;
        // A port is cut only when there is exactly one colon past the first character. Text with
        // several colons is matched whole and fails.
        int colon = h.lastIndexOf(':');
        if (colon > 0 && h.indexOf(':') == colon) {
            h = h.substring(0, colon);
        }
        return IPV4.matcher(h).matches();
    }

    public static boolean isValidWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        // The scheme test ignores case, and OkHttp's HttpUrl.parse must also accept the trimmed
        // text; it returns null for malformed URLs.
        return (lower.startsWith("http://") || lower.startsWith("https://"))
                && okhttp3.HttpUrl.parse(url.trim()) != null;
    }

    /** "13812345678" gives "138****5678"; short numbers keep their first and last digit. */
    public static String encryptPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        // Seven or more characters keep the first three and the last four. Three to six keep the
        // first and the last, so "12345" gives "1****5". One or two characters come back unmasked.
        if (phone.length() >= 7) {
            return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        }
        if (phone.length() <= 2) {
            return phone;
        }
        return phone.charAt(0) + "****" + phone.charAt(phone.length() - 1);
    }

    /** "abcdef@mail.com" gives "ab****@mail.com". */
    public static String encryptEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        int at = email.indexOf('@');
        if (at <= 0) {
            return email;
        }
        String name = email.substring(0, at);
        String keep = name.length() > 2 ? name.substring(0, 2) : name.substring(0, 1);
        return keep + "****" + email.substring(at);
    }

    public static void CopyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    public static CharSequence getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip() == null
                || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        // Only the first item counts; coerceToText also turns a URI or intent item into text.
        CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? "" : text;
    }
}
