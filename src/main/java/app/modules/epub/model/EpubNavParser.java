/*
 * Collects the table of contents of a zipped EPUB without unpacking it. parse opens the archive
 * and asks EpubParser for the OPF path from container.xml and for the OPF data. It then streams
 * the NCX through readNcx, which appends one EbookChapter for each content element to the chapters
 * list. Each parse clears that list first, and getChapters hands out the same list, so a later
 * parse also empties what an earlier caller holds.
 */
package app.modules.epub.model;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the table of contents straight from an .epub file: container.xml gives the OPF, the OPF's
 * spine names the NCX (toc.ncx), and each navPoint of the NCX becomes one EbookChapter, nested
 * navPoints one level deeper.
 */
public class EpubNavParser {

    private final List<EbookChapter> chapters = new ArrayList<>();

    public void parse(String epubFilePath) throws IOException, XmlPullParserException {
        chapters.clear();
        try (ZipFile zip = new ZipFile(epubFilePath)) {
            String opfPath = EpubParser.readRootFilePath(open(zip, "META-INF/container.xml"));
            // When container.xml names no rootfile, parse returns with an empty list instead of
            // failing.
            if (opfPath == null) {
                return;
            }
            // Manifest hrefs are relative to the OPF's folder: "OEBPS/content.opf" gives "OEBPS/",
            // and a root-level "content.opf" gives "".
            String opfFolder = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
            OpfData opf = EpubParser.readOpf(open(zip, opfPath));
            // An empty NCX href ends the parse with no chapters.
            if (opf.getNcx().isEmpty()) {
                return;
            }
            readNcx(open(zip, opfFolder + opf.getNcx()));
        }
    }

    public List<EbookChapter> getChapters() {
        return chapters;
    }

    private static InputStream open(ZipFile zip, String name) throws IOException {
        ZipEntry entry = zip.getEntry(name);
        // A missing entry becomes an IOException that names it, so no caller ever receives a null
        // stream.
        if (entry == null) {
            throw new IOException("missing " + name);
        }
        return zip.getInputStream(entry);
    }

    private void readNcx(InputStream in) throws IOException, XmlPullParserException {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            // depth starts at -1 so that a top-level navPoint gets level 0; content elements
            // outside any navPoint are skipped.
            int depth = -1;
            String title = null;
            boolean inLabel = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if ("navPoint".equals(name)) {
                        depth++;
                        // The title is reset so that a navPoint without a label gets a null title
                        // instead of the previous entry's title.
                        title = null;
                    } else if ("navLabel".equals(name)) {
                        inLabel = true;
                    } else if ("text".equals(name) && inLabel) {
                        title = parser.nextText().trim();
                    } else if ("content".equals(name) && depth >= 0) {
                        // Each content element adds one chapter with the latest label text and the
                        // current depth, so a navPoint holding two content elements yields two
                        // entries.
                        chapters.add(new EbookChapter(title, fileNameOf(parser.getAttributeValue(null, "src")), depth));
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("navPoint".equals(name)) {
                        depth--;
                    } else if ("navLabel".equals(name)) {
                        inLabel = false;
                    }
                }
            }
        } finally {
            // The stream is closed here even when parsing throws.
            in.close();
        }
    }

    /** "Text/ch1.xhtml#s2" gives "ch1.xhtml". */
    static String fileNameOf(String src) {
        if (src == null) {
            return "";
        }
        int hash = src.indexOf('#');
        String path = hash >= 0 ? src.substring(0, hash) : src;
        // lastIndexOf returns -1 when there is no slash, so "ch1.xhtml" comes back whole.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
