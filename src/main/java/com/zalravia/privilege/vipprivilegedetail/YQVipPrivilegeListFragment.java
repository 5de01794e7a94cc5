/*
 * Shows one privilege tab of a VIP package. newInstance packs the type, the full privilege list,
 * the VIP id and the certification flag into arguments; onCreate unpacks them into fields;
 * onCreateView inflates the layout and fills it from the list entry whose type matches. A link
 * below the content appears only for types 1, 2, 4 and 10, and each routes through ARouter to its
 * own page. The route and extras depend on AppConfig.isEnabledByDefault and on the session's exam
 * and test type. The host saved in onAttach is used as the context for image loading.
 */
package com.zalravia.privilege.vipprivilegedetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.order.YQPrivilegesBean;

import app.image.glide.GlideImageLoader;
import app.user.UserSession;
import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.user.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class YQVipPrivilegeListFragment extends YQBaseFragment {
    /**
     * Argument keys. TYPE_KEY is also the intent extra the list activity reads to preselect a tab.
     */
    public static final String TYPE_KEY = "TYPE";
    public static final String PRIVILEGES_BEAN_KEY = "PRIVILEGES_BEAN";
    public static final String VIP_ID_KEY = "VIP_ID";
    public static final String CERTIFICATION_WRITTEN_KEY = "CERTIFICATION_WRITTEN";
    /**
     * Host cast in onAttach; a host that is not a YQBaseActivity throws ClassCastException there.
     */
    private YQBaseActivity activity;
    private int type;
    private List<YQPrivilegesBean> privileges;
    private View rootView;
    private int vipId;
    private boolean certificationWritten;

    /**
     * Opens the mission type page with fixed entry and exam strings and from-type 1. It uses
     * neither the session nor vipId.
     */
    private void openQuestionBankPage() {
        ARouter
                .getInstance()
                .build("/mission/type")
                .withString("INTENT_FORWARD_TAG", "YQVipPrivilegeDetailActivity")
                .withString("ENTRY_TYPE", "教师资格证")
                .withString("INTENT_EXAM_TYPE_ARR", "笔试")
                .withBoolean("INTENT_SHOW_RECITE", true)
                .withInt("MISSION_TYPE_FROM_TYPE", 1)
                .navigation();
    }

    /**
     * Maps the session to a list position. The teacher_certification exam gives 0, or 1 with the
     * interview test type. Any other exam gives 2, or 3 with interview. For example, a null exam
     * with the interview test type gives 3.
     */
    private void openVipCourseList(View view) {
        String exam = UserSession.getInstance().getExam();
        String testType = UserSession.getInstance().getTestType();
        int position;
        if (getString(R.string.teacher_certification).equals(exam)) {
            if (getString(R.string.exam_interview).equals(testType)) {
                position = 1;
            } else {
                position = 0;
            }
        } else {
            if (getString(R.string.exam_interview).equals(testType)) {
                position = 3;
            } else {
                position = 2;
            }
        }
        // When enabled, the list is filtered by this package's VIP id and no position is sent.
        // Otherwise the position picks the list tab and no VIP id is sent.
        if (AppConfig.getInstance().isEnabledByDefault()){
            ARouter
                    .getInstance()
                    .build("/course_list/vip_list")
                    .withBoolean("INTENT_FROM_VIP_DETAIL", true)
                    .withInt("INTENT_VIP_ID", vipId)
                    .navigation();
        }else{
            ARouter
                    .getInstance()
                    .build("/course_list/vip_list")
                    .withInt("INTENT_IS_POSITION", position)
                    .withBoolean("INTENT_FROM_VIP_DETAIL", true)
                    .navigation();
        }
    }

    /**
     * Without isEnabledByDefault this opens a different route, keyed by the session's exam and
     * test type with FROM_TYPE 4, instead of the VIP id.
     */
    private void openVipAllCourses(View view){
        if (AppConfig.getInstance().isEnabledByDefault()){
            ARouter.getInstance().build("/privilege/vip_all_courses")
                    .withBoolean("INTENT_FROM_VIP_DETAIL", true)
                    .withInt("INTENT_VIP_ID", vipId)
                    .navigation();
        }else{
            ARouter.getInstance().build("/coursehome/free_live_all_course")
                    .withString("TYPE", UserSession.getInstance().getTestType())
                    .withString("INTENT_EXAM_NAME", UserSession.getInstance().getExam())
                    .withInt("FROM_TYPE", 4)
                    .navigation();
        }
    }


    /**
     * Uses the same session-to-index mapping as openVipCourseList. The index is sent as
     * INTENT_POSITION, with INTENT_SOURCE 2, only when isEnabledByDefault is false.
     */
    private void openEBookList(View view){
        String exam = UserSession.getInstance().getExam();
        String testType = UserSession.getInstance().getTestType();
        int type;
        if (getString(R.string.teacher_certification).equals(exam)) {
            if (getString(R.string.exam_interview).equals(testType)) {
                type = 1;
            } else {
                type = 0;
            }
        } else {
            if (getString(R.string.exam_interview).equals(testType)) {
                type = 3;
            } else {
                type = 2;
            }
        }
        if (AppConfig.getInstance().isEnabledByDefault()){
            ARouter
                    .getInstance()
                    .build("/privilege/e_book_list")
                    .withBoolean("INTENT_FROM_VIP_DETAIL", true)
                    .withInt("INTENT_VIP_ID", vipId)
                    .navigation();
        }else{
            ARouter
                    .getInstance()
                    .build("/privilege/e_book_list")
                    .withInt("INTENT_POSITION", type)
                    .withInt("INTENT_SOURCE", 2)
                    .navigation();
        }

    }

    private void onQuestionBankClicked(View view) {
        openQuestionBankPage();
    }


    /**
     * The cast to ArrayList means callers must pass an ArrayList of Parcelable beans; any other
     * List implementation throws ClassCastException here.
     */
    public static YQVipPrivilegeListFragment newInstance(int type, List<YQPrivilegesBean> beans, int vipId, boolean certificationWritten) {
        Bundle args = new Bundle();
        args.putInt(TYPE_KEY, type);
        args.putParcelableArrayList(PRIVILEGES_BEAN_KEY, (ArrayList<? extends Parcelable>) beans);
        args.putInt(VIP_ID_KEY, vipId);
        args.putBoolean(CERTIFICATION_WRITTEN_KEY, certificationWritten);
        YQVipPrivilegeListFragment fragment = new YQVipPrivilegeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be assigned before initView runs, because initView looks up every child
        // through it.
        rootView = inflater.inflate(R.layout.fragment_vip_privilege_list, container, false);
        initView();
        return rootView;
    }

    private void initView(){
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        TextView tvTitleDesc = rootView.findViewById(R.id.tv_title_desc);
        TextView tvIntentTo = rootView.findViewById(R.id.tv_intent_to);
        TextView tvContent = rootView.findViewById(R.id.tv_content);
        TextView tvDesc = rootView.findViewById(R.id.tv_desc);
        final ImageView ivImg = rootView.findViewById(com.zalravia.R.id.iv_img);
        tvDesc.setVisibility(View.GONE);
        // privileges must be non-null here. Only the first entry with this fragment's type is
        // shown. With no match, the texts keep their layout defaults and no image is loaded.
        for (YQPrivilegesBean privilege: privileges) {
            if (privilege.getType() == type){
                tvTitle.setText(privilege.getTitle());
                tvTitleDesc.setText(privilege.getSubtitle());
                tvContent.setText(privilege.getDesc());
                if (!TextUtils.isEmpty(privilege.getComplementDesc())) {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(privilege.getComplementDesc());
                }
                GlideImageLoader.loadBitmap(activity, privilege.getDescUrl(), new GlideImageLoader.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        try {
                            // Fits the image to the screen width minus 100dp. Example: a 1080px
                            // screen, 100dp = 300px at density 3, and a 390×600 bitmap give scale
                            // 2 and a height of 1200px.
                            float scale = (float) (DeviceInfo.getInstance().getScreenWidth() - AppStateUtils.getInstance().dpToPxFromApp(100.0F)) / (float) bitmap.getWidth();
                            ViewGroup.LayoutParams layoutParams = ivImg.getLayoutParams();
                            // A zero scaled height leaves the layout params as they are. The
                            // bitmap is set even when the sizing step throws.
                            if (bitmap.getHeight() * scale != 0) {
                                layoutParams.height = (int) (bitmap.getHeight() * scale);
                                ivImg.setLayoutParams(layoutParams);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ivImg.setImageBitmap(bitmap);
                    }
                });
                break;
            }
        }
        // Hidden first, so every type other than 1, 2, 4 and 10 shows no link.
        tvIntentTo.setVisibility(View.GONE);
        if (type == 1) {
            if (certificationWritten) {
                tvIntentTo.setText("查看课程");
            } else {
                tvIntentTo.setText("查看经典课程");
            }
            tvIntentTo.setVisibility(View.VISIBLE);
            tvIntentTo.setOnClickListener(v -> openVipCourseList(v));
        }else if(type == 2) {
            tvIntentTo.setText("查看系统课回放");
            tvIntentTo.setVisibility(View.VISIBLE);
            tvIntentTo.setOnClickListener(v -> openVipAllCourses(v));
        }else if(type == 4){
            tvIntentTo.setText("查看学习资料");
            tvIntentTo.setVisibility(View.VISIBLE);
            tvIntentTo.setOnClickListener(v -> openEBookList(v));
        }else if(type == 10){
            tvIntentTo.setText("查看题库");
            tvIntentTo.setVisibility(View.VISIBLE);
            tvIntentTo.setOnClickListener(v -> onQuestionBankClicked(v));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (YQBaseActivity)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys fall back to type 0, VIP id 0 and false. Type 0 matches none of the
            // link branches in initView.
            type = getArguments().getInt(TYPE_KEY, 0);
            privileges = getArguments().getParcelableArrayList(PRIVILEGES_BEAN_KEY);
            vipId = getArguments().getInt(VIP_ID_KEY, 0);
            certificationWritten = getArguments().getBoolean(CERTIFICATION_WRITTEN_KEY, false);
        }
    }


}
