/*
 * Holds page-name string constants, grouped by area into nested static classes for login, courses
 * and the question bank. Each value is the page's Chinese display label.
 */
package app.util;

public class PageNames {

    // 登陆页
    public static class LoginPageNames {
        // 填写注册用户信息页面
        public static final String loginPage1 = "填写注册用户信息页面";
        /**
         * These are compile-time constants, so their text is inlined into code that uses them, and
         * changing a value needs those callers recompiled.
         */
        public static final String loginPage2 = "找回密码页面";
        public static final String loginPage3 = "输入验证码页面";
        public static final String loginPage4 = "密码重置页面";
        public static final String loginPage5 = "验证码登陆页面";
        /**
         * Has the same text as loginPage3, so the two constants cannot be told apart by value.
         */
        public static final String loginPage6 = "输入验证码页面";
        public static final String loginPage7 = "密码登陆页面";
    }

    // 课程
    public static class CoursePageNames {
        public static final String coursePage1 = "课程搜索页面";
        public static final String coursePage2 = "货架列表页";
        public static final String coursePage3 = "货架课程列表";
        public static final String coursePage4 = "全部课程列表";
        public static final String coursePage5 = "课程详情页";
        public static final String coursePage6 = "我的课程列表";
    }

    // 题库
    public static class QuestionPageNames {
        /**
         * The numeric suffix only separates the constants; a lookup must use the exact constant,
         * since labels here are unique only within this class.
         */
        public static final String questionPage1 = "题库首页";
        public static final String questionPage2 = "题库详情页";
        public static final String questionPage3 = "关卡列表页";
        public static final String questionPage4 = "闯关暂停页";
        public static final String questionPage5 = "闯关结果页";
        public static final String questionPage6 = "闯关过程页";
        public static final String questionPage7 = "客观题页";
        public static final String questionPage8 = "主观题页";
        public static final String questionPage9 = "历年套卷页";
        public static final String questionPage10 = "错题库页";
        public static final String questionPage11 = "收藏夹页";
        public static final String questionPage12 = "随机练习页";
        public static final String questionPage13 = "闯关记录页";
        public static final String questionPage14 = "背诵页";
    }
}
