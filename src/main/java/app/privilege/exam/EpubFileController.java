/*
 * Opens an EPUB for the reader and feeds its chapters to the page view. openEpub derives a cache
 * folder from the file name. If that folder is missing, it first unzips the book there in a
 * background AsyncTask. Then it parses the OPF package file, reads the navigation entries from the
 * original file, and expands each spine entry into chapter data. The shared fields are filled in
 * that order: opfData, then manifestItems, then chapters. loadChapters needs opfData, and
 * gotoChapter needs both manifestItems and chapters. Errors reach the user as toasts through the
 * activity.
 */
package app.privilege.exam;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import app.util.AppStateUtils;

import com.zalravia.privilege.epub.YQEPubRealPageView;
import com.zalravia.privilege.view.YQVipEBookReaderActivity;

import app.modules.epub.model.EbookChapter;
import app.modules.epub.model.EpubData;
import app.modules.epub.model.EpubNavParser;
import app.modules.epub.model.EpubParser;
import app.modules.epub.model.OpfData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class EpubFileController {
    private static final String TAG = "YQEPubFileController";
    private final YQEPubRealPageView pageView;

    private final YQVipEBookReaderActivity activity;
    private final ReaderSettingsPanel viewControl;
    /**
     * Index into manifestItems, the navigation order, as set by gotoChapter; nextChapter bounds it
     * by the spine size instead.
     */
    private int chapterIndex = 0;
    public List<EpubData> chapters;
    private OpfData opfData;
    private List<EbookChapter> manifestItems;
    /**
     * Passed to showChapters on first load as the index into chapters, paired with wordIndex, the
     * same way gotoChapter passes its own match and 0.
     */
    private int dateIndex;
    private int wordIndex;
    public EpubFileController(YQVipEBookReaderActivity activity, YQEPubRealPageView pageView,
                              ReaderSettingsPanel viewControl, int chapterIndex,
                              int dateIndex, int wordIndex) {
        this.pageView = pageView;
        this.activity = activity;
        this.viewControl = viewControl;
        this.chapterIndex = chapterIndex;
        this.dateIndex = dateIndex;
        this.wordIndex = wordIndex;
    }

    /**
     * 将小节名和小节路径绑定
     * */
    private void bindChapterPaths(List<EpubData> epubDataList) {
        // Only file names are compared, never directories: "OEBPS/Text/ch01.xhtml" yields
        // "ch01.xhtml", and a path with no slash gives lastIndexOf -1, so substring(0) keeps it
        // whole. Every chapter with a matching name gets the title, and a later matching entry
        // overwrites an earlier one. The cost is navigation entries times chapters.
        for (EbookChapter manifestItem : manifestItems) {
            for (int i = 0; i < epubDataList.size(); i++) {
                EpubData epubData = epubDataList.get(i);
                String chapterPath = epubData.getChapterPath();
                int slashIndex = chapterPath.lastIndexOf("/");
                String chapterFileName = chapterPath.substring(slashIndex + 1);
                if (TextUtils.equals(manifestItem.getFileName(), chapterFileName)) {
                    epubData.setChapterName(manifestItem.getTitle());
                }
            }
        }
    }
    private void finishReader() {
        if (this.activity != null && !activity.isFinishing()) {
            this.activity.finish();
        }
    }
    private void parseEpub(String unzipPath) {
        //解析opf文件路径
        String opfFilePath;
        // On XML or I/O failure opfData keeps its old value, null on a first open, so loadChapters
        // later shows its own failure toast.
        try {
            opfFilePath = EpubParser.getOpfPath(unzipPath);
            Log.d(TAG, "unZipEpub: opfPath = " + opfFilePath);
            opfData = EpubParser.parseOpf(opfFilePath);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            showMessage("Xml 解析出错");
        } catch (IOException e) {
            e.printStackTrace();
            showMessage("I/O 错误");
        }
    }

    private void readManifest(String epubFilePath) {
        try {
            // The book is read straight from the .epub file, not from the unzipped folder. Any
            // exception is swallowed, leaving manifestItems empty and the table of contents
            // unset.
            EpubNavParser epubNavParser = new EpubNavParser();
            epubNavParser.parse(epubFilePath);
            manifestItems = epubNavParser.getChapters();
            //把目录保存到viewControl
            viewControl.setEpubChapters(manifestItems);
        } catch (Exception e) {
            e.printStackTrace();
            manifestItems = new ArrayList<>();
        }
    }
    private void hideLoading() {
        if (this.activity != null && !activity.isFinishing()) {
            this.activity.hideLoading();
        }
    }
    /**
     * Toasts are dropped once the activity is finishing, so a late callback never touches a
     * closing screen.
     */
    private void showMessage(String message) {
        if (this.activity != null && !activity.isFinishing()) {
            this.activity.showToast(message);
        }
    }

    /**
     * paths[0] is the .epub file and paths[1] the target folder. Unzipping and OPF parsing run off
     * the main thread, and onPostExecute continues on the main thread with loadChapters.
     */
    public class UnzipTask extends AsyncTask<String, Void, Boolean> {
        public String errorMessage;
        @Override
        public Boolean doInBackground(String... paths) {
            String epubFilePath = paths[0];
            String unzipPath = paths[1];
            try {
                EpubParser.unzip(epubFilePath, unzipPath);
                parseEpub(unzipPath);
            } catch (IOException ie) {
                ie.printStackTrace();
                // Only an unzip IOException returns false. Parse errors are handled inside
                // parseEpub, so the task still reports true and loadChapters then finds opfData
                // null.
                return false;
            }
            return true;
        }
        @Override
        public void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                loadChapters();
            } else {
                //报错
                showMessage("文件解压失败");
            }
        }
        
    }
    private void unzipEpub(String epubFilePath) {
        //解析epub文件
        int beginSplash = epubFilePath.lastIndexOf("/");
        int endSplash = epubFilePath.lastIndexOf(".");
        String epubName = epubFilePath.substring(beginSplash + 1, endSplash);
        String cachePath =
                AppStateUtils.getInstance().getContext()
                .getCacheDir() + "/epub_file/" + epubName;
        //解压成功后读取章节
        new UnzipTask().execute(epubFilePath,cachePath);
    }

    public int getChapterIndex() {
        return chapterIndex;
    }
    public void loadChapters() {
        if (opfData == null) {
            activity.showToast("读取失败");
            return;
        }
        // Spine entries are resolved against the OPF file's folder. One spine item can yield
        // several EpubData entries, which are appended in spine order.
        String opfParentPath = opfData.getParentPath();
        chapters = new ArrayList<>();
        List<String> spine = opfData.getSpine();
        try {
            for (String spineItem : spine) {
                List<EpubData> epubData1 = EpubParser.parseChapters(opfParentPath, spineItem);
                chapters.addAll(epubData1);
            }
        } catch (IOException e) {
            // An IOException ends the loop early, and the chapters parsed so far are still named
            // and shown.
            e.printStackTrace();
        }
        //将解析出来的章节和章节名绑定下
        bindChapterPaths(chapters);
        pageView.showChapters(chapters,dateIndex,wordIndex);
    }
    public void nextChapter() {
        // The last valid index is spine size minus one, so with 5 spine items the counter stops at
        // 4. Only the counter changes here; nothing is redrawn.
        if (chapterIndex == opfData.getSpine().size() -1) {
            showMessage("已经到最后了");
            return;
        }
        chapterIndex++;
    }
    public void previousChapter() {
        if (chapterIndex == 0) {
            showMessage("已经到最前了");
            return;
        }
        chapterIndex--;
    }
    public void gotoChapter(int chapterIndex) {
        this.chapterIndex = chapterIndex;
        //根据章节目录，找到索引
        EbookChapter chapter = manifestItems.get(chapterIndex);
        String filePath = chapter.getFileName();
        int dateIndex_temp = 0;
        for (int i = 0; i < chapters.size(); i++) {
            EpubData epubData = chapters.get(i);
            String chapterPath = epubData.getChapterPath();
            int slashIndex = chapterPath.lastIndexOf("/");
            String chapterFileName = chapterPath.substring(slashIndex + 1);
            if (TextUtils.equals(filePath, chapterFileName)) {
                dateIndex_temp = i;
                break;
            }
        }
        pageView.showChapters(chapters, dateIndex_temp, 0);
    }

    public void openEpub(String epubFilePath) {
        //解析epub文件
        int beginSplash = epubFilePath.lastIndexOf("/");
        int endSplash = epubFilePath.lastIndexOf(".");
        String epubName = epubFilePath.substring(beginSplash + 1, endSplash);
        String cachePath =
                AppStateUtils.getInstance().getContext()
                        .getCacheDir() + "/epub_file/" + epubName;
        File file = new File(cachePath);
        // An existing folder counts as already unzipped, so parsing and loading run at once on the
        // calling thread.
        if (file.exists()) {
            parseEpub(cachePath);
            readManifest(epubFilePath);
            loadChapters();
        } else {
            // Unzipping is asynchronous and loadChapters runs later from onPostExecute.
            // readManifest can run right away because it reads the original .epub, not the
            // unzipped copy.
            unzipEpub(epubFilePath);
            //读取Manifest解析目录等所有信息
            readManifest(epubFilePath);
        }
    }
}
