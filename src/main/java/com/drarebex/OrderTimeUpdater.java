/*
 * Writes a relative order time into timeText from date_en, which is taken as a count of minutes.
 * The unit is chosen by fixed ranges, with 30-day months and 12-month years. The ranges are
 * contiguous, so exactly one branch matches any int, and a value beyond int range fails the first
 * parse.
 */
package com.drarebex;

class OrderTimeUpdater implements Runnable {
    final OrderDetailsUpdater updater;

    OrderTimeUpdater(OrderDetailsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        // date_en is read as minutes, and integer division truncates each unit: 150 gives 2 hours,
        // 3000 gives 2 days, 100000 gives 2 months and 600000 gives 1 year. A non-numeric value
        // throws here.
        if (Integer.parseInt(updater.order.get("date_en").toString()) <= 59) {
            // This is a string compare, so only "0" and "1" get the moment-ago text. "01" or a
            // negative value falls to the minutes text.
            if (updater.order.get("date_en").toString().equals("0") || updater.order.get("date_en").toString().equals("1")) {
                updater.adapter.fragment.timeText.setText("زمان سفارش: لحظاتی پیش");
            } else {
                updater.adapter.fragment.timeText.setText("زمان سفارش: " + updater.order.get("date_en").toString() + " دقیقه پیش");
            }
        } else if (Integer.parseInt(updater.order.get("date_en").toString()) >= 60 && Integer.parseInt(updater.order.get("date_en").toString()) <= 1439) {
            // The remainder is dropped rather than rounded, so 90 minutes gives 1 hour. These
            // counts are concatenated as plain ints without PersianDigits conversion.
            int hours = Integer.parseInt(updater.order.get("date_en").toString()) / 60;
            updater.adapter.fragment.timeText.setText("زمان سفارش: " + hours + " ساعت پیش");
        } else if (Integer.parseInt(updater.order.get("date_en").toString()) >= 1440 && Integer.parseInt(updater.order.get("date_en").toString()) <= 43199) {
            // The division is by 60 and then by 24, so 2879 minutes still shows 1 day.
            int days = (Integer.parseInt(updater.order.get("date_en").toString()) / 60) / 24;
            updater.adapter.fragment.timeText.setText("زمان سفارش: " + days + " روز پیش");
        } else if (Integer.parseInt(updater.order.get("date_en").toString()) >= 43200 && Integer.parseInt(updater.order.get("date_en").toString()) <= 518339) {
            // 43199 minutes is the last day value (29 days), and 43200 is the first month:
            // 43200/60/24/30 = 1.
            int months = ((Integer.parseInt(updater.order.get("date_en").toString()) / 60) / 24) / 30;
            updater.adapter.fragment.timeText.setText("زمان سفارش: " + months + " ماه پیش");
        } else if (Integer.parseInt(updater.order.get("date_en").toString()) >= 518340) {
            int years = (((Integer.parseInt(updater.order.get("date_en").toString()) / 60) / 24) / 30) / 12;
            updater.adapter.fragment.timeText.setText("زمان سفارش: " + years + " سال پیش");
        }
    }
}
