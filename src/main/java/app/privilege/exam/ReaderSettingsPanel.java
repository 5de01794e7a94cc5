/*
 * Drives the reading menu of an e-book reader activity for either EPUB or PDF content. The menu
 * has a top bar, a bottom icon bar and four bottom panels: chapter list, brightness with
 * background swatches, font size or flip direction, and PDF page progress. The constructor
 * restores saved settings from BookReadSettings and binds every view before the activity calls any
 * setter. User input arrives through onClick and one shared seek-bar listener; they update the
 * mode fields, save them and call the YQVipEBookReaderActivity to change brightness, font size,
 * colours or page. The activity pushes state back through setters such as setPdfChapters,
 * setProgressText and onPdfPageChanged, and reads it with the getters at the end. A backgroundMode
 * of 3 selects night styling throughout, and isAnimating blocks toggling while the bars slide in
 * or out.
 */
package app.privilege.exam;

import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.context.AppContext;
import app.modules.epub.model.EbookChapter;
import app.modules.epub.model.PdfChapter;
import app.util.BookReadSettings;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.privilege.adapter.YQEBookChapterListAdapter;
import com.zalravia.privilege.adapter.YQPdfChapterListAdapter;
import com.zalravia.privilege.view.YQVipEBookReaderActivity;

import java.math.BigDecimal;
import java.util.List;

/**
 * ─────────────────────────────────────────────────────────
 * 电子书 (EPUB / PDF) 阅读器设置面板
 * ─────────────────────────────────────────────────────────
 * 对应阅读时的顶部栏 + 底部栏交互
 *
 * ■ 背景颜色 —— 白 / 绿 / 黄 / 黑 (夜间)
 * ■ 亮度设置
 * ■ 字体大小
 * ■ 翻页方式 —— 上下翻页 / 左右翻页
 * ■ 进度调节
 * ■ 目录列表
 */
public class ReaderSettingsPanel implements View.OnClickListener {

    // 字体大小等级映射
    public static final int FONT_SIZE_16 = 16;
    public static final int FONT_SIZE_18 = 18;
    public static final int FONT_SIZE_20 = 20;
    public static final int FONT_SIZE_22 = 22;
    public static final int FONT_SIZE_24 = 24;

    // 背景/文字颜色资源
    public static final int PAPER_WHITE = R.color.color_f7f7f7;
    public static final int PAPER_GREEN = R.color.color_cde4d6;
    public static final int PAPER_YELLOW = R.color.color_f3dfb9;
    public static final int PAPER_BLACK = R.color.color_121212;
    public static final int TEXT_DARK = R.color.color_222222;
    public static final int TEXT_GRAY_LIGHT = R.color.color_a0a0a0;
    public static final int TEXT_GRAY = R.color.color_666666;
    public static final int TEXT_MUTED = R.color.color_7c7c7c;
    public static final int HINT_GRAY = R.color.color_999999;
    /**
     * Points at the same colour resource as TEXT_MUTED. It is used for night-mode header, subtitle
     * and percent text.
     */
    public static final int TEXT_MUTED_NIGHT = R.color.color_7c7c7c;

    // ── UI 控件 ──
    private final View topBar;
    private final View bottomBar;
    private final View contentView;
    private final View dialogLayer;
    /**
     * Fixed at construction. It decides which adapter, chapter list, settings keys and panel
     * layout apply, so one instance never switches between EPUB and PDF.
     */
    private final boolean isEpubFile;

    // 底部面板
    private final View brightnessPanel;
    private final View fontSizePanel;
    private final View progressPanel;
    private final View chapterListPanel;

    // 顶部标题栏
    private TextView contentText;
    private TextView percentText;
    private ImageView backIcon;

    // 底部图标栏
    private ImageView chapterListIcon;
    private ImageView progressIcon;
    private ImageView brightnessIcon;
    private ImageView fontSizeIcon;

    // 字体大小
    private TextView pageVerticalText;
    private TextView pageHorizontalText;
    private ImageView fontSizeDownIcon;
    private ImageView fontSizeUpIcon;
    private RelativeLayout fontSizeControlLayout;
    private LinearLayout flipBehaviorLayout;

    // 亮度
    private LinearLayout colorSelectLayout;
    private ImageView brightnessDownIcon;
    private ImageView brightnessUpIcon;

    // 进度
    private ImageView progressDownIcon;
    private ImageView progressUpIcon;
    private TextView progressPercentText;

    // 目录
    private TextView chapterListTitle;
    private TextView chapterListSubtitle;
    private RelativeLayout chapterListContainer;

    // seek bar
    private SeekBar brightnessSeekBar;
    private SeekBar fontSizeSeekBar;
    private SeekBar progressSeekBar;

    // 顶部标题
    private TextView chapterNameText;
    private TextView readProgressText;

    /**
     * Looked up once here and again in setPdfChapters and setEpubChapters, which also give it a
     * LinearLayoutManager. Until one of those runs it has no layout manager, which is why
     * showChapterListPanel checks for null.
     */
    private YQBaseRecyclerView chapterRecyclerView;
    /**
     * Only the adapter that matches isEpubFile is created in bindChapterListViews, and the other
     * stays null. EPUB-only calls such as setEpubChapters and PDF-only calls such as
     * setPdfChapters must therefore match the file type.
     */
    private YQEBookChapterListAdapter epubChapterAdapter;
    private YQPdfChapterListAdapter pdfChapterAdapter;

    // ── 数据 ──
    private List<EbookChapter> epubChapters;
    /**
     * Stays null until the matching setter runs. Every check in this class treats null and empty
     * the same way, as a book with no table of contents.
     */
    private List<PdfChapter> pdfChapters;

    // 主题相关
    private final View[] themeViews = new View[4];
    /**
     * All three arrays are indexed by background mode, 0 white to 3 black. Slots are filled in
     * that order in bindBrightnessViews, and updateThemeSwatches walks them by the same index.
     */
    private final int[] themeFillDrawables = new int[4];
    private final int[] themeStrokeDrawables = new int[4];

    // 配置常量
    private final int[] fontSizes = {FONT_SIZE_16, FONT_SIZE_18, FONT_SIZE_20, FONT_SIZE_22, FONT_SIZE_24};
    /**
     * Indexed directly by backgroundMode 0 to 3 when setBackgroundTheme passes the page colour to
     * the activity.
     */
    private final int[] backgroundColors = {PAPER_WHITE, PAPER_GREEN, PAPER_YELLOW, PAPER_BLACK};
    /**
     * Indexed by mode / 3 with integer division. Modes 0, 1 and 2 give index 0 (TEXT_DARK), and
     * mode 3 gives index 1 (TEXT_GRAY_LIGHT).
     */
    private final int[] textColors = {TEXT_DARK, TEXT_GRAY_LIGHT};

    /**
     * Read once when the panel is built. Every "selected" icon and accent colour below picks
     * between two sets based on this flag.
     */
    private final boolean eyeCareMode = AppContext.getInstance().isTeacherService();

    // 外部引用
    private final YQVipEBookReaderActivity readerActivity;

    // ── 阅读进度 ──
    private int totalPages;
    /**
     * The PDF page shared by the progress seek bar, the step buttons, the chapter lookup and both
     * percentage calculations. A seek-bar drag changes it before any page jump happens.
     */
    private int currentPage;
    /**
     * Starts at 0. It only stops onPdfPageChanged from recomputing the chapter header when the
     * same page is reported twice in a row.
     */
    private int lastPdfPage;
    /**
     * The last text from setProgressText, kept so showPanels can copy it into the top bar and
     * getReadProgressPercent can parse it for EPUB.
     */
    private String progressText;
    private String currentChapterName;
    private String titleName;

    // ── 背景/翻页模式 (0=白, 1=绿, 2=黄, 3=黑) ──
    private int backgroundMode;           // 当前背景模式
    /**
     * setBackgroundTheme compares a tapped swatch against this value, not against backgroundMode,
     * to ignore taps on the theme that is already active.
     */
    private int lastBackgroundMode;       // 上一次背景模式
    private int fontSizeLevel;            // 字体大小等级 (0-4)
    /**
     * A value of -1 means nothing was saved. In that case restoreBrightness leaves the window
     * brightness alone.
     */
    private int brightnessLevel;          // 亮度等级 (0-255)
    private int pdfFlipMode;              // PDF 翻页模式 (0=上下, 1=左右)
    /**
     * Final, so it keeps the value read at construction. setFlipBehavior only saves the new EPUB
     * choice to settings.
     */
    private final int epubFlipMode;     // EPUB 翻页模式 (0=上下, 1=左右)
    /**
     * Set when a PDF chapter entry is tapped. While it stays set, every onPdfPageChanged call
     * closes the bars. Only a progress-bar release and setFlipBehavior's PDF branch clear it.
     */
    private boolean jumpingToChapter = false;

    // ── 状态 ──
    private boolean isAnimating;
    /**
     * Written as a side effect of getChapterNameForPage. It holds the index of the chapter last
     * resolved for currentPage.
     */
    private int lastChapterIndex;

    /**
     * Builds the panel around views the activity already inflated. menuContainer holds the reading
     * content, the dialog layer and the header texts; topBar and bottomBar hold the menu bars and
     * the four sub-panels.
     */
    public ReaderSettingsPanel(YQVipEBookReaderActivity activity, View menuContainer,
                               View topBar, View bottomBar, boolean isEpub) {
        this.readerActivity = activity;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.contentView = menuContainer;
        this.dialogLayer = menuContainer.findViewById(R.id.view_dialog_layer);
        this.isEpubFile = isEpub;

        this.brightnessPanel = bottomBar.findViewById(R.id.layout_brightness);
        this.fontSizePanel = bottomBar.findViewById(R.id.layout_font_size);
        this.progressPanel = bottomBar.findViewById(R.id.layout_progress);
        this.chapterListPanel = bottomBar.findViewById(R.id.layout_chapter_list);

        // ── 读取保存的阅读设置 ──
        if (isEpub) {
            backgroundMode = BookReadSettings.getInstance().getIntOrZero("EPUB_BACKGROUND_COLOR");
        } else {
            // PDF night mode forces the black theme (3) whatever PDF colour is saved. The saved
            // value only applies in day mode.
            backgroundMode = activity.isNightMode
                    ? 3
                    : BookReadSettings.getInstance().getIntOrZero("PDF_BACKGROUND_COLOR");
        }
        // Starting equal to backgroundMode means a first tap on the already active swatch returns
        // early in setBackgroundTheme.
        lastBackgroundMode = backgroundMode;
        // When no value is saved the level defaults to 2, which is 20 in fontSizes.
        fontSizeLevel = BookReadSettings.getInstance().getInt("FONT_SIZE", 2);
        // -1 stands for "no saved brightness" and is checked in restoreBrightness.
        // readSystemBrightness also replaces any value of 0 or below with the system setting.
        brightnessLevel = BookReadSettings.getInstance().getInt("BRIGHTNESS", -1);
        pdfFlipMode = BookReadSettings.getInstance().getIntOrZero("PDF_FLIP_BEHAVIOR");
        epubFlipMode = BookReadSettings.getInstance().getIntOrZero("EPUB_FLIP_BEHAVIOR");

        // The order matters. backgroundMode must be set before the bind methods, which pick night
        // or day drawables from it. bindBrightnessViews must run before restoreBrightness, which
        // writes to brightnessSeekBar.
        applyReadingBackground();
        bindTopViews();
        bindBottomViews();
        bindBrightnessViews();
        bindFontSizeViews();
        bindProgressViews();
        bindChapterListViews();
        bindHeaderViews();
        restoreBrightness();
    }

    // ═══════════════════════════════════════════════════════
    // 视图绑定
    // ═══════════════════════════════════════════════════════

    private void bindTopViews() {
        backIcon = topBar.findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);

        contentText = topBar.findViewById(R.id.tv_content);
        percentText = topBar.findViewById(R.id.tv_percent);
    }

    private void bindBottomViews() {
        chapterListIcon = bottomBar.findViewById(R.id.iv_chapter_list);
        chapterListIcon.setOnClickListener(this);

        progressIcon = bottomBar.findViewById(R.id.iv_progress);
        progressIcon.setOnClickListener(this);
        // EPUB has no page-based progress panel, so its entry icon is removed from the bottom bar.
        if (isEpubFile) {
            progressIcon.setVisibility(View.GONE);
        } else {
            progressIcon.setVisibility(View.VISIBLE);
        }

        brightnessIcon = bottomBar.findViewById(R.id.iv_brightness);
        brightnessIcon.setOnClickListener(this);

        fontSizeIcon = bottomBar.findViewById(R.id.iv_font_size);
        fontSizeIcon.setOnClickListener(this);

        // Giving the panels a click listener makes them consume taps. onClick has no branch for
        // their ids, so such taps do nothing.
        brightnessPanel.setOnClickListener(this);
        progressPanel.setOnClickListener(this);
        fontSizePanel.setOnClickListener(this);

        // PDF starts the chapter icon in its _enable variant. showChapterListPanel shows the same
        // variant later while the PDF chapter list is still empty.
        if (!isEpubFile) {
            if (backgroundMode == 3) {
                setIconResource(chapterListIcon, R.drawable.ic_e_book_bottom_chapter_list_enable_night);
            } else {
                setIconResource(chapterListIcon, R.drawable.ic_e_book_bottom_chapter_list_enable);
            }
        }
    }

    private void bindBrightnessViews() {
        colorSelectLayout = bottomBar.findViewById(R.id.ll_color_select);
        brightnessSeekBar = bottomBar.findViewById(R.id.brightness_seek_bar);

        brightnessDownIcon = bottomBar.findViewById(R.id.iv_brightness_down);
        brightnessDownIcon.setOnClickListener(this);
        brightnessUpIcon = bottomBar.findViewById(R.id.iv_brightness_up);
        brightnessUpIcon.setOnClickListener(this);

        // Thumb and track drawables follow the mode at bind time. showBrightnessPanel applies them
        // again, because the theme may have changed since then.
        applyThumbDrawable(brightnessSeekBar);
        applyProgressDrawable(brightnessSeekBar);
        brightnessSeekBar.setOnSeekBarChangeListener(seekBarListener);

        // 主题色块
        View whiteView = bottomBar.findViewById(R.id.view_white);
        // The slot index of each swatch equals the background mode it selects: white 0, green 1,
        // yellow 2, black 3. The stroke drawable marks the active swatch, and the fill drawable is
        // used for all others.
        whiteView.setOnClickListener(this);
        themeViews[0] = whiteView;
        themeStrokeDrawables[0] = R.drawable.bg_radius_5dp_solid_f7f7f7_stroke_4bcbbe;
        themeFillDrawables[0] = R.drawable.bg_radius_5dp_solid_f7f7f7;

        View greenView = bottomBar.findViewById(R.id.view_green);
        greenView.setOnClickListener(this);
        themeViews[1] = greenView;
        themeStrokeDrawables[1] = R.drawable.bg_radius_5dp_solid_cde4d6_stroke_4bcbbe;
        themeFillDrawables[1] = R.drawable.bg_radius_5dp_solid_cde4d6;

        View yellowView = bottomBar.findViewById(R.id.view_yellow);
        yellowView.setOnClickListener(this);
        themeViews[2] = yellowView;
        themeStrokeDrawables[2] = R.drawable.bg_radius_5dp_solid_f3dfb9_stroke_4bcbbe;
        themeFillDrawables[2] = R.drawable.bg_radius_5dp_solid_f3dfb9;

        View blackView = bottomBar.findViewById(R.id.view_black);
        blackView.setOnClickListener(this);
        themeViews[3] = blackView;
        themeStrokeDrawables[3] = R.drawable.bg_radius_5dp_solid_121212_stroke_4bcbbe;
        themeFillDrawables[3] = R.drawable.bg_radius_5dp_solid_121212;

        // The blank divider is shown only when the colour swatches are hidden, which is the PDF
        // case in showBrightnessPanel.
        brightnessBlankDivider = bottomBar.findViewById(R.id.brightness_blank_divide);
    }

    private void bindFontSizeViews() {
        fontSizeDownIcon = bottomBar.findViewById(R.id.iv_font_size_down);
        fontSizeDownIcon.setOnClickListener(this);
        fontSizeUpIcon = bottomBar.findViewById(R.id.iv_font_size_up);
        fontSizeUpIcon.setOnClickListener(this);

        pageVerticalText = bottomBar.findViewById(R.id.tv_font_size_page_vertical);
        pageVerticalText.setOnClickListener(this);
        pageHorizontalText = bottomBar.findViewById(R.id.tv_font_size_page_horizontal);
        pageHorizontalText.setOnClickListener(this);

        // The font bar's progress is used as an index into fontSizes, so its range must stay
        // within 0 to 4.
        fontSizeSeekBar = bottomBar.findViewById(R.id.font_size_seek_bar);
        applyThumbDrawable(fontSizeSeekBar);
        applyProgressDrawable(fontSizeSeekBar);
        fontSizeSeekBar.setOnSeekBarChangeListener(seekBarListener);

        fontSizeControlLayout = bottomBar.findViewById(R.id.rl_font_size_control);
        // For PDF this flip-direction row replaces the font size controls in the same panel.
        // showFontSizePanel switches between them.
        flipBehaviorLayout = bottomBar.findViewById(R.id.ll_flip_behavior);
        fontDivideLine = bottomBar.findViewById(R.id.view_font_size_divide_line);
        fontBlankDivider = bottomBar.findViewById(R.id.font_size_blank_divide);
    }

    /**
     * Declared here but assigned in bindBrightnessViews and bindFontSizeViews. The constructor
     * order ensures they are set before any panel is opened.
     */
    private View brightnessBlankDivider;
    private View fontDivideLine;
    private View fontBlankDivider;

    private void bindProgressViews() {
        progressDownIcon = bottomBar.findViewById(R.id.iv_progress_down);
        progressDownIcon.setOnClickListener(this);
        progressUpIcon = bottomBar.findViewById(R.id.iv_progress_up);
        progressUpIcon.setOnClickListener(this);
        progressSeekBar = bottomBar.findViewById(R.id.progress_seek_bar);
        progressPercentText = bottomBar.findViewById(R.id.tv_current_progress);
        applyThumbDrawable(progressSeekBar);
        applyProgressDrawable(progressSeekBar);
        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    private void bindChapterListViews() {
        if (isEpubFile) {
            // Only one adapter is created. setEpubChapters or setPdfChapters then fills it and
            // attaches it to the recycler view.
            epubChapterAdapter = new YQEBookChapterListAdapter(readerActivity);
        } else {
            pdfChapterAdapter = new YQPdfChapterListAdapter(readerActivity);
        }
        chapterRecyclerView = chapterListPanel.findViewById(R.id.recycler_view);
        chapterListTitle = chapterListPanel.findViewById(R.id.tv_title_name);
        chapterListSubtitle = chapterListPanel.findViewById(R.id.tv_title_sub);
        chapterListContainer = chapterListPanel.findViewById(com.hyphenate.helpdesk.R.id.rl_content);
        chapterListPanel.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    private void bindHeaderViews() {
        chapterNameText = contentView.findViewById(R.id.tv_chapter_name);
        readProgressText = contentView.findViewById(R.id.tv_read_progress);
        // Colours the header texts that were just looked up, using the backgroundMode restored in
        // the constructor.
        updateTextColors();
    }

    /**
     * Paints the PDF reading area to match the restored background mode. Night uses color_1a1a1a
     * rather than PAPER_BLACK. EPUB returns at once and receives its colours from the activity
     * through setColorScheme.
     */
    private void applyReadingBackground() {
        if (isEpubFile) return;
        if (backgroundMode == 3) {
            setViewBackgroundColor(contentView, R.color.color_1a1a1a);
        } else if (backgroundMode == 1) {
            setViewBackgroundColor(contentView, R.color.color_cde4d6);
        } else if (backgroundMode == 2) {
            setViewBackgroundColor(contentView, R.color.color_f3dfb9);
        } else {
            setViewBackgroundColor(contentView, R.color.color_ffffff);
        }
    }

    private void restoreBrightness() {
        // No saved level means the window brightness is left as it is and the seek bar is not
        // moved.
        if (brightnessLevel < 0) return;
        // Converts the 0 to 255 level into the 0 to 1 fraction the activity expects, rounded
        // half-up to two decimals. For example, 200 / 255 = 0.7843, which becomes 0.78.
        float brightness = new BigDecimal(Integer.toString(brightnessLevel))
                .divide(new BigDecimal(Integer.toString(255)), 2, BigDecimal.ROUND_HALF_UP).floatValue();
        readerActivity.setScreenBrightness(brightness);
        // A programmatic setProgress reports fromUser as false, so the shared listener neither
        // applies nor saves the level again.
        brightnessSeekBar.setProgress(brightnessLevel);
    }

    /**
     * One listener serves all three bars and tells them apart by view id. Only changes made by the
     * user act; values pushed from code just move the thumb.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar.getId() == R.id.brightness_seek_bar) {
                if (fromUser) {
                    // Each drag step applies the brightness at once and saves it, so the value
                    // survives even if the panel is never closed normally.
                    brightnessLevel = progress;
                    float brightness = new BigDecimal(Integer.toString(progress))
                            .divide(new BigDecimal(Integer.toString(255)), 2, BigDecimal.ROUND_HALF_UP).floatValue();
                    readerActivity.setScreenBrightness(brightness);
                    BookReadSettings.getInstance().putInt("BRIGHTNESS", brightnessLevel);
                }
            } else if (seekBar.getId() == R.id.font_size_seek_bar) {
                if (fromUser) {
                    fontSizeLevel = progress;
                    // progress indexes fontSizes directly, which assumes the bar's maximum is 4.
                    readerActivity.setFontSize(fontSizes[progress]);
                    BookReadSettings.getInstance().putInt("FONT_SIZE", fontSizeLevel);
                }
            } else if (seekBar.getId() == R.id.progress_seek_bar) {
                if (fromUser) {
                    // While dragging, only the page counter and the percent label follow the
                    // thumb. The actual page jump waits for onStopTrackingTouch, so every
                    // intermediate value is not loaded.
                    currentPage = progress;
                    percentText.setText(progress + "/" + totalPages);
                    updateProgressPercent();
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A jump happens only when a PDF progress drag is released. EPUB has no progress
            // panel.
            if (seekBar.getId() == R.id.progress_seek_bar) {
                if (!isEpubFile) {
                    // Cleared so the page change caused by this jump does not close the bars
                    // through onPdfPageChanged.
                    jumpingToChapter = false;
                    readerActivity.goToPage(currentPage);
                }
            }
        }
    };

    // ═══════════════════════════════════════════════════════
    // 面板显示/隐藏
    // ═══════════════════════════════════════════════════════

    private void showPanels() {
        // Only the top bar's enter animation clears this flag. Until it ends, togglePanels and
        // hidePanels ignore calls.
        isAnimating = true;
        Animation topEnter = AnimationUtils.loadAnimation(readerActivity, R.anim.read_setting_top_enter);
        topEnter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        Animation bottomEnter = AnimationUtils.loadAnimation(readerActivity, R.anim.read_setting_bottom_enter);
        topBar.startAnimation(topEnter);
        bottomBar.startAnimation(bottomEnter);
        // The animations start first and the bars become visible right after, in the same frame,
        // so they slide in instead of popping in.
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        // setProgressText skips percentText while the bar is hidden, so the latest stored progress
        // is copied in here.
        percentText.setText(progressText);

        onPanelShown();

        // The bars always open with every sub-panel closed. Each call below also resets its bottom
        // icon to the unselected variant for the current theme.
        showChapterListPanel(false);
        showBrightnessPanel(false);
        showFontSizePanel(false);
        showProgressPanel(false);
    }

    public boolean isJumpingToChapter() {
        // Read by the activity, presumably to tell whether a page change came from a chapter tap.
        return jumpingToChapter;
    }

    public void setCurrentChapterName(String currentChapterName) {
        this.currentChapterName = currentChapterName;
    }

    /**
     * Guarded against null because the layer is looked up by id in the constructor.
     */
    public void hideDialogLayer() {
        if (dialogLayer != null) dialogLayer.setVisibility(View.GONE);
    }

    /**
     * Called with each newly shown PDF page. The page is stored before the repeat check, so
     * getters and panels see it even when the header is unchanged.
     */
    public void onPdfPageChanged(int currentPage) {
        this.currentPage = currentPage;
        // After a chapter tap the bars close on the first page change, and on every later one
        // until the flag is cleared.
        if (jumpingToChapter) {
            hidePanels();
        }
        // The chapter name is recomputed only when the page actually changed, which saves a scan
        // over pdfChapters.
        if (lastPdfPage == currentPage) return;
        lastPdfPage = currentPage;
        chapterNameText.setText(getChapterNameForPage());
    }

    /**
     * PDF only, since it uses pdfChapterAdapter. It must run after the constructor. The list may
     * be empty, and showChapterListPanel then keeps the chapter panel closed.
     */
    public void setPdfChapters(List<PdfChapter> items) {
        this.pdfChapters = items;
        chapterRecyclerView = chapterListPanel.findViewById(R.id.recycler_view);
        chapterRecyclerView.setLayoutManager(new LinearLayoutManager(readerActivity));
        pdfChapterAdapter.setDataList(items);
        // Night styling is set from the current mode here. showChapterListPanel sets it again on
        // every open, in case the theme changed.
        pdfChapterAdapter.setBlackMode(backgroundMode == 3);
        pdfChapterAdapter.setItemClickListener(new YQRecyclerViewAdapter.OnItemClickListener<PdfChapter>() {
            @Override
            public void onItemClick2(PdfChapter data, int position) {
                // Set before goToPage so the page change this triggers closes the menu through
                // onPdfPageChanged.
                jumpingToChapter = true;
                readerActivity.goToPage(data.getPageNumber());
                showChapterListPanel(false);
                hidePanels();
            }
        });
        chapterRecyclerView.setAdapter(pdfChapterAdapter);
        pdfChapterAdapter.notifyDataSetChanged();
    }

    /**
     * Must be set, and non-zero, before the progress panel or step buttons are used. The
     * percentage math divides by it.
     */
    public void setPdfTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * The title also serves as the fallback chapter name: getChapterNameForPage returns it when
     * there are no PDF chapters, and getCurrentChapterIndex maps it to index 0.
     */
    public void setTitleName(String titleName) {
        chapterListTitle.setText(titleName);
        contentText.setText(titleName);
        chapterNameText.setText(titleName);
        this.titleName = titleName;
    }

    /**
     * EPUB only, since it uses epubChapterAdapter. Unlike setPdfChapters, no item click listener
     * is attached here.
     */
    public void setEpubChapters(List<EbookChapter> items) {
        this.epubChapters = items;
        chapterRecyclerView = chapterListPanel.findViewById(R.id.recycler_view);
        chapterRecyclerView.setLayoutManager(new LinearLayoutManager(readerActivity));
        epubChapterAdapter.setDataList(items);
        epubChapterAdapter.setBlackMode(backgroundMode == 3);
        chapterRecyclerView.setAdapter(epubChapterAdapter);
        epubChapterAdapter.notifyDataSetChanged();
    }

    /**
     * The header text always updates. The top bar copy updates only while the bar is visible, and
     * showPanels copies progressText when it next opens.
     */
    public void setProgressText(String progress) {
        this.progressText = progress;
        readProgressText.setText(progress);
        if (topBar.getVisibility() == View.VISIBLE) {
            percentText.setText(progress);
        }
    }

    // ═══════════════════════════════════════════════════════
    // 点击事件
    // ═══════════════════════════════════════════════════════

    @Override
    public void onClick(View v) {
        // Each bottom icon opens its own panel and closes the other three. The other ids apply a
        // single setting change.
        int id = v.getId();
        if (id == R.id.iv_chapter_list) {
            if (isEpubFile) {
                // With no chapters the panel never opens. A toast is shown and the other panels
                // keep their state.
                if (epubChapters == null || epubChapters.isEmpty()) {
                    readerActivity.showToast("本书暂无目录");
                    return;
                }
            } else {
                if (pdfChapters == null || pdfChapters.isEmpty()) {
                    readerActivity.showToast("本书暂无目录");
                    return;
                }
            }
            // The order matters. showChapterListPanel(false) also hides the dialog layer, so in
            // the other three branches the dim layer ends hidden. Here it is the only call that
            // can show it.
            showChapterListPanel(true);
            showFontSizePanel(false);
            showBrightnessPanel(false);
            showProgressPanel(false);
        } else if (id == R.id.iv_progress) {
            showProgressPanel(true);
            showChapterListPanel(false);
            showFontSizePanel(false);
            showBrightnessPanel(false);
        } else if (id == R.id.iv_brightness) {
            showBrightnessPanel(true);
            showChapterListPanel(false);
            showProgressPanel(false);
            showFontSizePanel(false);
        } else if (id == R.id.iv_font_size) {
            showFontSizePanel(true);
            showChapterListPanel(false);
            showProgressPanel(false);
            showBrightnessPanel(false);
        } else if (id == R.id.iv_back) {
            readerActivity.onBackPressed();
        } else if (id == R.id.iv_font_size_down) {
            adjustFontSize(false);
        } else if (id == R.id.iv_font_size_up) {
            adjustFontSize(true);
        } else if (id == R.id.view_white) {
            // The four swatch ids map to background modes 0 to 3, matching the order of
            // backgroundColors.
            setBackgroundTheme(0);
        } else if (id == R.id.view_green) {
            setBackgroundTheme(1);
        } else if (id == R.id.view_yellow) {
            setBackgroundTheme(2);
        } else if (id == R.id.view_black) {
            setBackgroundTheme(3);
        } else if (id == R.id.tv_font_size_page_vertical) {
            // Vertical flip is stored as 0 and horizontal as 1.
            setFlipBehavior(false);
        } else if (id == R.id.tv_font_size_page_horizontal) {
            setFlipBehavior(true);
        } else if (id == R.id.iv_close) {
            // Closes only the chapter list and its dim layer. The bars stay open.
            showChapterListPanel(false);
        } else if (id == R.id.iv_brightness_down) {
            adjustBrightness(false);
        } else if (id == R.id.iv_brightness_up) {
            adjustBrightness(true);
        } else if (id == R.id.iv_progress_down) {
            // Steps back or forward a tenth of the book; see stepProgress for the step size.
            stepProgress(false);
        } else if (id == R.id.iv_progress_up) {
            stepProgress(true);
        }
    }

    // ═══════════════════════════════════════════════════════
    // 公开方法
    // ═══════════════════════════════════════════════════════

    public void togglePanels() {
        // Ignored while a show or hide animation runs, so a double tap cannot start overlapping
        // animations.
        if (isAnimating) return;
        // Icons and bar colours are refreshed before deciding. That way the bars open in the
        // current theme even if it changed while they were hidden.
        updateTopBarTheme();
        updateBottomIcons();
        if (topBar.getVisibility() == View.VISIBLE) {
            hidePanels();
        } else {
            showPanels();
        }
    }

    public void hidePanels() {
        // Returns early if the bars are already hidden or still animating, so repeated calls from
        // onPdfPageChanged are harmless.
        if (topBar.getVisibility() == View.GONE) return;
        if (isAnimating) return;
        isAnimating = true;
        // Sub-panels vanish at once. Only the two bars animate out.
        brightnessPanel.setVisibility(View.GONE);
        fontSizePanel.setVisibility(View.GONE);
        progressPanel.setVisibility(View.GONE);
        chapterListPanel.setVisibility(View.GONE);
        Animation topExit = AnimationUtils.loadAnimation(readerActivity, R.anim.read_setting_top_exit);
        topExit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The top bar's animation end hides it and releases isAnimating. The bottom
                // animation's end only hides its bar, so both animations are assumed to end close
                // together.
                topBar.setVisibility(View.GONE);
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        Animation bottomExit = AnimationUtils.loadAnimation(readerActivity, R.anim.read_setting_bottom_exit);
        bottomExit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        topBar.startAnimation(topExit);
        bottomBar.startAnimation(bottomExit);
    }

    // ═══════════════════════════════════════════════════════
    // 行为
    // ═══════════════════════════════════════════════════════

    private void onPanelShown() {
    }

    /**
     * Each call first closes the panel and the dim layer, then decides from the chapter list and
     * the show flag whether to reopen them. Along the way it sets one of three chapter icon
     * states: _enable when the list is empty, plain when closed, and _select_ when open.
     */
    private void showChapterListPanel(boolean show) {
        chapterListPanel.setVisibility(View.GONE);
        dialogLayer.setVisibility(View.GONE);

        if (isEpubFile) {
            // An empty or missing list keeps the panel closed whatever show asks for, and shows
            // the _enable icon variant.
            if (epubChapters == null || epubChapters.isEmpty()) {
                if (backgroundMode == 3) {
                    setIconResource(chapterListIcon, R.drawable.ic_e_book_bottom_chapter_list_enable_night);
                } else {
                    setIconResource(chapterListIcon, R.drawable.ic_e_book_bottom_chapter_list_enable);
                }
                return;
            }
        } else {
            if (pdfChapters == null || pdfChapters.isEmpty()) {
                if (backgroundMode == 3) {
                    setIconResource(chapterListIcon, R.drawable.ic_e_book_bottom_chapter_list_enable_night);
                } else {
                    setIconResource(chapterListIcon, R.drawable.ic_e_book_bottom_chapter_list_enable);
                }
                return;
            }
        }

        // The closed state returns after setting the plain icon and skips all list and theme work.
        if (!show) {
            if (backgroundMode == 3) {
                setIconResource(chapterListIcon, R.drawable.ic_e_book_bottom_chapter_list_night);
            } else {
                setIconResource(chapterListIcon, R.drawable.ic_e_book_bottom_chapter_list);
            }
            return;
        }

        if (isEpubFile) {
            // EPUB marks the current chapter by the name from setCurrentChapterName. PDF marks it
            // by currentPage. Either way the list is then scrolled to the adapter's chosen
            // position.
            epubChapterAdapter.selectChapter(currentChapterName);
            epubChapterAdapter.notifyDataSetChanged();
            // The layout manager is only set by the chapter setters, so it can be null if the
            // panel opens before them.
            if (chapterRecyclerView.getLayoutManager() != null) {
                int position = epubChapterAdapter.getCurrentChapterIndex();
                chapterRecyclerView.getLayoutManager().scrollToPosition(position);
            }
        } else {
            pdfChapterAdapter.selectPage(currentPage);
            pdfChapterAdapter.notifyDataSetChanged();
            if (chapterRecyclerView.getLayoutManager() != null) {
                int position = pdfChapterAdapter.getCurrentPosition();
                chapterRecyclerView.getLayoutManager().scrollToPosition(position);
            }
        }

        chapterListPanel.setVisibility(View.VISIBLE);
        dialogLayer.setVisibility(View.VISIBLE);

        // Colours are applied on every open, because the theme can change between openings while
        // the adapter keeps its own black-mode flag.
        if (backgroundMode == 3) {
            setViewBackgroundColor(chapterRecyclerView, R.color.color_1a1a1a);
            setTextColorRes(chapterListTitle, TEXT_GRAY_LIGHT);
            setViewBackgroundResource(chapterListContainer, R.drawable.bg_shape_top_radius_20dp_1a1a1a);
            if (eyeCareMode) {
                setIconResource(chapterListIcon, R.drawable.ic_e_book_bottom_chapter_list_select_tea_night);
            } else {
                setIconResource(chapterListIcon, R.drawable.ic_e_book_bottom_chapter_list_select_civ_night);
            }
            if (isEpubFile) {
                epubChapterAdapter.setBlackMode(true);
                epubChapterAdapter.notifyDataSetChanged();
                // Only EPUB shows the subtitle line. PDF hides it in both themes.
                chapterListSubtitle.setVisibility(View.VISIBLE);
                setTextColorRes(chapterListSubtitle, TEXT_MUTED_NIGHT);
            } else {
                pdfChapterAdapter.setBlackMode(true);
                pdfChapterAdapter.notifyDataSetChanged();
                chapterListSubtitle.setVisibility(View.GONE);
            }
        } else {
            setViewBackgroundColor(chapterRecyclerView, R.color.color_ffffff);
            setTextColorRes(chapterListTitle, TEXT_DARK);
            setViewBackgroundResource(chapterListContainer, R.drawable.bg_shape_top_radius_20dp_ffffff);
            if (eyeCareMode) {
                setIconResource(chapterListIcon, R.drawable.ic_e_book_bottom_chapter_list_select_tea);
            } else {
                setIconResource(chapterListIcon, R.drawable.ic_e_book_bottom_chapter_list_select_civ);
            }
            if (isEpubFile) {
                epubChapterAdapter.setBlackMode(false);
                epubChapterAdapter.notifyDataSetChanged();
                chapterListSubtitle.setVisibility(View.VISIBLE);
                setTextColorRes(chapterListSubtitle, TEXT_GRAY);
            } else {
                pdfChapterAdapter.setBlackMode(false);
                pdfChapterAdapter.notifyDataSetChanged();
                chapterListSubtitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置翻页方向
     */
    private void setFlipBehavior(boolean leftRight) {
        // Updates the setting and recolours the two flip labels straight from leftRight, not from
        // the mode fields.
        if (isEpubFile) {
            // For EPUB the choice is only saved. The flip row is hidden in the EPUB font panel, so
            // this branch is not reached from the shown panels.
            BookReadSettings.getInstance().putInt("EPUB_FLIP_BEHAVIOR", leftRight ? 1 : 0);
        } else {
            pdfFlipMode = leftRight ? 1 : 0;
            BookReadSettings.getInstance().putInt("PDF_FLIP_BEHAVIOR", leftRight ? 1 : 0);
            // Cleared so the page change caused by switching layout does not close the bars
            // through onPdfPageChanged.
            jumpingToChapter = false;
            // The activity switches the PDF view between vertical scrolling and horizontal paging.
            readerActivity.setHorizontalMode(leftRight);
        }

        // The chosen option gets an accent colour and the other a gray. The palette depends on
        // night mode and eyeCareMode, and the same four pairs are used in showFontSizePanel.
        if (backgroundMode == 3) {
            if (eyeCareMode) {
                if (leftRight) {
                    setTextColorRes(pageHorizontalText, R.color.color_40b5a5);
                    setTextColorRes(pageVerticalText, R.color.color_919191);
                } else {
                    setTextColorRes(pageVerticalText, R.color.color_40b5a5);
                    setTextColorRes(pageHorizontalText, R.color.color_919191);
                }
            } else {
                if (leftRight) {
                    setTextColorRes(pageHorizontalText, R.color.color_51a4d8);
                    setTextColorRes(pageVerticalText, R.color.color_919191);
                } else {
                    setTextColorRes(pageVerticalText, R.color.color_51a4d8);
                    setTextColorRes(pageHorizontalText, R.color.color_919191);
                }
            }
        } else {
            if (eyeCareMode) {
                if (leftRight) {
                    setTextColorRes(pageHorizontalText, R.color.color_4bcbbe);
                    setTextColorRes(pageVerticalText, R.color.color_666666);
                } else {
                    setTextColorRes(pageVerticalText, R.color.color_4bcbbe);
                    setTextColorRes(pageHorizontalText, R.color.color_666666);
                }
            } else {
                if (leftRight) {
                    setTextColorRes(pageHorizontalText, R.color.color_44b6fe);
                    setTextColorRes(pageVerticalText, R.color.color_666666);
                } else {
                    setTextColorRes(pageVerticalText, R.color.color_44b6fe);
                    setTextColorRes(pageHorizontalText, R.color.color_666666);
                }
            }
        }
    }

    /**
     * Moves one level and clamps to 0 to 4. For example, at level 4 another tap up stays at 4 and
     * sets 24 again. At level 0 a tap down stays at 16.
     */
    private void adjustFontSize(boolean increase) {
        if (increase) {
            fontSizeLevel = fontSizeLevel + 1;
            if (fontSizeLevel > 4) {
                fontSizeLevel = 4;
            }
        } else {
            fontSizeLevel = fontSizeLevel - 1;
            if (fontSizeLevel < 0) {
                fontSizeLevel = 0;
            }
        }
        readerActivity.setFontSize(fontSizes[fontSizeLevel]);
        // Moves the bar to the new level. fromUser is false for this call, so the listener does
        // not apply or save the size a second time.
        fontSizeSeekBar.setProgress(fontSizeLevel);
        BookReadSettings.getInstance().putInt("FONT_SIZE", fontSizeLevel);
    }

    /**
     * Applies one of the four colour themes. Bar, icon and header recolouring is only needed when
     * the change crosses the night boundary, for example 0 to 3 or 3 to 1; a move between two day
     * colours skips it.
     */
    private void setBackgroundTheme(int mode) {
        int oldMode = lastBackgroundMode;
        // Compared against lastBackgroundMode, which always matches the last theme applied here,
        // so tapping the active swatch does nothing.
        if (oldMode == mode) return;
        // backgroundMode is updated before the refresh calls below, because each of them reads it
        // to pick night or day resources.
        backgroundMode = mode;
        if (oldMode == 3 || mode == 3) {
            // Reopens the brightness panel, where the swatches live, so it is re-skinned for the
            // new mode straight away.
            showBrightnessPanel(true);
            updateTopBarTheme();
            updateBottomIcons();
            updateTextColors();
        }
        lastBackgroundMode = mode;
        updateThemeSwatches();
        // The page colour is taken from backgroundColors[mode], and the text colour from
        // textColors[mode / 3]. For example, mode 2 gives PAPER_YELLOW with TEXT_DARK, and mode 3
        // gives PAPER_BLACK with TEXT_GRAY_LIGHT.
        readerActivity.setColorScheme(getColorFromRes(backgroundColors[mode]), getColorFromRes(textColors[mode / 3]));
        // Always saved under the EPUB key. The swatches are only shown in the EPUB brightness
        // panel.
        BookReadSettings.getInstance().putInt("EPUB_BACKGROUND_COLOR", mode);
    }

    /**
     * Moves by 25 steps of the 0 to 255 level and clamps at both ends. For example, 240 goes up to
     * 265, which is clamped to 255 and gives a brightness of 1.0. Going down, 20 becomes -5, which
     * is clamped to 0.
     */
    private void adjustBrightness(boolean increase) {
        if (increase) {
            brightnessLevel = brightnessLevel + 25;
            if (brightnessLevel >= 255) brightnessLevel = 255;
        } else {
            brightnessLevel = brightnessLevel - 25;
            if (brightnessLevel <= 0) brightnessLevel = 0;
        }
        // Uses the same two-decimal, half-up conversion as restoreBrightness. For example, 128 /
        // 255 = 0.502, which becomes 0.50.
        float brightness = new BigDecimal(Integer.toString(brightnessLevel))
                .divide(new BigDecimal(Integer.toString(255)), 2, BigDecimal.ROUND_HALF_UP).floatValue();
        readerActivity.setScreenBrightness(brightness);
        brightnessSeekBar.setProgress(brightnessLevel);
        BookReadSettings.getInstance().putInt("BRIGHTNESS", brightnessLevel);
    }

    /**
     * Moves currentPage by a tenth of the book, then jumps. For example, with 57 pages the step is
     * 57 / 10 = 5, so page 55 forward gives 60, clamped to 57. With 8 pages the step is 1. Going
     * back, the page never falls below 1.
     */
    private void stepProgress(boolean forward) {
        // 每次步进总页数的十分之一，不足 10 页时步进 1 页
        int step;
        if (totalPages < 10) {
            step = 1;
        } else {
            step = totalPages / 10;
        }
        if (forward) {
            currentPage = currentPage + step;
            if (currentPage >= totalPages) currentPage = totalPages;
        } else {
            currentPage = currentPage - step;
            if (currentPage <= 1) currentPage = 1;
        }
        // Moves the bar with fromUser false, so the listener does not update the labels again. The
        // next lines do that.
        progressSeekBar.setProgress(currentPage);
        percentText.setText(currentPage + "/" + totalPages);
        updateProgressPercent();
        // Unlike a drag, a tap jumps at once and leaves jumpingToChapter as it is.
        readerActivity.goToPage(currentPage);
    }

    private void setIconResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    private void setViewBackgroundColor(View view, int colorRes) {
        view.setBackgroundColor(getColorFromRes(colorRes));
    }

    private void setViewBackgroundResource(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    private void setTextColorRes(TextView view, int colorRes) {
        view.setTextColor(getColorFromRes(colorRes));
    }

    private int getColorFromRes(int colorRes) {
        // All colour helpers resolve through the activity's Resources, so colours follow the
        // activity's current configuration.
        return readerActivity.getResources().getColor(colorRes);
    }

    private Drawable getDrawableFromRes(int resId) {
        return readerActivity.getResources().getDrawable(resId);
    }

    // ── 私有工具方法 ──

    private void showWithAnimation(int animRes, View target) {
        // Makes the target visible before it animates in, so the animation runs on a shown view.
        target.setVisibility(View.VISIBLE);
        target.startAnimation(AnimationUtils.loadAnimation(readerActivity, animRes));
    }

    /**
     * Animates a view out. It does nothing if the view is already gone. With no listener given,
     * the default one hides the target when the animation ends.
     */
    private void animatePanel(int animRes, final View target, Animation.AnimationListener listener) {
        if (target.getVisibility() == View.GONE) return;
        Animation anim = AnimationUtils.loadAnimation(readerActivity, animRes);
        if (listener != null) {
            anim.setAnimationListener(listener);
        } else {
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    target.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        target.startAnimation(anim);
    }

    /**
     * The track drawable is chosen by the current mode. It is applied at bind time and again each
     * time a panel opens.
     */
    private void applyProgressDrawable(SeekBar seekBar) {
        if (backgroundMode == 3) {
            seekBar.setProgressDrawable(readerActivity.getResources().
                    getDrawable(R.drawable.layer_e_book_read_choose_bar_progress_night));
        } else {
            seekBar.setProgressDrawable(readerActivity.getResources().
                    getDrawable(R.drawable.layer_e_book_read_choose_bar_progress));
        }
    }

    private void applyThumbDrawable(SeekBar seekBar) {
        if (backgroundMode == 3) {
            seekBar.setThumb(readerActivity.getResources().getDrawable(R.drawable.ic_e_book_bottom_progress_thumb_night));
        } else {
            seekBar.setThumb(readerActivity.getResources().getDrawable(R.drawable.ic_e_book_bottom_progress_thumb));
        }
    }

    /**
     * Marks the swatch of the current mode with its stroked drawable and gives the other three
     * their plain fill. New drawables are loaded on every call.
     */
    private void updateThemeSwatches() {
        for (int i = 0; i < themeViews.length; i++) {
            if (i == backgroundMode) {
                themeViews[i].setBackground(getDrawableFromRes(themeStrokeDrawables[i]));
            } else {
                themeViews[i].setBackground(getDrawableFromRes(themeFillDrawables[i]));
            }
        }
    }

    /**
     * Colours the header's chapter name and progress text. Night uses one muted colour for both,
     * and day uses two grays.
     */
    private void updateTextColors() {
        if (backgroundMode == 3) {
            chapterNameText.setTextColor(getColorFromRes(TEXT_MUTED_NIGHT));
            readProgressText.setTextColor(getColorFromRes(TEXT_MUTED_NIGHT));
        } else {
            chapterNameText.setTextColor(getColorFromRes(TEXT_GRAY));
            readProgressText.setTextColor(getColorFromRes(HINT_GRAY));
        }
    }

    /**
     * Refreshed from togglePanels before the bars are shown or hidden, and from setBackgroundTheme
     * when the night boundary is crossed.
     */
    private void updateTopBarTheme() {
        if (backgroundMode == 3) {
            setViewBackgroundColor(topBar, R.color.color_1a1a1a);
            setTextColorRes(contentText, R.color.color_e0e0e0);
            setTextColorRes(percentText, TEXT_MUTED_NIGHT);
            setIconResource(backIcon, R.drawable.nav_icon_back2_default_night);
        } else {
            setViewBackgroundColor(topBar, R.color.color_ffffff);
            setTextColorRes(contentText, TEXT_DARK);
            setTextColorRes(percentText, HINT_GRAY);
            setIconResource(backIcon, R.drawable.nav_icon_back2_default);
        }
    }

    /**
     * Sets the plain, unselected icons and their backgrounds for all four buttons. Any selected
     * state is redrawn later by the show*Panel calls.
     */
    private void updateBottomIcons() {
        if (backgroundMode == 3) {
            setIconResource(chapterListIcon, R.drawable.ic_e_book_bottom_chapter_list_night);
            setViewBackgroundColor(chapterListIcon, R.color.color_1a1a1a);
            setIconResource(progressIcon, R.drawable.ic_e_book_bottom_progress_night);
            setViewBackgroundColor(progressIcon, R.color.color_1a1a1a);
            setIconResource(brightnessIcon, R.drawable.ic_e_book_bottom_brightness_night);
            setViewBackgroundColor(brightnessIcon, R.color.color_1a1a1a);
            setIconResource(fontSizeIcon, R.drawable.ic_e_book_bottom_font_size_night);
            setViewBackgroundColor(fontSizeIcon, R.color.color_1a1a1a);
        } else {
            setIconResource(chapterListIcon, R.drawable.ic_e_book_bottom_chapter_list);
            setViewBackgroundColor(chapterListIcon, R.color.color_ffffff);
            setIconResource(progressIcon, R.drawable.ic_e_book_bottom_progress);
            setViewBackgroundColor(progressIcon, R.color.color_ffffff);
            setIconResource(brightnessIcon, R.drawable.ic_e_book_bottom_brightness);
            setViewBackgroundColor(brightnessIcon, R.color.color_ffffff);
            setIconResource(fontSizeIcon, R.drawable.ic_e_book_bottom_font_size);
            setViewBackgroundColor(fontSizeIcon, R.color.color_ffffff);
        }
    }

    /**
     * Always hides first. With show false it only resets the icon, so it is also called to close
     * the panel.
     */
    private void showBrightnessPanel(boolean show) {
        brightnessPanel.setVisibility(View.GONE);
        if (!show) {
            if (backgroundMode == 3) {
                setIconResource(brightnessIcon, R.drawable.ic_e_book_bottom_brightness_night);
            } else {
                setIconResource(brightnessIcon, R.drawable.ic_e_book_bottom_brightness);
            }
            return;
        }
        brightnessPanel.setVisibility(View.VISIBLE);
        applyThumbDrawable(brightnessSeekBar);
        applyProgressDrawable(brightnessSeekBar);
        // Runs before the theme work so the thumb starts at the current level rather than at a
        // stale position.
        readSystemBrightness();

        if (backgroundMode == 3) {
            setViewBackgroundResource(brightnessPanel, R.drawable.bg_shape_top_radius_20dp_1a1a1a);
            setIconResource(brightnessDownIcon, R.drawable.ic_e_book_bottom_brightness_down_night);
            setIconResource(brightnessUpIcon, R.drawable.ic_e_book_bottom_brightness_up_night);
            if (eyeCareMode) {
                setIconResource(brightnessIcon, R.drawable.ic_e_book_bottom_brightness_select_tea_night);
            } else {
                setIconResource(brightnessIcon, R.drawable.ic_e_book_bottom_brightness_select_civ_night);
            }
        } else {
            setViewBackgroundResource(brightnessPanel, R.drawable.bg_shape_top_radius_20dp_ffffff);
            setIconResource(brightnessDownIcon, R.drawable.ic_e_book_bottom_brightness_down);
            setIconResource(brightnessUpIcon, R.drawable.ic_e_book_bottom_brightness_up);
            if (eyeCareMode) {
                setIconResource(brightnessIcon, R.drawable.ic_e_book_bottom_brightness_select_tea);
            } else {
                setIconResource(brightnessIcon, R.drawable.ic_e_book_bottom_brightness_select_civ);
            }
        }

        // Only EPUB offers background swatches. PDF hides the swatch row and shows a blank spacer
        // instead.
        if (isEpubFile) {
            updateThemeSwatches();
            brightnessBlankDivider.setVisibility(View.GONE);
        } else {
            colorSelectLayout.setVisibility(View.GONE);
            brightnessBlankDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the system brightness setting as a fallback. If that lookup throws, for example when
     * the setting is missing, the fallback stays at 255.
     */
    private void readSystemBrightness() {
        int sysBrightness = 255;
        try {
            sysBrightness = Settings.System.getInt(readerActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A level of 0 or below counts as unset, so -1 (nothing saved) and a saved 0 both take the
        // system value.
        if (brightnessLevel > 0) sysBrightness = brightnessLevel;
        brightnessLevel = sysBrightness;
        brightnessSeekBar.setProgress(sysBrightness);
    }

    /**
     * Shares one panel between EPUB font size controls and the PDF flip-direction row. It always
     * hides first, so show false just resets the icon.
     */
    private void showFontSizePanel(boolean show) {
        fontSizePanel.setVisibility(View.GONE);
        if (!show) {
            if (backgroundMode == 3) {
                setIconResource(fontSizeIcon, R.drawable.ic_e_book_bottom_font_size_night);
            } else {
                setIconResource(fontSizeIcon, R.drawable.ic_e_book_bottom_font_size);
            }
            return;
        }
        fontSizePanel.setVisibility(View.VISIBLE);
        applyThumbDrawable(fontSizeSeekBar);
        applyProgressDrawable(fontSizeSeekBar);

        if (isEpubFile) {
            fontSizeControlLayout.setVisibility(View.VISIBLE);
            flipBehaviorLayout.setVisibility(View.GONE);
            // The bar is moved to the saved level. Being programmatic, this does not call
            // setFontSize again.
            fontSizeSeekBar.setProgress(fontSizeLevel);
            fontBlankDivider.setVisibility(View.GONE);
        } else {
            fontBlankDivider.setVisibility(View.VISIBLE);
            fontSizeControlLayout.setVisibility(View.GONE);
            flipBehaviorLayout.setVisibility(View.VISIBLE);
        }

        // The flip labels are coloured from the mode fields here. setFlipBehavior later recolours
        // them straight from the user's choice.
        if (backgroundMode == 3) {
            setViewBackgroundResource(fontSizePanel, R.drawable.bg_shape_top_radius_20dp_1a1a1a);
            setIconResource(fontSizeDownIcon, R.drawable.ic_e_book_bottom_font_size_down_night);
            setIconResource(fontSizeUpIcon, R.drawable.ic_e_book_bottom_font_size_up_night);
            setViewBackgroundColor(fontDivideLine, R.color.color_5a5b5c);
            if (eyeCareMode) {
                setIconResource(fontSizeIcon, R.drawable.ic_e_book_bottom_font_size_select_tea_night);
                if (isEpubFile) {
                    if (epubFlipMode == 0) {
                        setTextColorRes(pageVerticalText, R.color.color_40b5a5);
                        setTextColorRes(pageHorizontalText, R.color.color_919191);
                    } else {
                        setTextColorRes(pageHorizontalText, R.color.color_40b5a5);
                        setTextColorRes(pageVerticalText, R.color.color_919191);
                    }
                } else {
                    if (pdfFlipMode == 0) {
                        setTextColorRes(pageVerticalText, R.color.color_40b5a5);
                        setTextColorRes(pageHorizontalText, R.color.color_919191);
                    } else {
                        setTextColorRes(pageHorizontalText, R.color.color_40b5a5);
                        setTextColorRes(pageVerticalText, R.color.color_919191);
                    }
                }
            } else {
                setIconResource(fontSizeIcon, R.drawable.ic_e_book_bottom_font_size_select_civ_night);
                if (isEpubFile) {
                    if (epubFlipMode == 0) {
                        setTextColorRes(pageVerticalText, R.color.color_51a4d8);
                        setTextColorRes(pageHorizontalText, R.color.color_919191);
                    } else {
                        setTextColorRes(pageHorizontalText, R.color.color_51a4d8);
                        setTextColorRes(pageVerticalText, R.color.color_919191);
                    }
                } else {
                    if (pdfFlipMode == 0) {
                        setTextColorRes(pageVerticalText, R.color.color_51a4d8);
                        setTextColorRes(pageHorizontalText, R.color.color_919191);
                    } else {
                        setTextColorRes(pageHorizontalText, R.color.color_51a4d8);
                        setTextColorRes(pageVerticalText, R.color.color_919191);
                    }
                }
            }
        } else {
            setViewBackgroundResource(fontSizePanel, R.drawable.bg_shape_top_radius_20dp_ffffff);
            setIconResource(fontSizeDownIcon, R.drawable.ic_e_book_bottom_font_size_down);
            setIconResource(fontSizeUpIcon, R.drawable.ic_e_book_bottom_font_size_up);
            setViewBackgroundColor(fontDivideLine, R.color.color_d7d7d7);
            if (eyeCareMode) {
                setIconResource(fontSizeIcon, R.drawable.ic_e_book_bottom_font_size_select_tea);
                if (isEpubFile) {
                    if (epubFlipMode == 0) {
                        setTextColorRes(pageVerticalText, R.color.color_4bcbbe);
                        setTextColorRes(pageHorizontalText, R.color.color_666666);
                    } else {
                        setTextColorRes(pageHorizontalText, R.color.color_4bcbbe);
                        setTextColorRes(pageVerticalText, R.color.color_666666);
                    }
                } else {
                    if (pdfFlipMode == 0) {
                        setTextColorRes(pageVerticalText, R.color.color_4bcbbe);
                        setTextColorRes(pageHorizontalText, R.color.color_666666);
                    } else {
                        setTextColorRes(pageHorizontalText, R.color.color_4bcbbe);
                        setTextColorRes(pageVerticalText, R.color.color_666666);
                    }
                }
            } else {
                setIconResource(fontSizeIcon, R.drawable.ic_e_book_bottom_font_size_select_civ);
                if (isEpubFile) {
                    if (epubFlipMode == 0) {
                        setTextColorRes(pageVerticalText, R.color.color_44b6fe);
                        setTextColorRes(pageHorizontalText, R.color.color_666666);
                    } else {
                        setTextColorRes(pageHorizontalText, R.color.color_44b6fe);
                        setTextColorRes(pageVerticalText, R.color.color_666666);
                    }
                } else {
                    if (pdfFlipMode == 0) {
                        setTextColorRes(pageVerticalText, R.color.color_44b6fe);
                        setTextColorRes(pageHorizontalText, R.color.color_666666);
                    } else {
                        setTextColorRes(pageHorizontalText, R.color.color_44b6fe);
                        setTextColorRes(pageVerticalText, R.color.color_666666);
                    }
                }
            }
        }
    }

    /**
     * Opens the PDF page slider. For EPUB the panel opens with its bar left as it is, though its
     * icon is already hidden in bindBottomViews.
     */
    private void showProgressPanel(boolean show) {
        progressPanel.setVisibility(View.GONE);
        if (!show) {
            if (backgroundMode == 3) {
                setIconResource(progressIcon, R.drawable.ic_e_book_bottom_progress_night);
            } else {
                setIconResource(progressIcon, R.drawable.ic_e_book_bottom_progress);
            }
            return;
        }
        progressPanel.setVisibility(View.VISIBLE);

        applyThumbDrawable(progressSeekBar);
        applyProgressDrawable(progressSeekBar);
        // The maximum is set before currentPage is applied, so the page is not clamped by an
        // earlier, smaller maximum. The percent label needs totalPages to be non-zero.
        if (!isEpubFile) {
            updateProgressPercent();
            progressSeekBar.setProgress(0);
            progressSeekBar.setMax(totalPages);
            progressSeekBar.setProgress(currentPage);
        }

        if (backgroundMode == 3) {
            setViewBackgroundResource(progressPanel, R.drawable.bg_shape_top_radius_20dp_1a1a1a);
            setIconResource(progressDownIcon, R.drawable.ic_e_book_bottom_progress_left_night);
            setIconResource(progressUpIcon, R.drawable.ic_e_book_bottom_progress_right_night);
            if (eyeCareMode) {
                setIconResource(progressIcon, R.drawable.ic_e_book_bottom_progress_select_tea_night);
            } else {
                setIconResource(progressIcon, R.drawable.ic_e_book_bottom_progress_select_tea_night);
            }
        } else {
            setViewBackgroundResource(progressPanel, R.drawable.bg_shape_top_radius_20dp_ffffff);
            setIconResource(progressDownIcon, R.drawable.ic_e_book_bottom_progress_left);
            setIconResource(progressUpIcon, R.drawable.ic_e_book_bottom_progress_right);
            if (eyeCareMode) {
                setIconResource(progressIcon, R.drawable.ic_e_book_bottom_progress_select_tea);
            } else {
                setIconResource(progressIcon, R.drawable.ic_e_book_bottom_progress_select_civ);
            }
        }
    }

    /**
     * Rounds currentPage / totalPages half-up to two decimals, then scales to a whole percent. For
     * example, page 30 of 120 gives 0.25, shown as 25%. BigDecimal division by a zero totalPages
     * throws ArithmeticException.
     */
    private void updateProgressPercent() {
        int pct = (int) (new BigDecimal(Integer.toString(currentPage))
                .divide(new BigDecimal(Integer.toString(totalPages)), 2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100);
        progressPercentText.setText(pct + "%");
    }

    /**
     * Returns a whole percent, with 0 reserved for "no progress known".
     */
    public int getReadProgressPercent() {
        if (isEpubFile) {
            if (TextUtils.isEmpty(progressText)) return 0;
            // EPUB parses the whole-number part before the last dot of progressText. For example,
            // "45.6%" gives 45. The text must contain a dot, because substring with -1 throws.
            int dotIndex = progressText.lastIndexOf(".");
            int pct = Integer.parseInt(progressText.substring(0, dotIndex));
            // Any started book reports at least 1. For example, "0.3%" parses to 0 and is returned
            // as 1.
            return pct == 0 ? 1 : pct;
        }
        // PDF uses the same rounding as updateProgressPercent. For example, page 1 of 300 gives
        // 0.0033, which rounds to 0.00 and becomes 0, then is raised to 1.
        if (totalPages == 0 || currentPage == 0) return 0;
        int pct = (int) (new BigDecimal(Integer.toString(currentPage))
                .divide(new BigDecimal(Integer.toString(totalPages)), 2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100);
        return pct == 0 ? 1 : pct;
    }

    /**
     * Finds the EPUB chapter list index matching currentChapterName. An empty list, a name equal
     * to the book title, or no match all give 0. With duplicate names the first match wins.
     */
    public int getCurrentChapterIndex() {
        if (epubChapters == null || epubChapters.isEmpty()) return 0;
        if (TextUtils.equals(currentChapterName, titleName)) return 0;
        for (int i = 0; i < epubChapters.size(); i++) {
            if (TextUtils.equals(currentChapterName, epubChapters.get(i).getChapterName())) return i;
        }
        return 0;
    }

    public int getCurrentPageNumber() {
        // Returns the last PDF page reported by the activity or set by the progress controls.
        return currentPage;
    }

    /**
     * Resolves the PDF chapter that contains currentPage and records its index in
     * lastChapterIndex. With no chapters it returns the book title.
     */
    public String getChapterNameForPage() {
        if (pdfChapters == null || pdfChapters.isEmpty()) return titleName;
        boolean found = false;
        for (int i = 0; i < pdfChapters.size(); i++) {
            // An exact chapter start page is checked first. With duplicate start pages, the
            // earliest list entry wins.
            if (pdfChapters.get(i).getPageNumber() == currentPage) {
                lastChapterIndex = i;
                found = true;
                break;
            }
        }
        if (found) return pdfChapters.get(lastChapterIndex).getName();
        // 当前页不是章节起始页时，取其所在的前一章节
        lastChapterIndex = pdfChapters.size() - 1;
        for (int i = 0; i < pdfChapters.size(); i++) {
            // This finds the first chapter that starts after the current page and steps back one.
            // Example: with chapters starting at pages 1, 10 and 25, page 12 stops at index 2 and
            // resolves to index 1. A page before the first chapter clamps to index 0. If no
            // chapter starts after the page, the last chapter is used.
            if (pdfChapters.get(i).getPageNumber() > currentPage) {
                lastChapterIndex = Math.max(i - 1, 0);
                break;
            }
        }
        return pdfChapters.get(lastChapterIndex).getName();
    }

    public int getPdfTotalPageCount() {
        // Returns the value last passed to setPdfTotalPages, or 0 if it was never set.
        return totalPages;
    }
}
