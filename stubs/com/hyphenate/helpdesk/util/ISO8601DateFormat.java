// Stand-in for the Easemob customer-service (Kefu helpdesk) SDK (com.hyphenate, no served artifact). No chat
// service is reachable here: an account the app hands over signs in locally; a message or rating the app sends is taken as
// sent and kept, with the messages it creates or saves, in memory; nothing is received.
package com.hyphenate.helpdesk.util;

import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Parses and formats ISO 8601 times such as 2017-03-01T10:20:30.000Z or 2017-03-01T10:20:30+08:00. */
public class ISO8601DateFormat extends java.text.DateFormat {
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss"};

    public ISO8601DateFormat() {
        setCalendar(java.util.Calendar.getInstance());
        setTimeZone(TimeZone.getTimeZone("UTC"));
        setNumberFormat(java.text.NumberFormat.getInstance());
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
        SimpleDateFormat f = new SimpleDateFormat(PATTERNS[0], Locale.US);
        f.setTimeZone(getTimeZone());
        return toAppendTo.append(f.format(date));
    }

    @Override
    public Date parse(String source, ParsePosition pos) {
        for (String pattern : PATTERNS) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setTimeZone(getTimeZone());
            ParsePosition p = new ParsePosition(pos.getIndex());
            Date d = f.parse(source, p);
            if (d != null) {
                pos.setIndex(p.getIndex());
                return d;
            }
        }
        pos.setErrorIndex(pos.getIndex());
        return null;
    }

    @Override
    public Date parse(String source) throws ParseException {
        ParsePosition pos = new ParsePosition(0);
        Date d = parse(source, pos);
        if (d == null) {
            throw new ParseException("Unparseable date: \"" + source + "\"", pos.getErrorIndex());
        }
        return d;
    }
}
