/*
 * Two ways to measure the day distance between two dates: by calendar days, counting year lengths
 * with Gregorian leap rules, or by truncating elapsed milliseconds.
 */
package com.cysano.common.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * Counts calendar-day boundaries and ignores time of day, so 31 Dec 23:59 to 1 Jan 00:01 gives
     * 1. The result is negative when the end is earlier.
     */
    public static long getDayOfDistance(Date dateStart, Date dateEnd) {
        long totalDays = 0;

        Calendar calStart = Calendar.getInstance();
        calStart.setTime(dateStart);
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(dateEnd);

        int dayStart = calStart.get(Calendar.DAY_OF_YEAR);
        int dayEnd = calEnd.get(Calendar.DAY_OF_YEAR);
        int yearStart = calStart.get(Calendar.YEAR);
        int yearEnd = calEnd.get(Calendar.YEAR);

        if (yearStart == yearEnd) {
            totalDays = dayEnd - dayStart;
        }else{    //不同年
            // This loop runs only when the start year is earlier. For 2019-12-31 (day 365) to
            // 2020-01-01 (day 1) it adds 365, then 1 - 365, giving 1.
            for(int i = yearStart;i<yearEnd;i++){
                if((i%4 == 0&&i % 100 != 0)||(i%400 == 0)){    //闰年366天
                    totalDays += 366;
                    continue;
                }else{
                    totalDays += 365;
                    continue;
                }
            }
            // This loop runs only when the end year is earlier. Swapping those dates gives -365 +
            // 365 - 1 = -1.
            for(int i = yearEnd;i<yearStart;i++){    //结束年在前
                totalDays -= ((i%4 == 0&&i % 100 != 0)||(i%400 == 0)) ? 366 : 365;
            }
            totalDays += dayEnd - dayStart;
        }

        return totalDays ;
    }

    public static long getDayOfDistanceByMillisecond(Date dateStart, Date dateEnd) {
        long totalDays = 0;
        long distanceSecond = dateEnd.getTime() - dateStart.getTime();
        // Integer division truncates toward zero, so 47 hours gives 1 and -47 hours gives -1.
        totalDays = distanceSecond/1000/60/60/24;

        return totalDays ;
    }

}
