package com.tf.write.model.field;

/**
 * Reads the parts of a "mailto:" address: "mailto:name@host?subject=text".
 */
public class MailtoUtil {

    private static final String MAILTO = "mailto:";
    private static final String SUBJECT = "subject=";

    private MailtoUtil() {
    }

    /** The address without "mailto:" and without the query after '?'. */
    public static String getAddress(String link) {
        String address = link.regionMatches(true, 0, MAILTO, 0, MAILTO.length())
            ? link.substring(MAILTO.length()) : link;
        int query = address.indexOf('?');
        return query < 0 ? address : address.substring(0, query);
    }

    /** The value of the "subject" parameter, or null if there is none. */
    public static String getSubject(String link) {
        int query = link.indexOf('?');
        if (query < 0) {
            return null;
        }
        String[] params = link.substring(query + 1).split("&");
        for (int i = 0; i < params.length; i++) {
            if (params[i].regionMatches(true, 0, SUBJECT, 0, SUBJECT.length())) {
                return params[i].substring(SUBJECT.length());
            }
        }
        return null;
    }
}
