/*
 * Lists a course's consultation contacts in a RecyclerView and handles taps and copy requests on
 * them. setContacts must run before onCreateView, which filters and sorts the contacts through
 * getVisibleContacts and hands them to a ContactAdapter with this fragment as both listeners.
 * onContactClick logs the tap, then opens a WeChat mini program or passes a QQ key to the Tencent
 * SDK. onCopyContact puts the contact value on the clipboard and shows a confirm dialog.
 * visibleContacts is shared between these steps: onCopyContact indexes it by adapter position.
 */
package com.zalravia.fragment;

import com.zalravia.base.fragment.YQBaseFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.tauth.Tencent;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.activity.course.CourseActivity;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.adapter.ContactAdapter;
import com.zalravia.logicprocessor.model.course.coursedata.YQContact;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.DialogHelper;
import app.common.click.FastClickChecker;
import com.zalravia.base.view.YQDividerItemDecoration;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class YQVideoConsultFragment extends YQBaseFragment implements BaseListAdapter.OnItemClickListener<YQContact>, ContactAdapter.ContactAdapterListener
{

    /**
     * Set in onAttach by casting the context, so the host must be a CourseActivity.
     */
    protected CourseActivity activity;
    private List<YQContact> contacts;
    private int courseId;
    private int lessonId;
    private String pageSource;
    private String pageName;

    /**
     * Filtered and sorted list currently bound to the adapter; onCopyContact looks items up in it
     * by position.
     */
    private List<YQContact> visibleContacts;

    /**
     * 获得过滤后的列表并设置排序tag
     */
    private List<YQContact> getVisibleContacts()
    {
        visibleContacts = new ArrayList<>();
        for (YQContact contact : contacts) {
            //前后调研问卷的不要展示
            if (contact.isFrontBackAfter()){
                continue;
            }
            if (contact.isWeChatPublicNumber()
                    || contact.isTeacherWeChat()
                    || contact.isTeacherQQ()
                    || contact.isQQGroup()
                    || contact.isWeChatSmallProgram()) {
                visibleContacts.add(contact);
            }
        }
        // 按类型设置排序tag
        for (YQContact contact : visibleContacts) {
            switch (contact.getConsultType()) {
                // QQ群
                case 3:
                    contact.setTag(101);
                    break;
                // QQ好友
                case 4:
                    contact.setTag(105);
                    break;
                // 微信好友
                case 5:
                    contact.setTag(104);
                    break;
                // 微信公众号
                case 6:
                    contact.setTag(103);
                    break;
                // 微信小程序
                case 7:
                    contact.setTag(102);
                    break;
            }
        }
        // Sorts ascending by tag, so QQ groups come first and QQ friends last. Collections.sort is
        // stable, so contacts with equal tags keep their input order.
        Collections.sort(visibleContacts, new Comparator<YQContact>() {
            @Override
            public int compare(YQContact o1, YQContact o2) {
                return Integer.compare(o1.getTag(), o2.getTag());
            }
        });
        return visibleContacts;
    }

    /**
     * App id passed to Tencent.createInstance; a subclass can override it.
     */
    protected String getQqAppId()
    {
        return "YOUR_QQ_APP_ID";
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        activity = (CourseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // 获得分割线样式
        TypedValue typedValue = new TypedValue();
        // The divider drawable is resolved from the activity theme before the list is built.
        activity.getTheme().resolveAttribute(R.attr.com_fra_course_divider_line_horizontal_shape, typedValue, true);

        View rootView = inflater.inflate(R.layout.fragment_video_consult, container, false);
        YQBaseRecyclerView contactRecyclerView = rootView.findViewById(R.id.list);
        // 设置分割线
        contactRecyclerView.addItemDecoration(new YQDividerItemDecoration(
                activity,
                typedValue.resourceId));
        contactRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ContactAdapter contactAdapter = new ContactAdapter(getActivity());
        // 绑定数据到adapter
        contactAdapter.setOnItemClickListener(this);
        // Filtering runs here, so setContacts must have been called before the view is created.
        contactAdapter.setData(getVisibleContacts());
        contactAdapter.setContactAdapterListener(this);
        contactRecyclerView.setAdapter(contactAdapter);
        return rootView;
    }

    /**
     * A null list is turned into an empty one, so getVisibleContacts can iterate without a null
     * check.
     */
    public void setContacts(List<YQContact> contacts)
    {
        if (contacts == null) {
            this.contacts = new ArrayList<>();
        } else {
            this.contacts = contacts;
        }
    }

    /**
     * Stored only for the click and copy logs below.
     */
    public void setLogParams(int courseId, int lessonId, String fromSource, String fromLocation)
    {
        this.courseId = courseId;
        this.lessonId = lessonId;
        pageSource = fromSource;
        pageName = fromLocation;
    }

    @Override
    public void onContactClick(YQContact contact, int position)
    {
        ClickTracker.getInstance().trackItemClick(position);
        // A too-fast tap only shows a toast; nothing is logged or opened.
        if (FastClickChecker.isFastClick()) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).showToast(R.string.fast_text);
            }
        } else {
            String qqKey;

            // Log 109 payload: course and lesson ids as strings, plus "0" for a QQ group. For
            // example, course 12 and lesson 5 give ["12","5","0"].
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(String.valueOf(courseId));
            jsonArray.put(String.valueOf(lessonId));
            if (contact.getConsultType() == 3) {
                jsonArray.put(String.valueOf(0));
            }

            reportActiveLog(109, jsonArray);
            logContactClick(contact);
            if (contact.isWeChatSmallProgram()) {
                activity.openWeChatMiniProgram(activity, contact.getContactValue(), contact.getParam());
            } else {
                // Taken for a QQ group, or for any contact that has both an Android QQ key and a
                // contact key. Other contacts get logging only.
                if (contact.isQQGroup() || (!TextUtils.isEmpty(contact.getQqKeyAndroid()) && !TextUtils.isEmpty(contact.getContactKey()))) {
                    qqKey = contact.getQqKeyAndroid();
                    // A QQ group can arrive here without a key; it then stops after logging.
                    if (TextUtils.isEmpty(qqKey)) {
                        return;
                    }

                    Tencent tencent = Tencent.createInstance(getQqAppId(), activity);
                    boolean isSuccess = tencent.a(activity, qqKey);
                    // Log 121 payload: course id, contact value, then "1" if the Tencent call
                    // returned true or "0" if it did not.
                    JSONArray joinGroupArrayString = new JSONArray();
                    joinGroupArrayString.put(courseId);
                    joinGroupArrayString.put(contact.getContactValue());
                    if (!isSuccess) {
                        Toast.makeText(activity, activity.getString(R.string.qq_hint), Toast.LENGTH_SHORT).show();
                        joinGroupArrayString.put("0");
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).sendActiveLog(121, joinGroupArrayString);
                        }
                    } else {
                        joinGroupArrayString.put("1");
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).sendActiveLog(121, joinGroupArrayString);
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a consult type to its localized label for event tracking; unknown types send an empty
     * label.
     */
    private void logContactClick(YQContact contact)
    {
        String contactType;
        switch (contact.getConsultType()) {
            case 7:
                contactType = getString(R.string.wechat_program);
                break;
            case 6:
                contactType = getString(R.string.wechat_public_number);
                break;
            case 5:
                contactType = getString(R.string.personal_wechat);
                break;
            case 4:
                contactType = getString(R.string.personal_qq);
                break;
            case 3:
                contactType = getString(R.string.qq_group);
                break;
            default:
                contactType = "";
                break;
        }
        DialogHelper.EventTracker.trackContactClick(contactType, String.valueOf(courseId), pageSource, String.valueOf(lessonId), pageName);
    }

    @Override
    public void onCopyContact(int position)
    {
        ClickTracker.getInstance().trackItemClick(position);
        YQContact contact = visibleContacts.get(position);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(String.valueOf(courseId));
        jsonArray.put(String.valueOf(lessonId));
        switch (contact.getConsultType()) {
            case 4: /*复制qq*/
                jsonArray.put(String.valueOf(3));
                break;
            case 5:/*复制微信好友*/
                jsonArray.put(String.valueOf(2));
                break;
            case 6:/*复制微信公众号*/
                jsonArray.put(String.valueOf(1));
                break;
        }
        reportActiveLog(109, jsonArray);

        // The activity is told a contact was copied even when the value turns out to be empty
        // below.
        activity.setContactCopied(true);

        // An empty value leaves the clipboard untouched and only shows an error toast.
        if (!TextUtils.isEmpty(contact.getContactValue())) {
            ClipboardManager clipboardManager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", contact.getContactValue());
            clipboardManager.setPrimaryClip(clipData);

            if (contact.isWeChatPublicNumber()) {
                // The dialog's button listener does nothing, so the button only dismisses the
                // dialog.
                activity.showConfirmDialog(0, activity.getString(R.string.wechat_public_number_already_copy), R.string.known, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, null, false);
            } else {
                String type;
                // The QQ or WeChat label fills both placeholders of the copy message.
                if (contact.isTeacherQQ()) {
                    type = activity.getString(R.string.qq_large);
                } else {
                    type = activity.getString(R.string.wechat);
                }
                activity.showConfirmDialog(0, activity.getString(R.string.copy_wechat_or_qq, type, type), R.string.known, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, null, false);
            }
        } else {
            activity.showToast(R.string.number_problem);
        }

    }
}
