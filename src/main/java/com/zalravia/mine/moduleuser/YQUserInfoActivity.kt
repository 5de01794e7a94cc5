package com.zalravia.mine.moduleuser

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The user's profile (photo, nickname, ID), opened from mine and sign-in with request code 15;
 * RESULT_OK tells the caller the profile changed. Same screen as the test route's.
 */
@Route(path = "/mine/user_info")
class YQUserInfoActivity : YQTestUserInfoActivity()
