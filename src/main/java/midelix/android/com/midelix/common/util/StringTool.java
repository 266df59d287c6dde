/*
 * Static string helpers for an Android app: emptiness checks, parsing with fallbacks, trimming
 * trailing decimal zeros, regex removal, shortening large counts with 万 or 亿 units, and a
 * decimal-places filter for EditText. Most methods first pass their input through isEmpty, which
 * also treats the literal text "null" in any case as empty, so such input gets the caller's
 * default. The parse methods catch failures, log them and return the default instead of throwing.
 * getString relies on BaseApplication.applicationContext being set, and returns "" until it is.
 */
package midelix.android.com.midelix.common.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import midelix.android.com.midelix.common.BaseApplication;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringTool {

    /**
     * The constructor throws, so the class is only used through its static methods, even if
     * reached by reflection.
     */
    private StringTool() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Returns "" for null, "" or any casing of "null"; otherwise returns the text as a String.
     */
    public static String convertNULL(CharSequence str) {
        if (isEmpty(str)) return "";
        return str.toString();
    }

    /**
     * 判断一个字符序列是否为空
     *
     * @param text 返回空字符串或NULL(忽略大小写)都认为是空
     * @return true or false
     */
    public static boolean isEmpty(CharSequence text) {
        if (TextUtils.isEmpty(text)) return true;
        // After the null and length check, the text is converted so the "null" comparison in
        // isEmpty(String) also covers CharSequence input.
        return isEmpty(text.toString());
    }

    /**
     * 判断一个字符串是否为空
     *
     * @param str 返回空字符串或NULL(忽略大小写)都认为是空
     * @return true or false
     */
    public static boolean isEmpty(String str) {
        if (TextUtils.isEmpty(str)) return true;
        // The comparison uses Locale.US so that "null" is recognized no matter what the device
        // locale is.
        if ("NULL".equals(str.toUpperCase(Locale.US))) return true;
        return false;
    }

    /**
     * 根据资源id 获取字符串
     *
     * @param strResId 资源id
     * @return String
     */
    public static String getString(int strResId) {
        if (BaseApplication.applicationContext == null) {
            return "";
        }
        return BaseApplication.applicationContext.getResources().getString(strResId);
    }

    /**
     * 去掉小数末尾多余的"0"
     *
     * @param str 字符串
     * @return 处理之后的返回值
     */
    public static String trimZero(String str) {
        if (TextUtils.isEmpty(str)) return "";
        // Trimming only happens when a dot exists past index 0. "1.500" becomes "1.5" and "2.0"
        // becomes "2", but ".50" and "100" are left as they are.
        if (str.indexOf(".") > 0) {
            str = str.replaceAll("0+?$", "");//去掉多余的0
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
        }

        return str.trim();
    }


    /**
     * 判断字符串是否为数字
     *
     * @param str 字符
     * @return 若是 返回true 反之false
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) return false;

        // Only an optional sign followed by digits matches, so "1.5" gives false and a lone "-" or
        // "+" gives true.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }


    /**
     * rStr is a regular expression, and every match of it is removed. When either argument is
     * empty or "null", str is returned unchanged.
     */
    public static String filterSpecialChars(String str, String rStr) {
        if (isEmpty(str) || isEmpty(rStr))
            return str;
        String result;
        Pattern p = Pattern.compile(rStr);
        Matcher m = p.matcher(str);
        result = m.replaceAll("");
        return result;
    }

    /**
     * 去掉字符串dus 里面所有与 sources 匹配的内容
     *
     * @param dus     字符串
     * @param sources 匹配的正则表达式
     * @return 字符串
     */
    public static String filterAll(String dus, String sources) {
        if (isEmpty(dus) || isEmpty(sources))
            return dus;

        String result;
        // For example, filterAll("a1b2", "\\d") returns "ab".
        Pattern p = Pattern.compile(sources);
        Matcher m = p.matcher(dus);
        result = m.replaceAll("");
        return result;
    }

    /**
     * 字符串最大长度
     *
     * @param str       字符串
     * @param maxLength 最大长度
     * @return 字符串
     */
    public static String subStringByMaxLen(String str, int maxLength) {
        if (isEmpty(str)) {
            return str;
        }
        // When str is longer than maxLength, maxLength must not be negative, or substring throws.
        return str.length() > maxLength ? str.substring(0, maxLength) : str;
    }

    /**
     * @param str 字符串
     */
    public static int string2Int(String str) {
        return string2Int(str, 0);
    }

    /**
     * @param str      字符串
     * @param defValue 默认值
     */
    public static int string2Int(String str, int defValue) {
        if (isEmpty(str)) return defValue;
        int result = defValue;
        try {
            // Non-numeric or out-of-range text such as "9999999999" throws NumberFormatException,
            // which is logged, and then defValue is returned.
            result = Integer.valueOf(str);
        } catch (Exception e) {
            LogTool.e(e);
        }
        return result;
    }

    /**
     * @param str 字符串
     */
    public static long string2long(String str) {
        return string2long(str, 0);
    }

    /**
     * @param str      字符串
     * @param defValue 默认值
     */
    public static long string2long(String str, long defValue) {
        if (isEmpty(str)) return defValue;
        long result = defValue;
        try {
            result = Long.valueOf(str);
        } catch (Exception e) {
            LogTool.e(e);
        }
        return result;
    }

    /**
     * @param str 字符串
     */
    public static boolean string2boolean(String str) {
        return string2boolean(str, false);
    }

    /**
     * @param str      字符串
     * @param defValue 默认值
     */
    public static boolean string2boolean(String str, boolean defValue) {
        if (isEmpty(str)) return defValue;
        boolean result = defValue;
        try {
            // Boolean.valueOf does not throw. Any non-empty text other than "true" in any casing
            // gives false, not defValue.
            result = Boolean.valueOf(str);
        } catch (Exception e) {
            LogTool.e(e);
        }
        return result;
    }

    public static double string2Double(String str) {
        return string2Double(str, 0);
    }

    public static double string2Double(String str, double defValue) {
        if (isEmpty(str)) return defValue;
        double result = defValue;
        try {
            result = Double.valueOf(str);
        } catch (Exception e) {
            LogTool.e(e);
        }
        return result;
    }

    public static float string2Float(String str) {
        if (isEmpty(str)) return 0f;
        float result = 0f;
        try {
            // A parse failure is printed rather than logged through LogTool, and the result stays
            // 0f.
            result = Float.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static BigDecimal string2BigDecimal(String str) {
        return string2BigDecimal(str, 0);
    }

    public static BigDecimal string2BigDecimal(String str, double defValue) {
        // The default goes through BigDecimal.valueOf(double), so a default of 0 becomes 0.0 with
        // scale 1.
        if (isEmpty(str)) return BigDecimal.valueOf(defValue);
        BigDecimal result = BigDecimal.valueOf(defValue);
        try {
            result = new BigDecimal(str);
        } catch (Exception e) {
            LogTool.e(e);
        }
        return result;
    }


    public static String string2EffectiveNumber(String str) {
        return string2EffectiveNumber(str, "");
    }

    public static String string2EffectiveNumber(String str, String defValue) {
        if (isEmpty(str)) return defValue;

        if (str.indexOf(".") > 0) {
            str = str.replaceAll("0+?$", "");//去掉多余的0
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        // A value that trims down to exactly "0", such as "0.00", is reported as defValue. "0.5"
        // and "-0" are kept.
        return !"0".equals(str) ? str : defValue;
    }

    /**
     * 带后缀的有效数字,小数位去除多余的0
     *
     * @param str
     */
    public static String string2EffectiveNumberWithTokenSufix(String str) {
        return string2EffectiveNumberWithTokenSufix(str, "");
    }

    /**
     * 带后缀的有效数字,小数位去除多余的0
     *
     * @param str
     */
    public static String string2EffectiveNumberWithTokenSufix(String str, String defValue) {
        if (isEmpty(str)) return defValue;


        // find() locates the trailing run of letters. In "1.500 ETH" that is "ETH".
        String regEx = "[A-Za-z]*$";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        String strSufix = "";
        if (matcher.find()) {
            strSufix = matcher.group();
        }

        // Removing all letters and spaces leaves only the numeric part. "1.500 ETH" then trims to
        // "1.5" and is returned as "1.5ETH", without the space.
        str = str.replaceAll("[A-Za-z ]", "").trim();
        if (str.indexOf(".") > 0) {
            str = str.replaceAll("0+?$", "");//去掉多余的0
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
        }

        return "0".equals(str) ? (defValue + strSufix) : (str + strSufix);
    }

    /**
     * 去掉小数末尾多余的0后转为double
     *
     * @param str
     */
    public static double string2EffectiveDouble(String str, int defValue) {
        if (isEmpty(str)) return defValue;

        double value = defValue;
        if (str.indexOf(".") > 0) {
            str = str.replaceAll("0+?$", "");//去掉多余的0
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        // After trimming, the string is parsed with the int default widened to double, so
        // unparseable text returns defValue.
        value = string2Double(str, defValue);
        return value;
    }

    /**
     * 是否为网址(协议可省略)
     *
     * @param urls
     */
    public static boolean isHttpUrl(String urls) {
        Boolean isurl;
        String regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))" // 协议与域名
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+" //之后不带空格
                + "((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?" // 路径:除了逗号分号中文的非空白字符
                + "([.][a-z0-9]{0,}+|/?)";
        // 设置正则表达式
        Pattern pat = Pattern.compile(regex.trim());
        // 比对
        Matcher mat = pat.matcher(urls.trim());
        isurl = mat.matches();

        return isurl ? true : isurl;
    }


    /**
     * 对EditText 内容进行小数位数的验证
     *
     * @param editText
     * @param count
     */
    public static void setEdDecimal(EditText editText, int count) {

        if (count < 0) count = 0;
        // The length check in the filter measures from the dot onward, dot included, so one is
        // added. With count 2, decimalDigits is 3, and ".14" in "3.14" blocks a third decimal.
        count += 1;

        editText.setInputType(8194);
        final int decimalDigits = count;
        // Any filters already set on the EditText are replaced by this single filter.
        editText.setFilters(new InputFilter[]{
                new InputFilter() {

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {
                        // A dot typed into an empty field is replaced by "0.", so the text never
                        // begins with a bare dot.
                        if (".".contentEquals(source) && dest.toString().length() == 0) {
                            return "0.";
                        }
                        if (dest.toString().contains(".")) {
                            int index = dest.toString().indexOf(".");
                            String mValue = dest.toString().substring(index);

                            // Once the part from the dot onward reaches decimalDigits characters,
                            // further insertions after the dot are dropped.
                            if (mValue.length() == decimalDigits && dstart > index) {
                                return "";
                            }
                        }

                        // A second "0" after a lone "0" is dropped, so the field can't hold "00".
                        if ("0".equals(dest.toString()) && "0".equals(source)) {
                            return "";
                        }
                        // Returning null lets Android accept the input unchanged.
                        return null;
                    }
                }
        });
    }


    /**
     * 数字加单位
     *
     * @param num
     */
    public static String formatNumber(String num, Boolean kBool) {
        return formatNumber(num, kBool, 1);
    }

    /**
     * 数字加单位
     *
     * @param num
     */
    public static String formatNumber(String num, Boolean kBool, int glength) {
        // Only integer text with at least one digit gets past these checks. Decimals such as
        // "12.5" and a lone sign return "0".
        if (TextUtils.isEmpty(num)) return "0";
        StringBuffer buffer = new StringBuffer();

        if (!isNumeric(num) || !num.matches(".*\\d.*")) return "0";

        kBool = kBool == null ? false : kBool;

        String mPerson = "";
        String mHomeTotal = "";
        BigDecimal tenThousand = new BigDecimal("10000.00");
        BigDecimal billion = new BigDecimal("100000000.00");
        BigDecimal K = new BigDecimal("1000.00");

        // isNumeric also accepts "-" and "+"; those are turned away above, since they would make
        // this constructor throw NumberFormatException.
        BigDecimal mPerBig = new BigDecimal(num);
        // ROUND_DOWN on an integer only adds glength zero decimals, so "1234" with glength 1
        // becomes 1234.0.
        mPerBig = mPerBig.setScale(glength, BigDecimal.ROUND_DOWN);
        if (kBool) {
            // In the kBool mode, any value of at least 1000 shows as "999+". Smaller values return
            // the original num text, without scaling.
            if (mPerBig.compareTo(K) == 0 || mPerBig.compareTo(K) == 1) {
                mPerson = "999+";
            } else {
                mPerson = num;
            }
            return mPerson;
        } else {
            if (mPerBig.compareTo(tenThousand) == -1) {
                mPerson = "";
                // Values below 10000 are shown in full at the scale set above. With glength 1,
                // "1234" gives "1234.0".
                mHomeTotal = mPerBig.toPlainString();
                buffer.append(mHomeTotal);
            } else if (mPerBig.compareTo(tenThousand) == 0 && mPerBig.compareTo(tenThousand) == 1 || mPerBig.compareTo(billion) == -1) {
                mHomeTotal = "万";
                // Dividing by a power of ten always terminates, so divide needs no rounding mode.
                // With glength 1, "123456" gives 12.3456, which is cut to "12.3", followed by 万.
                mPerson = mPerBig.divide(tenThousand).setScale(glength, BigDecimal.ROUND_DOWN).toPlainString();
            } else if (mPerBig.compareTo(billion) == 0 || mPerBig.compareTo(billion) == 1) {
                mHomeTotal = "亿";
                // With glength 1, "250000000" gives "2.5", followed by 亿.
                mPerson = mPerBig.divide(billion).setScale(glength, BigDecimal.ROUND_DOWN).toPlainString();
            } else {
                mPerson = "";
                mHomeTotal = "";
            }
            if (!"".equals(mPerson)) {
                // A unit value that rounds down to zero returns "0" and not "0.0万".
                if (string2Double(mPerson) == 0) return "0";
                buffer.append(mPerson);
                buffer.append(mHomeTotal);
            }

            if (buffer.length() == 0) return "0";

            return buffer.toString();
        }
    }

    /**
     * 转化为大写
     */
    public static String toUpperCase(String str) {
        if (TextUtils.isEmpty(str)) return "";

        // Unlike isEmpty, this uses the device's default locale for case mapping.
        return str.toUpperCase();
    }

    /**
     * 根据url 返回 ? or &
     *
     * @param url
     */
    public static String adjust(String url) {
        if (isEmpty(url)) return "";
        // Returns the separator for appending a query parameter: "a?x=1" gives "&", and "a" gives
        // "?".
        if (url.contains("?")) {
            return "&";
        } else {
            return "?";
        }
    }
}
