/*
 * Turns a yyyy-MM-dd birthday into an age text in months and days, or into a plain month count.
 * getAgeByBirth counts elapsed days from local midnight and splits them into 30-day months.
 * getAgeByBirth2 and getMonth instead subtract calendar fields, borrowing days from the previous
 * month and months from the previous year. The first reports bad input with a toast and an empty
 * string, while the other two throw IllegalArgumentException for a birthday later than now.
 */
package midelix.android.com.midelix.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BirthdayToAgeTool {
    /**
     * 根据出生日期 计算月龄
     *
     * @param birthday 生日（yyyy-MM-dd）
     * @return String 年龄
     */
    public static String getAgeByBirth(String birthday) {
        if(birthday == null || birthday.length() == 0){
            return "";
        }
        // Only checks that a dash is present; the real format check is left to the parser.
        if (!birthday.contains("-")) {
            ToastTool.shToast("出生日期格式错误");
            return "";
        }
        // dateToStampLong yields 0 when parsing fails, so such a value is measured from the epoch.
        long dateStampLong = dateToStampLong(birthday + " 00:00:00");
        //当前时间
        long currentTimeMillis = System.currentTimeMillis();
        if(dateStampLong > currentTimeMillis){
            ToastTool.shToast("出生日期错误");
            return "";
        }
        StringBuffer ageBuffer = new StringBuffer();//月龄(精确到天)
        // Adding one day minus one minute before dividing rounds elapsed time up to whole days: 10
        // hours after midnight gives (10h + 24h - 1min) / 24h = 1, while 0 ms gives 0.
        int dayInterval = (int) ((currentTimeMillis - dateStampLong + 24 * 60 * 60 * 1000 - 60 * 1000) / (24 * 60 * 60 * 1000));
        // Months are fixed 30-day blocks: 45 days gives 1个月15天, and an exact 60 days leaves
        // remainder 0, which is shown as one day, giving 2个月1天.
        int monthInterval = dayInterval / 30;
        int days = dayInterval % 30;
        if(days == 0){
            days = 1;
        }
        if (monthInterval > 0) {
            ageBuffer.append(monthInterval).append("个月");
        }
        ageBuffer.append(days).append("天");
        System.out.println( "###### 月龄计算 ----- birthday: " + birthday + "， 月龄：" + ageBuffer.toString() );
        return ageBuffer.toString();
    }
    public static String getAgeByBirth2(String birthday) {
        //根据生日动态计算年龄
        //评测时间，获得Calendar实例[当前时间]
        Calendar now = Calendar.getInstance();
        //生日
        Calendar birth = Calendar.getInstance();
        //日期格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            //把生日call成date
            date = format.parse(birthday);
            birth.setTime(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        //如果出生日期大于当前时间，则抛出异常(系统数据有误)
        if (now.before(birth)) {
            throw new IllegalArgumentException("The birthday is before Now,It's unbelievable");
        }
        //取出系统当前时间的：年、月、日部分
        int yearNow = now.get(Calendar.YEAR);
        int monthNow = now.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);
        //取出出生日期的：年、月、日部分
        int yearBirth = birth.get(Calendar.YEAR);
        int monthBirth = birth.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = birth.get(Calendar.DAY_OF_MONTH);
        //当前年份与出生年份相减，初步计算年龄
        int ageDay = dayOfMonthNow - dayOfMonthBirth;
        int ageMonth = monthNow - monthBirth;
        int ageYear = yearNow - yearBirth;
        //当前日<出生日时，向上个月借天数
        if (ageDay < 0) {
            ageMonth -= 1;
            now.add(Calendar.MONTH, -1);//得到上一个月，用来得到上个月的天数。
            ageDay = dayOfMonthNow + now.getActualMaximum(Calendar.DAY_OF_MONTH) - dayOfMonthBirth;
        }

        //当前月<出生月时，向上一年借月数
        if (ageMonth < 0) {
            // Borrows a year: a month difference of -3 becomes 9 and ageYear drops by one.
            ageMonth = (12 + ageMonth) % 12;
            ageYear--;
        }

        StringBuilder builder = new StringBuilder();
        // Years are folded into months, so a two-year-old is shown as 24个月 plus days rather than
        // in years.
        int totalMonths = ageMonth + ageYear * 12;
        if (totalMonths > 0) {
            builder.append(totalMonths + "个月");
        }
        if (ageDay > 0 && ageDay < 20) {
            builder.append(ageDay + "天");
        } else if (ageDay > 0) {
            builder.append(ageDay + "天");
        }
        // A birthday of today leaves the builder empty, and it is replaced with 1天.
        if(ageYear == 0 && totalMonths == 0 && ageDay == 0){
            builder.delete(0, builder.length());
            builder.append("1天");
        }
        return builder.toString();
    }

    public static String getMonth(String birthday) {
        //根据生日动态计算年龄
        //评测时间，获得Calendar实例[当前时间]
        Calendar now = Calendar.getInstance();
        //生日
        Calendar birth = Calendar.getInstance();
        //日期格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            //把生日call成date
            date = format.parse(birthday);
            birth.setTime(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        //如果出生日期大于当前时间，则抛出异常(系统数据有误)
        if (now.before(birth)) {
            throw new IllegalArgumentException("The birthday is before Now,It's unbelievable");
        }
        //取出系统当前时间的：年、月、日部分
        int yearNow = now.get(Calendar.YEAR);
        int monthNow = now.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);
        //取出出生日期的：年、月、日部分
        int yearBirth = birth.get(Calendar.YEAR);
        int monthBirth = birth.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = birth.get(Calendar.DAY_OF_MONTH);
        //当前年份与出生年份相减，初步计算年龄
        int ageDay = dayOfMonthNow - dayOfMonthBirth;
        int ageMonth = monthNow - monthBirth;
        int ageYear = yearNow - yearBirth;
        //当前日<出生日时，向上个月借天数
        if (ageDay < 0) {
            ageMonth -= 1;
            now.add(Calendar.MONTH, -1);//得到上一个月，用来得到上个月的天数。
            ageDay = dayOfMonthNow + now.getActualMaximum(Calendar.DAY_OF_MONTH) - dayOfMonthBirth;
        }

        //当前月<出生月时，向上一年借月数
        if (ageMonth < 0) {
            ageMonth = (12 + ageMonth) % 12;
            ageYear--;
        }

        StringBuilder builder = new StringBuilder();
        int totalMonths = ageMonth + ageYear * 12;
        // Returns the total month count as digits, or 0 when less than a month has passed.
        if (totalMonths > 0) {
            builder.append(totalMonths);
        }else{
            builder.append(0);
        }
        return builder.toString();
    }

    /**
     * Converts slashes to dashes so slash-separated dates parse too; returns 0 for null, empty or
     * unparseable input and logs the parse error.
     */
    private static long dateToStampLong(String datetime) {
        long stampLong = 0;
        if(datetime == null || datetime.length() == 0) {
            return stampLong;
        }
        try {
            datetime = datetime.replace( "/", "-" );
            SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = dataFormat.parse(datetime);
            stampLong = date.getTime();
        } catch (Exception e) {
            LogTool.e(e.getMessage());
        }
        return stampLong;
    }
    /**
     * Prints the age for a fixed sample birthday when run as a plain Java program.
     */
    public static void main(String[] args){
        String str = "2023-06-07";
        String aa = getAgeByBirth(str);
        System.out.print("年龄=" + aa +"\n");
    }

}
