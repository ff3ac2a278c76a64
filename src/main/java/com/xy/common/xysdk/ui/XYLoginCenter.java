/*
 * Holds login state: static user info, callbacks and anti-addiction data sit beside per-instance
 * flags, a gift list, view references and two latches. Every method only packs its arguments into
 * the array for Utils.rL, so this class itself holds fields and entry points rather than logic.
 * Static package-level methods named access$ take the center as an explicit first argument; other
 * classes of this package can call them, which they cannot do with private members. The callback
 * and task classes of this package take an XYLoginCenter in their constructors. initCountDownLatch
 * starts at three, so an await on it returns only after three countDown calls.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.AccountEntry;
import com.xy.common.xysdk.data.GameOpenid;
import com.xy.common.xysdk.data.LoginGift;
import com.xy.common.xysdk.data.XY2AntiAddiction;
import com.xy.common.xysdk.data.XYAccount;
import com.xy.common.xysdk.data.XYUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/*
 * Every method passes its receiver (null in the first slot for static ones), its arguments,
 * its dispatch id and its key to Utils.rL, which runs the actual body.
 */
public class XYLoginCenter {
    /**
     * Static, so every instance shares one user info; getUser and access$5000 are the static
     * methods typed to return an XYUserInfo.
     */
    private static XYUserInfo userInfo;
    /**
     * Starts true. Being protected and static, one flag is shared by every instance and can be
     * changed by subclasses and classes in this package.
     */
    protected static boolean enabled = true;
    /**
     * Two longs, both zero until written; the length is fixed, so only indexes 0 and 1 are valid.
     */
    private static long[] timeStamps = new long[2];
    /**
     * Per-instance callback, separate from the public static callback field; setLoginCallback
     * takes an XYLoginCallback together with a context.
     */
    private XYLoginCallback loginCallback;
    /**
     * Static reference to a center; the constructor is private, so only this class can create the
     * object it refers to.
     */
    private static XYLoginCenter instance;
    /**
     * Declared but not created here, so it is null until assigned; iterating or adding to it
     * before then throws NullPointerException.
     */
    protected ArrayList<XYAccount> accountList;
    /**
     * Public and static, so any class can replace it, and every instance sees the same value.
     */
    public static XYLoginCallback callback;
    /**
     * Private, so classes outside can reach it only through methods of this class.
     */
    private View floatballView;
    /**
     * Private; among the static helpers, access$4300 takes and returns a Handler, and access$5200
     * returns one.
     */
    private Handler handler;

    /**
     * Public and static, shared by every instance and open to replacement from any class.
     */
    public static XY2AntiAddiction antiAddiction;
    /**
     * These three public flags all start false and can be set from any class.
     */
    public boolean isStartLoging = false;
    public boolean isXYTheme = false;
    public boolean isCheckAgree = false;

    /**
     * Public TextView references left null here; they must be assigned before any method is called
     * on them.
     */
    public TextView tv_touristshide;
    public TextView tv_touristshideone;

    /**
     * setXyOtherLoginCallback takes this same type, but since the field is public it can also be
     * assigned directly.
     */
    public XYOtherLoginCallback xyOtherLoginCallback;

    /**
     * Starts null, so a latch must be assigned before any await or countDown on it, or a
     * NullPointerException follows.
     */
    protected CountDownLatch latch = null;

    /**
     * Created with a count of three: await blocks until countDown has been called three times, and
     * calls past zero have no further effect.
     */
    public CountDownLatch initCountDownLatch = new CountDownLatch(3);
    /**
     * Starts false on each new instance.
     */
    protected boolean initialized = false;

    /**
     * Starts empty but never null, so it can be iterated at once; getVIPServiceGetSuccess takes
     * one element of this same MLoginGift type.
     */
    public List<LoginGift.MLoginGift> giftList = new ArrayList<>();

    /**
     * Starts at 0; being a public int, any class can move it.
     */
    public int currentPostion = 0;

    /**
     * Private, so outside classes cannot create a center themselves; instance() is the public
     * static method typed to return one.
     */
    private XYLoginCenter() { }

    /**
     * The result is cast to Handler: a result of another type throws ClassCastException, while
     * null passes through unchanged.
     */
    static Handler access$4300(XYLoginCenter center, Handler handler) {
        return (Handler) Utils.rL(new Object[]{null, center, handler, 137, 1767578221765L});
    }

    /**
     * Casts the result to XYLoginCallback; null passes the cast unchanged, so callers may receive
     * null.
     */
    static XYLoginCallback access$4400(XYLoginCenter center) {
        return (XYLoginCallback) Utils.rL(new Object[]{null, center, 138, 1767578221766L});
    }

    /**
     * Private, so only this class can reach it; access$4600 takes the same context and openid,
     * plus the center.
     */
    private void handleGameOpenid(Context context, GameOpenid openid) {
        Utils.rL(new Object[]{this, context, openid, 139, 1767578221767L});
    }

    /**
     * Private; access$4700 takes the same context, callback and boolean together with an explicit
     * center.
     */
    private void performLogin(Context context, XYLoginCallback callback, boolean sdk) {
        Utils.rL(new Object[]{this, context, callback, sdk, 140, 1767578221768L});
    }

    private void showMessage(Context context, String message) {
        Utils.rL(new Object[]{this, context, message, 141, 1767578221769L});
    }

    /**
     * Both booleans are boxed into the array, which holds seven elements: this, context, entries,
     * flag, flag2, id 142 and its key.
     */
    private void showAccountList(Context context, List<AccountEntry> entries, boolean flag, boolean flag2) {
        Utils.rL(new Object[]{this, context, entries, flag, flag2, 142, 1767578221770L});
    }

    /**
     * Static, so its array starts with null, followed by the center and the context.
     */
    static void access$4500(XYLoginCenter center, Context context) {
        Utils.rL(new Object[]{null, center, context, 143, 1767578221771L});
    }

    static void access$4600(XYLoginCenter center, Context context, GameOpenid openid) {
        Utils.rL(new Object[]{null, center, context, openid, 144, 1767578221772L});
    }

    static void access$4700(XYLoginCenter center, Context context, XYLoginCallback callback, boolean flag) {
        Utils.rL(new Object[]{null, center, context, callback, flag, 145, 1767578221773L});
    }

    /**
     * The list parameter is a raw List, unlike the List<AccountEntry> of showAccountList, so the
     * compiler checks no element type here.
     */
    static void access$4800(XYLoginCenter center, Context context, List list, boolean flag, boolean flag2) {
        Utils.rL(new Object[]{null, center, context, list, flag, flag2, 146, 1767578221774L});
    }

    /**
     * Returns the result cast to View; null passes through the cast.
     */
    static View access$4900(XYLoginCenter center) {
        return (View) Utils.rL(new Object[]{null, center, 147, 1767578221775L});
    }

    /**
     * Takes no center: the array is just null, 148 and its key, three elements in all.
     */
    static XYUserInfo access$5000() {
        return (XYUserInfo) Utils.rL(new Object[]{null, 148, 1767578221776L});
    }

    static void access$5100(XYLoginCenter center, Context context) {
        Utils.rL(new Object[]{null, center, context, 149, 1767578221777L});
    }

    static Handler access$5200(XYLoginCenter center) {
        return (Handler) Utils.rL(new Object[]{null, center, 150, 1767578221778L});
    }

    static void access$5300(XYLoginCenter center, Context context) {
        Utils.rL(new Object[]{null, center, context, 151, 1767578221779L});
    }

    /**
     * Static with no arguments, so the array holds only null, id 152 and its key.
     */
    public static void checkChannelLock() {
        Utils.rL(new Object[]{null, 152, 1767578221780L});
    }

    private void storeUserInfo(Context context, XYUserInfo info) {
        Utils.rL(new Object[]{this, context, info, 153, 1767578221781L});
    }

    static void access$5400(XYLoginCenter center, Context context) {
        Utils.rL(new Object[]{null, center, context, 154, 1767578221782L});
    }

    /**
     * Public static entry for obtaining a center; the cast means a result of another type throws
     * ClassCastException.
     */
    public static XYLoginCenter instance() {
        return (XYLoginCenter) Utils.rL(new Object[]{null, 163, 1767578221791L});
    }

    /**
     * Static and typed to XYUserInfo; a null result passes the cast unchanged.
     */
    public static XYUserInfo getUser() {
        return (XYUserInfo) Utils.rL(new Object[]{null, 159, 1767578221787L});
    }

    public void init(final Context context) {
        Utils.rL(new Object[]{this, context, 208, 1767578221836L});
    }

    protected void onLoginInit(Context appContext) {
        Utils.rL(new Object[]{this, appContext, 170, 1767578221798L});
    }

    /**
     * Casts the result to XYAccount; when the result is null, callers receive null.
     */
    protected XYAccount getSavedAccount(final Context context) {
        return (XYAccount) Utils.rL(new Object[]{this, context, 184, 1767578221812L});
    }

    public void isbindphone(final Activity activity) {
        Utils.rL(new Object[]{this, activity, 210, 1767578221838L});
    }

    void setLoginCallback(Context context, final XYLoginCallback xyLoginCallback) {
        Utils.rL(new Object[]{this, context, xyLoginCallback, 174, 1767578221802L});
    }

    protected void saveAccount(final Context context, final XYAccount account) {
        Utils.rL(new Object[]{this, context, account, 171, 1767578221799L});
    }

    protected void applyUserInfo(final Context context, final XYUserInfo user) {
        Utils.rL(new Object[]{this, context, user, 172, 1767578221800L});
    }

    protected void onLoginCleanup(final Context context) {
        Utils.rL(new Object[]{this, context, 180, 1767578221808L});
    }

    /**
     * Package-private, unlike the protected updateUserInfo below, which takes the same context and
     * info but passes id 185 instead of 181.
     */
    void saveUserState(final Context context, final XYUserInfo info) {
        Utils.rL(new Object[]{this, context, info, 181, 1767578221809L});
    }

    protected void updateUserInfo(final Context context, final XYUserInfo info) {
        Utils.rL(new Object[]{this, context, info, 185, 1767578221813L});
    }

    /**
     * Same as applyUserInfo but with an extra token string, which makes the array one element
     * longer and sends id 173 instead of 172.
     */
    protected void applyUserInfoWithToken(final Context context, final XYUserInfo info, final String token) {
        Utils.rL(new Object[]{this, context, info, token, 173, 1767578221801L});
    }

    /**
     * Takes a Boolean object, not a primitive, so null is accepted and placed in the array as it
     * is.
     */
    protected void setLoginFlag(final Context context, final Boolean flag) {
        Utils.rL(new Object[]{this, context, flag, 175, 1767578221803L});
    }

    protected void setLogoutFlag(final Context context, final Boolean flag) {
        Utils.rL(new Object[]{this, context, flag, 182, 1767578221810L});
    }

    void onPayFinish(final Context context) {
        Utils.rL(new Object[]{this, context, 186, 1767578221814L});
    }

    public void touristsToast(final Activity activity) {
        Utils.rL(new Object[]{this, activity, 223, 1767578221851L});
    }

    public void deltouristsToast() {
        Utils.rL(new Object[]{this, 187, 1767578221815L});
    }

    /**
     * Static, so no center is involved: the array starts with null, then the activity.
     */
    public static void showFloatball(final Activity activity) {
        Utils.rL(new Object[]{null, activity, 165, 1767578221793L});
    }

    public static void hideFloatball(final Activity activity) {
        Utils.rL(new Object[]{null, activity, 161, 1767578221789L});
    }

    private void showLoginPanel(final Context appContext) {
        Utils.rL(new Object[]{this, appContext, 160, 1767578221788L});
    }

    private void resetLoginState(final Context context) {
        Utils.rL(new Object[]{this, context, 155, 1767578221783L});
    }

    private void refreshLoginState(final Context context) {
        Utils.rL(new Object[]{this, context, 162, 1767578221790L});
    }

    public static void isShowWindow(final Context context, String activityName) {
        Utils.rL(new Object[]{null, context, activityName, 164, 1767578221792L});
    }

    public void showPublicCenter(final Activity activity) {
        Utils.rL(new Object[]{this, activity, 218, 1767578221846L});
    }

    /**
     * This overload passes id 221 and does not call the three-argument one, which passes 222 along
     * with the extra boolean.
     */
    public void switchAccount(final Context context, XYLoginCallback callback) {
        Utils.rL(new Object[]{this, context, callback, 221, 1767578221849L});
    }

    public void switchAccount(final Context context, XYLoginCallback callback, boolean sdk) {
        Utils.rL(new Object[]{this, context, callback, sdk, 222, 1767578221850L});
    }

    /**
     * Static: the array is null, context, param, currency, id 158 and its key, six elements.
     */
    public static void getPayUser(Context context, String param, String currency) {
        Utils.rL(new Object[]{null, context, param, currency, 158, 1767578221786L});
    }

    private void startLoginFlow(final Context context) {
        Utils.rL(new Object[]{this, context, 156, 1767578221784L});
    }

    private void stopLoginFlow(final Context context) {
        Utils.rL(new Object[]{this, context, 157, 1767578221785L});
    }

    public void getGift(final Activity activity) {
        Utils.rL(new Object[]{this, activity, 193, 1767578221821L});
    }

    public void swipCaptcha(final Activity activity) {
        Utils.rL(new Object[]{this, activity, 220, 1767578221848L});
    }

    /**
     * The int type is boxed to Integer when it is placed in the array.
     */
    public void showThinkUI(final Activity activity, int type) {
        Utils.rL(new Object[]{this, activity, type, 219, 1767578221847L});
    }

    public void getCacheTime(final Activity activity, int type) {
        Utils.rL(new Object[]{this, activity, type, 190, 1767578221818L});
    }

    public void userAgreement(final Activity activity, final String isClick) {
        Utils.rL(new Object[]{this, activity, isClick, 225, 1767578221853L});
    }

    public void tyOrJy(final Context context, boolean code) {
        Utils.rL(new Object[]{this, context, code, 224, 1767578221852L});
    }

    public void dingxiang(Activity activity) {
        Utils.rL(new Object[]{this, activity, 188, 1767578221816L});
    }

    public void getDynamic(Activity activity) {
        Utils.rL(new Object[]{this, activity, 191, 1767578221819L});
    }

    public void getuserstatus(Context context) {
        Utils.rL(new Object[]{this, context, 207, 1767578221835L});
    }

    public void getVDownload(final Activity activity) {
        Utils.rL(new Object[]{this, activity, 201, 1767578221829L});
    }

    public void registerLog(Context context, String content) {
        Utils.rL(new Object[]{this, context, content, 215, 1767578221843L});
    }

    public void getAppHelp(final Activity activity, final String code) {
        Utils.rL(new Object[]{this, activity, code, 189, 1767578221817L});
    }

    public void getHelpService(final Activity activity) {
        Utils.rL(new Object[]{this, activity, 194, 1767578221822L});
    }

    public void getHelpServiceTwo(final Activity activity) {
        Utils.rL(new Object[]{this, activity, 195, 1767578221823L});
    }

    /**
     * The Boolean parameter may be null, unlike the primitive boolean of tyOrJy; either way the
     * value goes into the array boxed.
     */
    public void getNotice(final Activity activity, Boolean code) {
        Utils.rL(new Object[]{this, activity, code, 197, 1767578221825L});
    }

    public void getPesmisonActivity(final Activity activity) {
        Utils.rL(new Object[]{this, activity, 198, 1767578221826L});
    }

    public void getRealName(final Activity activity) {
        Utils.rL(new Object[]{this, activity, 199, 1767578221827L});
    }

    public void getVipService(final Context context, int code) {
        Utils.rL(new Object[]{this, context, code, 206, 1767578221834L});
    }

    public void getVIPServiceBirthdayGift(final Activity activity) {
        Utils.rL(new Object[]{this, activity, 202, 1767578221830L});
    }

    public void getVIPServiceRegreesion(final Activity activity) {
        Utils.rL(new Object[]{this, activity, 205, 1767578221833L});
    }

    public void getVIPServiceHolidy(final Activity activity) {
        Utils.rL(new Object[]{this, activity, 204, 1767578221832L});
    }

    public void getLoginGift(final Context context) {
        Utils.rL(new Object[]{this, context, 196, 1767578221824L});
    }

    public void showLoginGift(final Activity activity) {
        Utils.rL(new Object[]{this, activity, 217, 1767578221845L});
    }

    public void getSurPayNum(final Context context, String uid) {
        Utils.rL(new Object[]{this, context, uid, 200, 1767578221828L});
    }

    /**
     * The array keeps the declared order: this, activity, gift, uid, then id 203 and its key.
     */
    public void getVIPServiceGetSuccess(final Activity activity, final LoginGift.MLoginGift gift, String uid) {
        Utils.rL(new Object[]{this, activity, gift, uid, 203, 1767578221831L});
    }

    /**
     * Five parameters give an eight-element array: this, context, ticket, randstr, status, phone,
     * id 213 and its key.
     */
    public void openisclick(final Context context, String ticket, String randstr, final String status, String phone) {
        Utils.rL(new Object[]{this, context, ticket, randstr, status, phone, 213, 1767578221841L});
    }

    public void loginMultiple(final Context context, XYUserInfo userInfo) {
        Utils.rL(new Object[]{this, context, userInfo, 211, 1767578221839L});
    }

    /**
     * The cast result is unboxed to boolean, so a null result throws NullPointerException rather
     * than returning false.
     */
    public boolean isLogined() {
        return (Boolean) Utils.rL(new Object[]{this, 209, 1767578221837L});
    }

    public void accountManagement(Activity activity) {
        Utils.rL(new Object[]{this, activity, 179, 1767578221807L});
    }

    /**
     * The five ints are each boxed to Integer, giving nine elements: this, activity, type, status,
     * hour, minute, second, 166 and its key.
     */
    public void AntiAddictionDialog(Activity activity, int type, int status, int hour, int minute, int second) {
        Utils.rL(new Object[]{this, activity, type, status, hour, minute, second, 166, 1767578221794L});
    }

    public void getGameOnlineTimeInfo(Context context) {
        Utils.rL(new Object[]{this, context, 192, 1767578221820L});
    }

    public void onDestroy(Activity activity) {
        Utils.rL(new Object[]{this, activity, 212, 1767578221840L});
    }

    public void otherLogin(Context activity) {
        Utils.rL(new Object[]{this, activity, 214, 1767578221842L});
    }

    /**
     * The field xyOtherLoginCallback is public, so assigning it directly skips this setter.
     */
    public void setXyOtherLoginCallback(XYOtherLoginCallback xyOtherLoginCallback) {
        Utils.rL(new Object[]{this, xyOtherLoginCallback, 216, 1767578221844L});
    }

    /**
     * Eight parameters plus receiver, id and key make an eleven-element array, with the strings in
     * declared order from index 2 to 8.
     */
    void openAgreement(final Activity context, final String userstatus, final String servermoudle, final String agreement_chapter1, final String agreement_chapter2, final String agreement_chapter3, final String agreement_chapter4, final String logout_chapter) {
        Utils.rL(new Object[]{this, context, userstatus, servermoudle, agreement_chapter1, agreement_chapter2, agreement_chapter3, agreement_chapter4, logout_chapter, 169, 1767578221797L});
    }

    void showDialogInfo(final Context context, final String userinfo, final String content2, String setText, final String userstatus, String moudleUrl, String cannellLeft) {
        Utils.rL(new Object[]{this, context, userinfo, content2, setText, userstatus, moudleUrl, cannellLeft, 176, 1767578221804L});
    }

    void showDialogDetail(final Context context, final String tip, final String servermoudle, String url, final String userstatus, String moudleUrl, String cannellLeft, String cannellStrTwo) {
        Utils.rL(new Object[]{this, context, tip, servermoudle, url, userstatus, moudleUrl, cannellLeft, cannellStrTwo, 177, 1767578221805L});
    }

    /**
     * autoDimiss is boxed to Boolean at index 8 of the eleven-element array, just before id 178
     * and its key.
     */
    void showDialogFlagged(final Context context, final String tip, final String servermoudle, String url, final String userstatus, String moudleUrl, String cannellLeft, boolean autoDimiss) {
        Utils.rL(new Object[]{this, context, tip, servermoudle, url, userstatus, moudleUrl, cannellLeft, autoDimiss, 178, 1767578221806L});
    }

    /**
     * The hour, minute and second intervals are passed as strings, not numbers, so any parsing
     * happens beyond this method.
     */
    void showLoginDialog(final Context context, String showfloatball, String forbidListenFloat, String intervalHour, String intervalMin, String intervalSec, String whiteList) {
        Utils.rL(new Object[]{this, context, showfloatball, forbidListenFloat, intervalHour, intervalMin, intervalSec, whiteList, 183, 1767578221811L});
    }

    public void XYTheme(Context context, String offlineType) {
        Utils.rL(new Object[]{this, context, offlineType, 167, 1767578221795L});
    }

    /**
     * Package-private and per-instance, unlike the public static getUser; a null result passes the
     * cast unchanged.
     */
    XYUserInfo currentUserInfo() {
        return (XYUserInfo) Utils.rL(new Object[]{this, 168, 1767578221796L});
    }

}
