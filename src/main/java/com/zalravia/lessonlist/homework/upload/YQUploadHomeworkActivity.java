/*
 * Lets the user pick a local file from one of two list fragments and submit it as a homework
 * answer. The list fragments report a pick through onFileSelected or resetSelectedFile, which keep
 * the chosen file in one field and keep the label text in step with it. Tapping submit checks the
 * path text, reads the file as Base64, uploads it, then submits the returned URL for the homework
 * id; storage homework first asks for confirmation. After a successful submit the homework is
 * queried again, this screen finishes with result code 55, and the details route opens with either
 * the fresh homework or the intent's homework marked finished.
 */
package com.zalravia.lessonlist.homework.upload;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.dialog.YQConfirmDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQFileInfo;
import com.zalravia.logicprocessor.model.common.YQHomeworkUpload;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.util.ExamUrls;
import app.util.FileUtils;
import app.util.ViewStyler;
import app.file.picker.popup.FilterPopupWindow;
import app.core2.error.ApiError;

import java.io.File;

/**
 * Registered with ARouter under the upload route; it handles clicks on the title and submit views
 * itself.
 */
@Route(path = "/homework/upload_homework")
public class YQUploadHomeworkActivity extends YQBaseActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView submitView;
    private TextView nameView;
    private FragmentManager fragmentManager;
    /**
     * Found by tag in initViews or created lazily by showTab; null until the work-file tab has
     * been shown.
     */
    private YQFileListFragment workFileFragment;
    private YQAllFileListFragment allFileFragment;
    /**
     * Rebuilt each time the picker opens in showPopWindow, so only the latest popup is held here.
     */
    private FilterPopupWindow filePopup;
    /**
     * Holds the transaction of the most recent showTab call; a new one is begun on each call
     * because a committed transaction cannot be reused.
     */
    private FragmentTransaction fragmentTransaction2;
    /**
     * Passed to the popup so it can mark the current tab, and set to 1 when the all-files entry is
     * picked.
     */
    private int fileTypeIndex=0;//0 打开doc文件
    private int homeworkId;
    /**
     * The file to upload; null when nothing is chosen or the last pick was over the size limit, in
     * which case submitFile does nothing.
     */
    private YQFileInfo fileInfo=null;
    private YQHomework homework;
    /**
     * Formatted size of the last picked file, shown in the label and sent with the submit; starts
     * as the formatting of 0.
     */
    private String mFileSize;
    private String courseEndTime;
    private int courseHomeworkType;
    /**
     * Read from the intent; when true, submit first shows a confirm dialog.
     */
    private boolean isStorageHomework=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_homework);
        // Extras are read before the views and listeners are set up, so the fields are filled
        // before any click can reach onClick.
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        homeworkId = getIntent().getIntExtra("homework_id", 0);
        isStorageHomework = getIntent().getBooleanExtra("is_storage_homework", false);
        homework = getIntent().getParcelableExtra("HOMEWORK_DETAIL");
        courseEndTime = getIntent().getStringExtra("COURSE_HOME_WORK_END_TIME");
        courseHomeworkType = getIntent().getIntExtra("COURSE_HOME_WORK_TYPE", 0);
    }

    private void initViews(){
        initToolbar();
        TypedValue typedValue = new TypedValue();
        // Resolves a theme attribute to its resource id so the action bar color follows the
        // current theme.
        getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, typedValue, true);
        setActionBarColor(typedValue.resourceId);
        showHomeAsUp();
        titleView=findViewById(R.id.text_title);
        submitView=findViewById(R.id.tv_submit);
        nameView=findViewById(R.id.tv_name);
        titleView.setText(getResources().getString(R.string.work_file));
        titleView.setSelected(false);
        // Before any pick, the label shows the size as formatted 0, using the same string as a
        // normal pick.
        mFileSize=FileUtils.formatKilobytes(0);
        Spanned form=ExamUrls.fromHtml(getResources().getString(R.string.file_select_name,mFileSize));
        nameView.setText(form);
        // isDebugAccount chooses which themed background attribute the submit button gets.
        if(isDebugAccount){
            submitView.setBackgroundResource(ViewStyler.getInstance().resolveAttrValue(this,R.attr.note_book_edit_side).resourceId);
        }
        else{
            submitView.setBackgroundResource(ViewStyler.getInstance().resolveAttrValue(this,R.attr.note_book_edit_side_gk).resourceId);
        }
        submitView.setSelected(true);
        titleView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
        // Fragments the manager already holds, for instance after the activity is recreated, are
        // found by tag so showTab shows them rather than adding duplicates.
        workFileFragment = (YQFileListFragment) fragmentManager.findFragmentByTag("work_file");
        allFileFragment = (YQAllFileListFragment) fragmentManager.findFragmentByTag("all_file");
        // The work-file tab is shown first, matching the starting fileTypeIndex of 0.
        showTab(0);
    }

    /**
     * Switches the visible list: 0 shows the work-file fragment, created with a "doc" argument,
     * and 1 shows the all-files fragment. Each fragment is added under its tag only once and
     * afterwards just shown or hidden, so its list state survives tab switches.
     */
    private void showTab(int i){
        if (i==0){
            titleView.setText(getResources().getString(R.string.work_file));
        }
        else {
            titleView.setText(getResources().getString(R.string.all_file));
        }
        fragmentTransaction2 = fragmentManager.beginTransaction();
        // Hiding both fragments first leaves only the chosen one visible once the transaction
        // commits.
        hideFragments(fragmentTransaction2);
        switch (i){
            case 0:
                if (workFileFragment == null){
                    workFileFragment = YQFileListFragment.newInstance("doc");
                    fragmentTransaction2.add(R.id.fl, workFileFragment, "work_file");
                }
                else {
                    fragmentTransaction2.show(workFileFragment);
                }
                break;
            case 1:
                if (allFileFragment == null){
                    allFileFragment = YQAllFileListFragment.newInstance();
                    fragmentTransaction2.add(R.id.fl, allFileFragment, "all_file");
                }
                else {
                    fragmentTransaction2.show(allFileFragment);
                }
                break;
        }
        fragmentTransaction2.commit();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if(workFileFragment!=null){
            fragmentTransaction.hide(workFileFragment);
        }
        if(allFileFragment!=null){
            fragmentTransaction.hide(allFileFragment);
        }
    }

    /**
     * A title tap toggles the file-type popup. A submit tap uploads at once, unless this is
     * storage homework, where the upload waits for the dialog's confirm.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_title) {
            showPopWindow();
        } else if (id == R.id.tv_submit) {
            if (!isStorageHomework){
                submitFile();
            }else{
                YQConfirmDialog.newInstance()
                        .setListener(new YQConfirmDialog.ConfirmListener() {
                            @Override
                            public void onCancel(YQBaseDialogFragment fragment) {
                                fragment.dismiss();
                            }
                            @Override
                            public void onConfirm(YQBaseDialogFragment fragment) {
                                fragment.dismiss();
                                submitFile();
                            }
                        })
                        .setTitle(getString(R.string.submit_confirm))
                        .setContent(getString(R.string.confirm_submit_point))
                        .setMargin(30)
                        .setOutCancel(true)
                        .showDirect(getSupportFragmentManager());
            }
        }
    }

    /**
     * Acts as a toggle: a showing popup is dismissed, otherwise a new one is built, shown under
     * the title and wired to its three callbacks. The title's selected state tracks whether the
     * popup is open.
     */
    private void showPopWindow() {
        if (filePopup!=null&&filePopup.isShowing()){
            filePopup.dismiss();
            titleView.setSelected(false);
        }
        else {
            titleView.setSelected(true);
            View view = getLayoutInflater().inflate(R.layout.pop_file_type_select, null);
            filePopup=new FilterPopupWindow(this, fileTypeIndex, view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            filePopup.showAsDropDown(titleView,0,0,Gravity.TOP);
            // The RlClickListener callback only clears the title's selected state.
            filePopup.setRlClickListener(new FilterPopupWindow.RlClickListener() {
                @Override
                public void onRlClick() {
                    titleView.setSelected(false);
                }
            });
            filePopup.setWorkFileClickListener(new FilterPopupWindow.WorkFileClickListener() {
                @Override
                public void onWorkFileClick() {
                    titleView.setSelected(false);
                    // Storing the index lets the next popup show which tab is active.
                    fileTypeIndex=0;
                    showTab(fileTypeIndex);
                }
            });
            filePopup.setAllFileClickListener(new FilterPopupWindow.AllFileClickListener() {
                @Override
                public void onAllFileClick() {
                    titleView.setSelected(false);
                    fileTypeIndex=1;
                    showTab(fileTypeIndex);
                }
            });
        }
    }


    /**
     * Called with each pick from either list fragment. If FileUtils reports the size over the
     * limit, the size still shows in the label, using the night or day string, but fileInfo is
     * cleared so submit is ignored; otherwise this file becomes the one to upload.
     */
    public void onFileSelected(YQFileInfo fileInfo, boolean isClickFromWorkFileFragment) {

        mFileSize=FileUtils.formatKilobytes(fileInfo.getSize());
        if(FileUtils.isOverTwoMegabytes(fileInfo.getSize())){
            // 文件超过大小上限
            if(isNightMode){
                Spanned textMaxNight=ExamUrls.fromHtml(getResources().getString(R.string.file_select_name_max_night,mFileSize));
                nameView.setText(textMaxNight);
            }
            else{
                Spanned textMax=ExamUrls.fromHtml(getResources().getString(R.string.file_select_name_max,mFileSize));
                nameView.setText(textMax);
            }
            this.fileInfo =null;
        }
        else{
            Spanned textNormal=ExamUrls.fromHtml(getResources().getString(R.string.file_select_name,mFileSize));
            nameView.setText(textNormal);
            this.fileInfo = fileInfo;
        }

        // A pick that did not come from the work-file list clears that list's selection, so it
        // shows no highlighted file that differs from fileInfo.
        if (!isClickFromWorkFileFragment){
            if (workFileFragment!=null){
                workFileFragment.clearSelection();
            }
        }
    }

    /**
     * Drops the chosen file and resets the label to the formatted zero size, as at start.
     */
    public void resetSelectedFile(){
        fileInfo=null;
        String emptySize=FileUtils.formatKilobytes(0);
        Spanned textNormal=ExamUrls.fromHtml(getResources().getString(R.string.file_select_name,emptySize));
        nameView.setText(textNormal);
    }

    /**
     * Nothing happens without a chosen file. A path without the text ".doc" gets the file-type
     * dialog; since this is a contains check, "a.docx" also passes on to the upload.
     */
    private void submitFile() {
        if (fileInfo==null){
            return;
        }
        if (!fileInfo.getPath().contains(".doc")){
            showFileTypeDialog();
        }
        else {
            // This showLoading is matched by hideLoading in each failure callback and in both
            // callbacks of the final query in submitHomework.
            showLoading();
            uploadSelectedFile();
        }
    }

    private void showFileTypeDialog() {
        showAlertDialog(0, getString(R.string.file_type_dialog_title), R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        }, null);
    }

    /**
     * Chooses the MIME type from the path text: ".pdf" shows the file-type dialog and returns,
     * ".docx" gets the Office Open XML word type, and anything else gets the older Word type.
     * Example: "notes.docx" contains ".docx", so it takes the first type.
     */
    private void uploadSelectedFile() {
        final File file = new File(fileInfo.getPath());
        String mimeType;
        if (fileInfo.getPath().contains(".pdf")){
            showFileTypeDialog();
            return;
        } else if (fileInfo.getPath().contains(".docx")){
            mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else {
            mimeType = "application/msword";
        }
        // The whole file is read into one Base64 string, which is sent with the file's name in the
        // upload call.
        String fileData = FileUtils.readFileBase64(file);
        String fileName=fileInfo.getName();
        Injection.provideLessonRepository().homeworkUpload(mimeType, fileData, fileName,new YQICourseCallback<YQHomeworkUpload>() {
            @Override
            public void onSuccess(YQHomeworkUpload data) {
                // The upload result supplies the URL, the other value, the server file name and
                // the PDF flag for the submit; the size sent is the formatted text from the last
                // pick.
                submitHomework(data.getUrl(),data.getOther(),data.getFileName(),(mimeType.equals("application/pdf")?true:data.isToPdf()), YQUploadHomeworkActivity.this.mFileSize);
            }

            @Override
            public void onFailure(ApiError error) {
                showMessage(error.getMessage());
                hideLoading();
            }
        });
    }

    /**
     * Submits the uploaded file for homeworkId, then queries the homework again using the ids and
     * flags of the one passed in the intent, so the details screen opens with current data.
     */
    private void submitHomework(String url,String other,String name,boolean isFile,String mFileSize){
        Injection.provideLessonRepository().fileHomeworkSubmit(true,homeworkId,url,
                other,name,isFile,mFileSize,new YQICourseCallback<YQHomework>() {

                    @Override
                    public void onSuccess(YQHomework data) {
                        // The submit has already succeeded at this point, so the query's failure
                        // branch below still finishes this screen and opens details.
                        Injection.provideLessonRepository().getHomeworkQuery(homework.getCourseId(),
                                homework.getLessonId(),homework.getId(),homework.isTypeSubjective(),
                                homework.isFinished(), new YQICourseCallback<YQHomework>() {
                                    @Override
                                    public void onSuccess(YQHomework data) {
                                        hideLoading();
                                        // Result code 55 is set before finish so the caller
                                        // receives it; the details route is then launched from
                                        // this activity.
                                        setResult(55);
                                        finish();
                                        ARouter.getInstance().build("/homework/details")
                                                .withParcelable("HOMEWORK_DETAIL", data)
                                                .withString("COURSE_HOME_WORK_END_TIME", courseEndTime)
                                                .withInt("COURSE_HOME_WORK_TYPE", courseHomeworkType)
                                                .navigation(YQUploadHomeworkActivity.this);
                                    }

                                    @Override
                                    public void onFailure(ApiError error) {
                                        hideLoading();
                                        // Without fresh data, the intent's homework is marked
                                        // finished locally before it is handed to the details
                                        // screen.
                                        homework.setIsFinished(1);
                                        setResult(55);
                                        finish();
                                        ARouter.getInstance().build("/homework/details")
                                                .withParcelable("HOMEWORK_DETAIL", homework)
                                                .withString("COURSE_HOME_WORK_END_TIME", courseEndTime)
                                                .withInt("COURSE_HOME_WORK_TYPE", courseHomeworkType)
                                                .navigation(YQUploadHomeworkActivity.this);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // A failed submit keeps the screen open with the chosen file still set, so
                        // the user can tap submit again.
                        hideLoading();
                        showMessage(error.getMessage());
                    }
                });
    }


}
