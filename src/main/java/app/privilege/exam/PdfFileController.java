/*
 * Shows a local PDF in a PDFView and keeps the settings panel in step with it. loadPdf checks the
 * file, then openPdf builds a configurator starting at currentPage. Its callbacks report the page
 * count, scroll progress, errors and taps to the panel. On load, the bookmark tree is copied into
 * PdfChapter items and flattened for the panel. jumpToPage and setHorizontalFlip reload through
 * the configurator kept by openPdf, so they work only after a file has been opened.
 * pageCountHolder is an array so the anonymous listeners can update it.
 */
package app.privilege.exam;

import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.shockwave.pdfium.PdfDocument;
import com.zalravia.privilege.view.YQVipEBookReaderActivity;

import app.util.BookReadSettings;

import app.modules.epub.model.PdfChapter;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PdfFileController {
    private static final String TAG = "YQPdfFileController";
    private final PDFView pdfView;

    private final YQVipEBookReaderActivity activity;
    private ReaderSettingsPanel viewControl;
    private PDFView.Configurator configurator;
    private List<PdfChapter> tableOfContents;
    private List<PdfChapter> flatToc ;
    /**
     * Holds 1 until loadComplete stores the real count, which keeps the scroll arithmetic defined
     * before that.
     */
    public final int[] pageCountHolder = {1};
    private int currentPage = 0;
    private boolean horizontalFlip;
    public PdfFileController(YQVipEBookReaderActivity activity, PDFView pdfView, ReaderSettingsPanel viewControl, int currentPage) {
        this.currentPage = currentPage;
        this.pdfView = pdfView;
        this.activity = activity;
        this.viewControl = viewControl;
        // A stored value of 1 means horizontal swiping. Any other value, including an absent one
        // read as zero, means vertical.
        horizontalFlip = BookReadSettings.getInstance().getIntOrZero("PDF_FLIP_BEHAVIOR")==1;
        // The panel is told the starting page before any file is loaded.
        viewControl.onPdfPageChanged(currentPage);
    }

    private void finishReader() {
        if (this.activity != null && !activity.isFinishing()) {
            this.activity.finish();
        }
    }
    /**
     * Depth-first copy: top-level bookmarks get level 1 and children level+1. Pages are zero-based
     * indexes cast from long, each item starts collapsed, and a children list is attached only
     * when the bookmark has children.
     */
    private void collectBookmarks(List<PdfChapter> tocList, List<PdfDocument.Bookmark> bookmarks, int level) {
        for (PdfDocument.Bookmark bookmark : bookmarks) {
            PdfChapter item = new PdfChapter();
            item.setTitle(bookmark.getTitle());
            item.setPage((int) bookmark.getPageIdx());
            item.setLevel(level);
            item.setExpanded(false);
            tocList.add(item);

            if (bookmark.getChildren() != null && bookmark.getChildren().size() > 0) {
                List<PdfChapter> subList = new ArrayList<>();
                item.setChildren(subList);
                collectBookmarks(subList, bookmark.getChildren(), level + 1);
            }
        }
    }
    private void openPdf(String localFilePath) {
        File file = new File(localFilePath);
        configurator = pdfView.fromFile(file);
        configurator.defaultPage(currentPage)
                .onLoad(new OnLoadCompleteListener() {

                    @Override
                    public void loadComplete(int nbPages) {
                        pageCountHolder[0] = nbPages;
                        viewControl.setProgressText("1/" + nbPages);
                        viewControl.setPdfTotalPages(nbPages);
                        buildToc();
                    }
                })
                .onPageScroll(new OnPageScrollListener() {
                    @Override
                    public void onPageScrolled(int page, float positionOffset) {
                        // positionOffset runs 0..1 across the document and is scaled by the page
                        // count, then truncated, with 0 shown as 1. For 40 pages, offset 0.5 gives
                        // 20 ("20/40"), and 0.01 gives 0, shown as "1/40".
                        currentPage = (int) (pageCountHolder[0] * positionOffset) == 0? 1: (int) (pageCountHolder[0] * positionOffset);
                        viewControl.setProgressText((int) (pageCountHolder[0] * positionOffset) == 0? 1 + "/" + pageCountHolder[0]: (int) (pageCountHolder[0] * positionOffset) + "/" + pageCountHolder[0]);
                        viewControl.onPdfPageChanged(currentPage);
                    }
                })
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        //报错
                        showMessage("pdf打开失败");
                    }
                })
                .onTap(new OnTapListener() {
                    @Override
                    public boolean onTap(MotionEvent e) {
                        // Returning true consumes the tap after toggling the reader panels.
                        viewControl.togglePanels();
                        return true;
                    }
                })
                .enableAnnotationRendering(true)
                .swipeHorizontal(horizontalFlip)
                .spacing(1)
                .load();
    }

    /**
     * Pre-order walk, so each parent precedes its children and the flat list keeps outline order.
     * It appends to flatToc, which must already exist; buildToc creates it fresh first.
     */
    private void flattenToc(List<PdfChapter> source) {
        for(PdfChapter chapter: source) {
            flatToc.add(chapter);
            if (chapter.getChildren() == null || chapter.getChildren().isEmpty()) {
                continue;
            }
            flattenToc(chapter.getChildren());
        }
    }
    private void buildToc() {
        //获取目录
        List<PdfDocument.Bookmark> tableOfContents_bookmark = pdfView.getTableOfContents();
        // The kept configurator carries this onLoad callback, so each reload reaches this method
        // again. Clearing the list keeps entries from doubling.
        if (tableOfContents != null) {
            tableOfContents.clear();
        } else {
            tableOfContents = new ArrayList<>();
        }
        collectBookmarks(tableOfContents, tableOfContents_bookmark, 1);

        //展平数组
        flatToc = new ArrayList<>();
        flattenToc(tableOfContents);
        viewControl.setPdfChapters(flatToc);
    }
    private void hideLoading() {
        if (this.activity != null && !activity.isFinishing()) {
            this.activity.hideLoading();
        }
    }
    private void showMessage(String message) {
        if (this.activity != null && !activity.isFinishing()) {
            this.activity.showToast(message);
        }
    }

    public void jumpToPage(int pageIndex) {
        // Reloads the whole document at the given page rather than scrolling. configurator is set
        // only by openPdf.
        this.currentPage = pageIndex;
        configurator.defaultPage(pageIndex)
                .load();
    }

    public void setHorizontalFlip(boolean horizontalFlip) {
        this.horizontalFlip = horizontalFlip;
        // The reload keeps the current page while changing swipe direction; the choice is not
        // written back to the settings here.
        configurator.defaultPage(currentPage).swipeHorizontal(horizontalFlip).load();
    }

    public void loadPdf(String pdfFilePath) {
        // The view is made visible before the existence check, so it shows even when the file is
        // missing.
        pdfView.setVisibility(View.VISIBLE);
        File pdfFile = new File(pdfFilePath);
        if (pdfFile.exists()) {
            openPdf(pdfFilePath);
        } else {
            showMessage("数据异常，请返回重试");
        }
    }
}
