/*
 * Static helpers that assemble one HTML string: page() places the time paragraph ahead of five
 * table() calls, each giving the table's summary, row prefix, row count and extra columns. Each
 * table nests its rows in an inner table inside a one-cell outer table, with a single # header row
 * before them.
 */
package com.calvono.odesk.nyaa;

/**
 * Builds Showtime pages for the tests: the time, then the five tables with the given number of rows.
 * Row i of a table has the id 100 + i and the title "prefix i"; each other cell holds its column's
 * name and i. Row 2 of Currently Airing airs now; row 1 of each table has both links, row 2 the home
 * link alone, the rest none.
 */
final class Pages {

    /**
     * A row count of zero or less gives a table with only its header row, and the five tables
     * always come in this fixed order.
     */
    static String page(String time, int airing, int started, int startingSoon, int endingSoon, int ended) {
        return "<html><body><p class=\"btxt\">Current date in Japan: " + time + "</p>"
                + table("Currently Airing", "Airing", airing, "ETA", "Eps")
                + table("Recntly Started", "Started", started, "Eps", "Age")
                + table("Starting Soon", "Soon", startingSoon, "Start", "ETA", "Eps")
                + table("Ending Soon", "Ending", endingSoon, "ETA", "Eps", "Life")
                + table("Recently Ended", "Ended", ended, "ETA", "Eps", "Life")
                + "</body></html>";
    }

    private static String table(String summary, String prefix, int rows, String... columns) {
        StringBuilder html = new StringBuilder("<table summary=\"" + summary + "\"><tr><td><table><tr><th>#</th></tr>");
        for (int i = 1; i <= rows; i++) {
            String id = String.valueOf(100 + i);
            // Only row 2 of the table whose prefix is Airing gets #6BCF51; row 2 of Started, for
            // example, stays #FFCC66.
            html.append("<tr bgcolor=\"").append(i == 2 && prefix.equals("Airing") ? "#6BCF51" : "#FFCC66")
                    .append("\"><td>").append(id).append("</td><td>").append(prefix).append(' ').append(i).append("</td>");
            for (String column : new String[] {"Season", "Station", "Company", "Time"}) {
                html.append("<td>").append(column).append(' ').append(i).append("</td>");
            }
            for (String column : columns) {
                html.append("<td>").append(column).append(' ').append(i).append("</td>");
            }
            // The link cell is always written, empty from row 3 on, so every row has 2 + 4 +
            // columns.length + 1 cells; for Currently Airing that is 9.
            html.append("<td>")
                    .append(i == 1 ? "<a href=\"http://anidb.test/" + id + "\">AniDB</a>" : "")
                    .append(i <= 2 ? "<a href=\"http://home.test/" + id + "\">Home</a>" : "")
                    .append("</td></tr>");
        }
        return html.append("</table></td></tr></table>").toString();
    }
}
