/*
 * Holds in-memory flags for the login and registration screens in one process-wide instance: each
 * screen records whether it is created and whether the user typed input, and others read those
 * flags. Nothing is persisted, so every flag starts false again in a new process. The state
 * constants reuse numbers (STATE_LOGIN, STATE_SKIP and STATE_ACTIVE are all 1; STATE_REGISTER,
 * STATE_HOME and STATE_TIMEOUT are all 2), so a stored value only has meaning against the constant
 * set it was written with.
 */
package app.util;

import android.annotation.SuppressLint;

/*
全局登录注册状态管理类
 */
public class LoginStateManager {
    private LoginStateManager() {
    }

    public static LoginStateManager getInstance() {
        return LoginStateManager.InstanceHolder.getInstance();
    }

    //未登录或者注册
    public static final int STATE_INITIAL=0;
    //一键登录页
    public static final int STATE_LOGIN=1;
    //输入手机号页
    public static final int STATE_REGISTER=2;
    //验证短信页
    public static final int STATE_VERIFY=3;
    //注册完成页
    public static final int STATE_COMPLETE=4;
    //跳过页面
    public static final int STATE_SKIP=1;
    //首页
    public static final int STATE_HOME=2;
    //没有激活过
    public static final int STATE_NONE=0;
    //已经激活
    public static final int STATE_ACTIVE=1;
    //试听过期
    public static final int STATE_TIMEOUT=2;

    //封号
    public static final int STATE_LIMIT=5;
    //默认一键登录页
    public static final int STATE_DEFAULT=STATE_ACTIVE;

    //一键登录页状态
    private boolean oneKeyLoginActivityCreated=false;
    //输入手机号页状态
    private boolean registerPhoneNumberActivityCreated=false;
    //验证短信页状态
    private boolean registerSmsVerifyActivityCreated=false;
    //注册完成页状态
    private boolean registerCompleteActivityCreated=false;
    //注册完成页到首页的状态
    private boolean registerCompleteToHome=false;
    //注册页面是否有用户输入
    private boolean registerPhoneHasUserInput=false;
    //验证码页面是否有用户输入
    private boolean smsVerifyHasUserInput=false;

    /**
     * The nested holder creates the instance the first time getInstance reaches it.
     */
    public static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final LoginStateManager instance = new LoginStateManager();

        private InstanceHolder() {
        }

        public static LoginStateManager getInstance(){return instance;}
    }

    /**
     * 一键登录页或输入手机号页是否已经打开
     */
    public boolean isAnyActivityCreated(){
        // Only the one-key login and phone-number pages count here; the SMS and completion page
        // flags are not consulted.
        return oneKeyLoginActivityCreated || registerPhoneNumberActivityCreated;
    }

    public boolean isOneKeyLoginActivityCreated() {
        return oneKeyLoginActivityCreated;
    }

    public boolean isRegisterCompleteActivityCreated() {
        return registerCompleteActivityCreated;
    }

    public boolean isRegisterCompleteToHome() {
        return registerCompleteToHome;
    }

    public boolean isRegisterPhoneHasUserInput() {
        return registerPhoneHasUserInput;
    }

    public boolean isRegisterPhoneNumberActivityCreated() {
        return registerPhoneNumberActivityCreated;
    }

    public boolean isRegisterSmsVerifyActivityCreated() {
        return registerSmsVerifyActivityCreated;
    }

    public boolean isSmsVerifyHasUserInput() {
        return smsVerifyHasUserInput;
    }

    /**
     * No method here clears a flag on its own, so each value stays until its setter is called
     * again.
     */
    public void setOneKeyLoginActivityCreated(boolean oneKeyLoginActivityCreated) {
        this.oneKeyLoginActivityCreated = oneKeyLoginActivityCreated;
    }

    public void setRegisterCompleteActivityCreated(boolean registerCompleteActivityCreated) {
        this.registerCompleteActivityCreated = registerCompleteActivityCreated;
    }

    public void setRegisterCompleteToHome(boolean registerCompleteToHome) {
        this.registerCompleteToHome = registerCompleteToHome;
    }

    public void setRegisterPhoneHasUserInput(boolean registerPhoneHasUserInput) {
        this.registerPhoneHasUserInput = registerPhoneHasUserInput;
    }

    public void setRegisterPhoneNumberActivityCreated(boolean registerPhoneNumberActivityCreated) {
        this.registerPhoneNumberActivityCreated = registerPhoneNumberActivityCreated;
    }

    public void setRegisterSmsVerifyActivityCreated(boolean registerSmsVerifyActivityCreated) {
        this.registerSmsVerifyActivityCreated = registerSmsVerifyActivityCreated;
    }

    public void setSmsVerifyHasUserInput(boolean smsVerifyHasUserInput) {
        this.smsVerifyHasUserInput = smsVerifyHasUserInput;
    }
}
