/*
 * Downloads one schedule page when an instance is built and turns its tables into lists of
 * ShowPOJO, one list per category, each table picked by its summary attribute. Each getter
 * flattens a table's cells, groups a fixed count of cells into one show, adds row colours and
 * serialises the list to its own file in the external cache directory. When no page was fetched or
 * the network setting is off, the getter reads its saved list back through a stream accepting only
 * ArrayList and ShowPOJO. Every getter, setColor and getTime reads the static page, so
 * construction must finish first.
 */
package com.calvono.odesk.nyaa;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Settings and the fetch result are fixed when an instance is built, so picking up a changed
 * setting or a newer page needs a new instance.
 */
public class CalvoNoParser {

    /**
     * Static, so a page fetched by one instance is seen by all of them; it stays null until some
     * fetch succeeds.
     */
    static Document doc;
    String url = "http://www.mahou.org/Showtime/?o=ET";
    /**
     * Starts as the connection check's answer and is then narrowed to whether a page was actually
     * fetched; every getter tests it before touching doc.
     */
    Boolean isInternetPresent;
    Context con;
    /**
     * Read from key t1 with default true; when false the getters use their cache files even though
     * a page was fetched.
     */
    boolean networkEnabled;
    /**
     * The initial true is always overwritten in the constructor from key t2, default true; it
     * gates only getTime.
     */
    boolean timeEnabled = true;
    SharedPreferences data;

    /**
     * Blocks the calling thread on the network, since Jsoup's get() performs the request
     * synchronously, and up to three attempts may run before it returns.
     */
    public CalvoNoParser(Context con) {
        data = con.getSharedPreferences("setting", Context.MODE_MULTI_PROCESS);

        networkEnabled = data.getBoolean("t1", true);
        timeEnabled = data.getBoolean("t2", true);
        // The detector only reports that a connection exists; whether the page really loaded is
        // decided by the fetch loop below.
        ConnectionDetector cd = new ConnectionDetector(con);
        this.con = con;
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // A site that is down or failing is tried three times; then the lists come from the cache.
            int tries = 0;
            do {
                try {
                    doc = Jsoup.connect(url).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } while (doc == null && ++tries < 3);
            // A reported connection with a site that keeps failing ends here as false, so the
            // getters fall back to their caches rather than reading a null doc.
            isInternetPresent = doc != null;
        }
    }

    /**
     * The caller passes the exact summary attribute of the wanted table, pasted into the selector
     * unquoted, so it must be text the jsoup selector parser accepts. Returns the parsed list
     * online, the cached list offline, or an empty list when the cache cannot be read.
     */
    public ArrayList<ShowPOJO> getCurrentlyAiring(String summary) {
        ArrayList<ShowPOJO> showsList = new ArrayList<>();
        ObjectOutputStream oos = null;
        FileOutputStream fout = null;
        if (isInternetPresent && networkEnabled) {
            Elements table = doc.select("table[summary=" + summary + "]");
            // Selects rows of tables nested in the summary table's cells, via each nested table's
            // child elements; their cells are then gathered into one flat list in document order
            // with no row boundaries, which is why the loop must count cells per show.
            Elements rows = table.select("tr>td>table>*").select("tr");
            Elements cols = rows.select("td");
            try {
                // Opening the stream empties any earlier cache file at once; if it cannot be
                // opened the list is still built and returned, only not saved.
                fout = new FileOutputStream(new File(con.getExternalCacheDir(), "calvono.ca.cache"));

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            try {
                if (fout != null) oos = new ObjectOutputStream(fout);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Each pass consumes nine cells: eight fields, then the ninth is read for both links
            // and the loop's own i++ steps to the next show. With 18 cells, shows start at cells 0
            // and 9; a count that is not a multiple of nine throws IndexOutOfBoundsException part
            // way.
            for (int i = 0; i < cols.size(); i++) {
                ShowPOJO currentlyAiring = new ShowPOJO();
                // The first cell of every show must be a plain integer, otherwise
                // NumberFormatException leaves the method before anything is written to the cache.
                currentlyAiring.setId(Integer.parseInt(cols.get(i).text()));
                i++;
                currentlyAiring.setSeries(cols.get(i).text());
                i++;
                currentlyAiring.setSeason(cols.get(i).text());
                i++;
                currentlyAiring.setStation(cols.get(i).text());
                i++;
                currentlyAiring.setCompany(cols.get(i).text());
                i++;
                currentlyAiring.setAirTime(cols.get(i).text());
                i++;
                currentlyAiring.setETA(cols.get(i).text());
                i++;
                currentlyAiring.setEps(cols.get(i).text());
                i++;
                // Both links come from the same cell; which anchor each one gets depends on how
                // many anchors that cell holds, as worked out in getLink.
                currentlyAiring.setAniDBLink(getLink(1, i, cols));
                currentlyAiring.setHomeLink(getLink(2, i, cols));
                //buil list here
                showsList.add(currentlyAiring);
            }
            //set color
            setColor(summary, showsList);

            try {
                // The whole list is one object, so the read side gets it back with a single
                // readObject; ShowPOJO must be Serializable or this throws and is only logged.
                if (oos != null) oos.writeObject(showsList);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (oos != null) oos.close();

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            try {

                // Any failure opening, reading or validating the file is printed and leaves the
                // empty list created at the top as the result.
                FileInputStream fin = new FileInputStream(new File(con.getExternalCacheDir(), "calvono.ca.cache"));
                ObjectInputStream ois = new ShowListInputStream(fin);
                // Unchecked cast; the element type holds only because ShowListInputStream refuses
                // every class except ArrayList and ShowPOJO.
                showsList = (ArrayList) ois.readObject();
                ois.close();

            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (OptionalDataException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return showsList;
    }

    public ArrayList<ShowPOJO> getStartingSoon(String summary) {
        ArrayList<ShowPOJO> showsList = new ArrayList<>();
        ObjectOutputStream oos = null;
        FileOutputStream fout = null;
        if (isInternetPresent && networkEnabled) {
            Elements table = doc.select("table[summary=" + summary + "]");
            Elements rows = table.select("tr>td>table>*").select("tr");
            Elements cols = rows.select("td");
            try {
                // Each category has its own file name, so a getter's cache is overwritten only by
                // that same getter.
                fout = new FileOutputStream(new File(con.getExternalCacheDir(), "calvono.ss.cache"));

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            try {
                if (fout != null) oos = new ObjectOutputStream(fout);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Starting-soon rows hold ten cells: nine fields, with the extra one between air time
            // and ETA, and the links in the tenth, so shows start at cells 0, 10, 20 and so on.
            for (int i = 0; i < cols.size(); i++) {
                ShowPOJO startingSoon = new ShowPOJO();
                startingSoon.setId(Integer.parseInt(cols.get(i).text()));
                i++;
                startingSoon.setSeries(cols.get(i).text());
                i++;
                startingSoon.setSeason(cols.get(i).text());
                i++;
                startingSoon.setStation(cols.get(i).text());
                i++;
                startingSoon.setCompany(cols.get(i).text());
                i++;
                startingSoon.setAirTime(cols.get(i).text());
                i++;
                startingSoon.setExtraField(cols.get(i).text());
                i++;
                startingSoon.setETA(cols.get(i).text());
                i++;
                startingSoon.setEps(cols.get(i).text());
                i++;
                startingSoon.setAniDBLink(getLink(1, i, cols));
                startingSoon.setHomeLink(getLink(2, i, cols));
                //buil list here
                showsList.add(startingSoon);
            }
            //set color
            setColor(summary, showsList);
            try {
                if (oos != null) oos.writeObject(showsList);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (oos != null) oos.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {

                FileInputStream fin = new FileInputStream(new File(con.getExternalCacheDir(), "calvono.ss.cache"));
                ObjectInputStream ois = new ShowListInputStream(fin);
                showsList = (ArrayList) ois.readObject();
                ois.close();

            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (OptionalDataException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return showsList;
    }

    public ArrayList<ShowPOJO> getRecentlyStarted(String summary) {
        ArrayList<ShowPOJO> showsList = new ArrayList<>();
        ObjectOutputStream oos = null;
        FileOutputStream fout = null;
        if (isInternetPresent && networkEnabled) {
            Elements table = doc.select("table[summary=" + summary + "]");
            Elements rows = table.select("tr>td>table>*").select("tr");
            Elements cols = rows.select("td");
            try {
                fout = new FileOutputStream(new File(con.getExternalCacheDir(), "calvono.rs.cache"));

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            try {
                if (fout != null) oos = new ObjectOutputStream(fout);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Recently-started rows hold nine cells like currently airing, but episodes come
            // before the extra field and ETA is never set here; links come from index 8 of each
            // show.
            for (int i = 0; i < cols.size(); i++) {
                ShowPOJO recentStarted = new ShowPOJO();
                recentStarted.setId(Integer.parseInt(cols.get(i).text()));
                i++;
                recentStarted.setSeries(cols.get(i).text());
                i++;
                recentStarted.setSeason(cols.get(i).text());
                i++;
                recentStarted.setStation(cols.get(i).text());
                i++;
                recentStarted.setCompany(cols.get(i).text());
                i++;
                recentStarted.setAirTime(cols.get(i).text());
                i++;
                recentStarted.setEps(cols.get(i).text());
                i++;
                recentStarted.setExtraField(cols.get(i).text());
                i++;
                recentStarted.setAniDBLink(getLink(1, i, cols));
                recentStarted.setHomeLink(getLink(2, i, cols));
                //buil list here
                showsList.add(recentStarted);
            }
            //set color
            setColor(summary, showsList);

            try {
                if (oos != null) oos.writeObject(showsList);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (oos != null) oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {

                FileInputStream fin = new FileInputStream(new File(con.getExternalCacheDir(), "calvono.rs.cache"));
                ObjectInputStream ois = new ShowListInputStream(fin);
                showsList = (ArrayList) ois.readObject();
                ois.close();

            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (OptionalDataException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return showsList;
    }

    public ArrayList<ShowPOJO> getEndingSoon(String summary) {
        ArrayList<ShowPOJO> showsList = new ArrayList<>();


        ObjectOutputStream oos = null;
        FileOutputStream fout = null;
        if (isInternetPresent && networkEnabled) {
            Elements table = doc.select("table[summary=" + summary + "]");
            Elements rows = table.select("tr>td>table>*").select("tr");
            Elements cols = rows.select("td");
            try {
                fout = new FileOutputStream(new File(con.getExternalCacheDir(), "calvono.es.cache"));

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            try {
                if (fout != null) oos = new ObjectOutputStream(fout);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Ending-soon rows hold ten cells: ETA and episodes follow air time, the extra field
            // is the ninth, and both links are taken from the tenth.
            for (int i = 0; i < cols.size(); i++) {
                ShowPOJO endingSoon = new ShowPOJO();
                endingSoon.setId(Integer.parseInt(cols.get(i).text()));
                i++;
                endingSoon.setSeries(cols.get(i).text());
                i++;
                endingSoon.setSeason(cols.get(i).text());
                i++;
                endingSoon.setStation(cols.get(i).text());
                i++;
                endingSoon.setCompany(cols.get(i).text());
                i++;
                endingSoon.setAirTime(cols.get(i).text());
                i++;
                endingSoon.setETA(cols.get(i).text());
                i++;
                endingSoon.setEps(cols.get(i).text());
                i++;
                endingSoon.setExtraField(cols.get(i).text());
                i++;
                endingSoon.setAniDBLink(getLink(1, i, cols));
                endingSoon.setHomeLink(getLink(2, i, cols));
                //buil list here
                showsList.add(endingSoon);
            }
            //set color
            setColor(summary, showsList);
            try {
                if (oos != null) oos.writeObject(showsList);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (oos != null) oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {

                FileInputStream fin = new FileInputStream(new File(con.getExternalCacheDir(), "calvono.es.cache"));
                ObjectInputStream ois = new ShowListInputStream(fin);
                showsList = (ArrayList) ois.readObject();
                ois.close();

            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (OptionalDataException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return showsList;
    }

    public ArrayList<ShowPOJO> getRecentlyEnded(String summary) {
        ArrayList<ShowPOJO> showsList = new ArrayList<>();
        ObjectOutputStream oos = null;
        FileOutputStream fout = null;
        if (isInternetPresent && networkEnabled) {
            Elements table = doc.select("table[summary=" + summary + "]");
            Elements rows = table.select("tr>td>table>*").select("tr");
            Elements cols = rows.select("td");
            try {
                fout = new FileOutputStream(new File(con.getExternalCacheDir(), "calvono.re.cache"));

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            try {
                if (fout != null) oos = new ObjectOutputStream(fout);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Same ten-cell layout as ending soon, but cached in its own file.
            for (int i = 0; i < cols.size(); i++) {
                ShowPOJO recentlyEnded = new ShowPOJO();
                recentlyEnded.setId(Integer.parseInt(cols.get(i).text()));
                i++;
                recentlyEnded.setSeries(cols.get(i).text());
                i++;
                recentlyEnded.setSeason(cols.get(i).text());
                i++;
                recentlyEnded.setStation(cols.get(i).text());
                i++;
                recentlyEnded.setCompany(cols.get(i).text());
                i++;
                recentlyEnded.setAirTime(cols.get(i).text());
                i++;
                recentlyEnded.setETA(cols.get(i).text());
                i++;
                recentlyEnded.setEps(cols.get(i).text());
                i++;
                recentlyEnded.setExtraField(cols.get(i).text());
                i++;
                recentlyEnded.setAniDBLink(getLink(1, i, cols));
                recentlyEnded.setHomeLink(getLink(2, i, cols));
                //buil list here
                showsList.add(recentlyEnded);
            }
            //set color
            setColor(summary, showsList);
            try {
                if (oos != null) oos.writeObject(showsList);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (oos != null) oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {

                FileInputStream fin = new FileInputStream(new File(con.getExternalCacheDir(), "calvono.re.cache"));
                ObjectInputStream ois = new ShowListInputStream(fin);
                showsList = (ArrayList) ois.readObject();
                ois.close();

            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (OptionalDataException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return showsList;
    }

    /**
     * Picks an href from the anchors in one cell. Selector 1 returns the first anchor only when
     * the cell holds exactly two; selector 2 returns the second of two, or the only anchor if
     * there is one. So a cell with one anchor gives a null AniDB link and a home link, and zero or
     * three or more anchors give null for both. Any other selector returns null. The href comes
     * back as written in the page, not resolved against the page address.
     */
    private String getLink(int selector, int pos, Elements cols) {
        String link = null;
        switch (selector) {
            case 1:
                if (cols.get(pos).select("a").size() == 2) {
                    link = cols.get(pos).select("a").get(0).attr("href");
                }
                break;
            case 2:
                if (cols.get(pos).select("a").size() == 2) {
                    link = cols.get(pos).select("a").get(1).attr("href");
                } else if (cols.get(pos).select("a").size() == 1) {
                    link = cols.get(pos).select("a").get(0).attr("href");
                }
                break;
        }

        return link;
    }

    /**
     * Show i gets the bgcolor of row i + 1, so list and rows line up only if the first row adds no
     * td cells to the getters' flat cell list; with fewer rows than shows this throws
     * IndexOutOfBoundsException.
     */
    private void setColor(String summary, ArrayList<ShowPOJO> showsList) {
        Elements rows = doc.select("table[summary=" + summary + "]").select("tr>td>table>*").select("tr");
        int index = 1; //To skip the header
        for (int i = 0; i < showsList.size(); i++) {
            showsList.get(i).setColor(rows.get(index++).attr("bgcolor"));
        }
    }
    /**
     * Uses timeEnabled rather than networkEnabled and has no cache, so offline it returns a fixed
     * message. Online it joins the text of every p.btxt element, drops the page's own label and
     * adds its own prefix.
     */
    public String getTime() {
        String currentTimeInJapan = null;
        if (isInternetPresent && timeEnabled) {
            currentTimeInJapan = doc.select("p.btxt").text().replace("Current date in Japan:", "");
            currentTimeInJapan = "Current date & time in Japan : " + currentTimeInJapan;
        } else {
            currentTimeInJapan = "Japan's current time is not fetched!";
        }
        return currentTimeInJapan;
    }
    /**
     * Returns the shared static page, which is null if no instance has fetched one yet.
     */
    public Document getDocument() {
        return doc;
    }

    /** Reads a cache file back, refusing every class but the list and its shows. */
    private static class ShowListInputStream extends ObjectInputStream {

        /**
         * The superclass constructor reads the stream header at once, so an empty or corrupt cache
         * file fails here, before readObject is ever reached.
         */
        ShowListInputStream(FileInputStream fin) throws IOException {
            super(fin);
        }

        /**
         * Called for each class descriptor met while reading, with names compared exactly. Any
         * other class, including a ShowPOJO field of another serializable type, aborts the read
         * with InvalidClassException, which the getters catch as an IOException and answer with an
         * empty list.
         */
        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            if (!desc.getName().equals(ArrayList.class.getName()) && !desc.getName().equals(ShowPOJO.class.getName())) {
                throw new InvalidClassException(desc.getName(), "not a cached show list");
            }
            return super.resolveClass(desc);
        }
    }
}
