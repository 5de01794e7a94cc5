/*
 * Turns an EPUB into reader data in three steps. unzip extracts the archive; getOpfPath and
 * parseOpf read container.xml and the OPF into an OpfData whose spine lists the chapter files in
 * reading order; parseChapters streams one chapter file into EpubData items. readRootFilePath and
 * readOpf take a stream and close it, which lets EpubNavParser reuse them on entries read straight
 * from a zip. All XML goes through newParser, and element names are compared without their
 * namespace prefix.
 */
package app.modules.epub.model;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads an unzipped EPUB: META-INF/container.xml names the OPF; the OPF gives the title, cover,
 * NCX and the spine (reading order); each spine file (XHTML) is cut into headings, paragraphs and
 * images for the page view.
 */
public class EpubParser {

    /**
     * Names of elements whose start and end both close the pending text run, so each one becomes a
     * separate item.
     */
    private static final String[] BLOCKS = {"p", "div", "li", "blockquote", "tr", "dt", "dd", "pre", "section", "body"};

    /** Extracts every entry of the .epub into unzipPath, keeping its folders. */
    public static void unzip(String epubFilePath, String unzipPath) throws IOException {
        File target = new File(unzipPath);
        // The trailing separator stops a sibling folder from passing the prefix check: with the
        // target /books/a, an entry that resolves to /books/ab/x does not start with "/books/a/".
        String targetPath = target.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(epubFilePath))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File out = new File(target, entry.getName());
                // Any entry whose resolved path leaves the target folder, such as "../x", stops
                // the extraction with an IOException; files written before it stay on disk.
                if (!out.getCanonicalPath().startsWith(targetPath)) {
                    throw new IOException("entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created for each file because folder entries may be absent or
                // may come after their files.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // read returns -1 at the end of the current entry, which ends this copy;
                    // getNextEntry then moves to the next entry.
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /** The absolute path of the OPF file named by META-INF/container.xml. */
    public static String getOpfPath(String unzipPath) throws XmlPullParserException, IOException {
        String relative = readRootFilePath(new FileInputStream(new File(unzipPath, "META-INF/container.xml")));
        if (relative == null) {
            throw new IOException("no rootfile in container.xml");
        }
        // The rootfile path is relative to the unzip folder.
        return new File(unzipPath, relative).getPath();
    }

    /** Title, cover, NCX and spine of the OPF; hrefs stay relative to the OPF's folder. */
    public static OpfData parseOpf(String opfFilePath) throws XmlPullParserException, IOException {
        OpfData data = readOpf(new FileInputStream(opfFilePath));
        // Spine, cover and NCX hrefs stay relative; this parent path is the value that
        // parseChapters takes as opfParentPath.
        data.setParentPath(new File(opfFilePath).getParent());
        return data;
    }

    /** The headings, paragraphs and images of one spine file, in reading order. */
    public static List<EpubData> parseChapters(String opfParentPath, String spineItem) throws IOException {
        File file = new File(opfParentPath, spineItem);
        List<EpubData> result = new ArrayList<>();
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = newParser(in);
            StringBuilder text = new StringBuilder();
            String chapterPath = file.getPath();
            boolean inHead = false;
            // Text builds up until a block, heading or image boundary flushes it. For <p>Hi
            // <b>you</b></p><h2>Two</h2>, the end of p flushes TEXT "Hi you", the start of h2
            // flushes nothing, and the end of h2 flushes TITLE "Two".
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // TEXT events have no name, so name becomes "" and matches no element.
                String name = parser.getName() == null ? "" : localName(parser.getName());
                if (event == XmlPullParser.START_TAG) {
                    if ("img".equals(name) || "image".equals(name)) {
                        // Pending text is flushed first so that the image keeps its place between
                        // paragraphs.
                        flush(result, text, EpubData.ContentType.TEXT, chapterPath);
                        String src = parser.getAttributeValue(null, "src");
                        if (src == null) {
                            // SVG image elements carry their source in xlink:href rather than src.
                            src = parser.getAttributeValue(null, "xlink:href");
                        }
                        if (src != null) {
                            // The source is resolved against the chapter file's own folder and
                            // then normalised, so "../Images/a.png" from Text/ch1.xhtml points
                            // into Images/.
                            String imagePath = new File(file.getParentFile(), src).getCanonicalPath();
                            result.add(new EpubData(imagePath, EpubData.ContentType.IMG, chapterPath));
                        }
                    } else if ("head".equals(name)) {
                        // Text inside head, such as the document title, is kept out of the page.
                        inHead = true;
                    } else if ("br".equals(name)) {
                        // The newline survives because whitespace collapsing applies only to text
                        // events; a br at the very start or end of a run is removed by trim.
                        text.append('\n');
                    } else if (isHeading(name) || isBlock(name)) {
                        flush(result, text, EpubData.ContentType.TEXT, chapterPath);
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if (!inHead) {
                        // Runs of spaces, tabs and newlines become one space, the way HTML renders
                        // them.
                        text.append(parser.getText().replaceAll("\\s+", " "));
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("head".equals(name)) {
                        inHead = false;
                    } else if (isHeading(name)) {
                        flush(result, text, EpubData.ContentType.TITLE, chapterPath);
                    } else if (isBlock(name)) {
                        flush(result, text, EpubData.ContentType.TEXT, chapterPath);
                    }
                }
            }
            // Flushes any text that no closing element has ended yet.
            flush(result, text, EpubData.ContentType.TEXT, chapterPath);
        } catch (XmlPullParserException e) {
            // Malformed XML reaches the caller as an IOException that wraps the parser error.
            throw new IOException(e);
        }
        return result;
    }

    static String readRootFilePath(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = newParser(in);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only the first rootfile counts, so a book that lists several renditions opens
                // the first one.
                if (event == XmlPullParser.START_TAG && "rootfile".equals(localName(parser.getName()))) {
                    return parser.getAttributeValue(null, "full-path");
                }
            }
            return null;
        } finally {
            // The stream is closed even when parsing fails, so callers may hand over an open zip
            // or file stream.
            in.close();
        }
    }

    static OpfData readOpf(InputStream in) throws XmlPullParserException, IOException {
        OpfData data = new OpfData();
        Map<String, String> manifest = new HashMap<>();
        List<String> spineIds = new ArrayList<>();
        String coverId = null;
        String tocId = null;
        try {
            XmlPullParser parser = newParser(in);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = localName(parser.getName());
                // A later title element replaces the stored title only while that title is empty,
                // so the first non-blank title wins.
                if ("title".equals(name) && data.getTitle().isEmpty()) {
                    data.setTitle(parser.nextText().trim());
                } else if ("meta".equals(name) && "cover".equals(parser.getAttributeValue(null, "name"))) {
                    coverId = parser.getAttributeValue(null, "content");
                } else if ("item".equals(name)) {
                    // When two items share an id, the later href wins.
                    manifest.put(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "href"));
                } else if ("spine".equals(name)) {
                    tocId = parser.getAttributeValue(null, "toc");
                } else if ("itemref".equals(name)) {
                    // Itemrefs are kept as ids and resolved only after the whole file is read, so
                    // the order of manifest and spine in the OPF makes no difference.
                    spineIds.add(parser.getAttributeValue(null, "idref"));
                }
            }
        } finally {
            in.close();
        }
        List<String> spine = new ArrayList<>();
        for (String id : spineIds) {
            String href = manifest.get(id);
            // Itemrefs that name no manifest item are dropped from the spine.
            if (href != null) {
                spine.add(href);
            }
        }
        data.setSpine(spine);
        // Cover and NCX stay unset unless their id resolves in the manifest.
        if (coverId != null && manifest.get(coverId) != null) {
            data.setCover(manifest.get(coverId));
        }
        if (tocId != null && manifest.get(tocId) != null) {
            data.setNcx(manifest.get(tocId));
        }
        return data;
    }

    private static XmlPullParser newParser(InputStream in) throws XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(in, "UTF-8");
        // XHTML books often use HTML named entities that plain XML does not know.
        String[][] entities = {{"nbsp", "\u00a0"}, {"mdash", "\u2014"}, {"ndash", "\u2013"}, {"hellip", "\u2026"},
                {"ldquo", "\u201c"}, {"rdquo", "\u201d"}, {"lsquo", "\u2018"}, {"rsquo", "\u2019"}, {"middot", "\u00b7"}};
        for (String[] entity : entities) {
            try {
                // If the parser cannot define entities, the first failure stops the loop and the
                // parser is used without them.
                parser.defineEntityReplacementText(entity[0], entity[1]);
            } catch (XmlPullParserException | UnsupportedOperationException e) {
                break;
            }
        }
        return parser;
    }

    private static void flush(List<EpubData> result, StringBuilder text, EpubData.ContentType type, String chapterPath) {
        String value = text.toString().trim();
        // The buffer is emptied even when its content is blank, so whitespace between blocks never
        // joins the next run.
        text.setLength(0);
        if (!value.isEmpty()) {
            result.add(new EpubData(value, type, chapterPath));
        }
    }

    private static String localName(String name) {
        int colon = name.indexOf(':');
        // "dc:title" gives "title"; a name without a colon comes back unchanged.
        return colon >= 0 ? name.substring(colon + 1) : name;
    }

    private static boolean isHeading(String name) {
        // Only h1 to h6 pass: "hr" and "h7" fail the range check on the second character.
        return name.length() == 2 && name.charAt(0) == 'h' && name.charAt(1) >= '1' && name.charAt(1) <= '6';
    }

    private static boolean isBlock(String name) {
        for (String block : BLOCKS) {
            if (block.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
