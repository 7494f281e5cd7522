/*
 * Keeps one application Context and hands out a single, lazily built instance of each data
 * manager, each made from that stored context the first time its getter is called and returned
 * unchanged afterwards. init must run before any getter, because a manager built earlier receives
 * whatever context is stored at that moment, which is null if init never ran. Calling init again
 * replaces the stored context but does not rebuild managers that already exist, so they keep the
 * context they were created with.
 */
package com.evdetor.andorid.eyingxiao.DBUtil;

import android.content.Context;
import android.util.Log;

import com.evdetor.andorid.eyingxiao.daoUtils.AdClassManager;
import com.evdetor.andorid.eyingxiao.daoUtils.AdManager;
import com.evdetor.andorid.eyingxiao.daoUtils.AdTemplateManager;
import com.evdetor.andorid.eyingxiao.daoUtils.Data2Manager;
import com.evdetor.andorid.eyingxiao.daoUtils.Data3Manager;
import com.evdetor.andorid.eyingxiao.daoUtils.Data4Manager;
import com.evdetor.andorid.eyingxiao.daoUtils.DataManager;
import com.evdetor.andorid.eyingxiao.daoUtils.HaibaoManager;
import com.evdetor.andorid.eyingxiao.daoUtils.InviteManager;
import com.evdetor.andorid.eyingxiao.daoUtils.LanMuManager;
import com.evdetor.andorid.eyingxiao.daoUtils.PullsManager;
import com.evdetor.andorid.eyingxiao.daoUtils.SumManager;
import com.evdetor.andorid.eyingxiao.daoUtils.SumManager2;
import com.evdetor.andorid.eyingxiao.daoUtils.UserManager;
import com.evdetor.andorid.eyingxiao.daoUtils.VersionManager;
import com.evdetor.andorid.eyingxiao.daoUtils.WebTagManager;

public class Daoutil {
    /**
     * Passed to every manager constructor below; it is public, so other code can read it directly
     * once init has set it.
     */
    public static Context context;
    private static UserManager usersManager;
    private static AdClassManager adClassManager;
    private static AdTemplateManager adTemplateManager;
    private static AdManager adManager;
    private static DataManager dataManager;
    private static Data2Manager dataManager2;
    private static Data3Manager dataManager3;
    private static Data4Manager dataManager4;
    private static PullsManager pullsManager;
    private static InviteManager inviteManager;
    private static SumManager sumManager;
    private static SumManager2 sumManager2;
    private static VersionManager versionmanager;
    private static WebTagManager webtagmanager;
    private static HaibaoManager haibaomanager;
    private static LanMuManager lanMuManager;

    public static void init(Context c) {
        // Stores the application context rather than c itself, so this static field does not keep
        // an Activity or other short-lived context alive after it finishes.
        context = c.getApplicationContext();
        // Logged at error level only as a marker that init ran.
        Log.e("***Daoutil***","get context");
    }

    /**
     * Every getter here follows the same lazy form: a null field means the manager is not built
     * yet, so the first call constructs it and later calls return that same object.
     */
    public static UserManager getUserInstance() {//链接用户管理
        if (usersManager == null)
            usersManager = new UserManager(context);
        return usersManager;
    }

    public static AdClassManager getadClassManager() {//链接广告分类列表管理
        if (adClassManager == null)
            adClassManager = new AdClassManager(context);
        return adClassManager;
    }

    public static AdTemplateManager getadTemplateManager() {//链接广告模板列表管理
        if (adTemplateManager == null)
            adTemplateManager = new AdTemplateManager(context);
        return adTemplateManager;
    }

    public static AdManager getadManager() {//链接广告管理
        if (adManager == null)
            adManager = new AdManager(context);
        return adManager;
    }

    public static PullsManager getpullsManager() {
        if (pullsManager == null)
            pullsManager = new PullsManager(context);
        return pullsManager;
    }

    /**
     * DataManager, Data2Manager, Data3Manager and Data4Manager are separate classes, each cached
     * in its own field, so fetching one never creates the others.
     */
    public static DataManager getdataManager() {
        if (dataManager == null)
            dataManager = new DataManager(context);
        return dataManager;
    }

    public static Data2Manager getdataManager2() {
        if (dataManager2 == null)
            dataManager2 = new Data2Manager(context);
        return dataManager2;
    }

    public static Data3Manager getdataManager3() {
        if (dataManager3 == null)
            dataManager3 = new Data3Manager(context);
        return dataManager3;
    }

    public static InviteManager getinviteManager() {
        if (inviteManager == null)
            inviteManager = new InviteManager(context);
        return inviteManager;
    }

    public static SumManager getSumManager() {
        if (sumManager == null) {
            //链接今日统计
            sumManager = new SumManager(context);
        }
        return sumManager;
    }

    public static Data4Manager getdataManager4() {
        if (dataManager4 == null)
            dataManager4 = new Data4Manager(context);
        return dataManager4;
    }

    public static SumManager2 getSumManager2() {
        if (sumManager2 == null) {
            //链接总数统计
            sumManager2 = new SumManager2(context);
        }
        return sumManager2;
    }

    public static VersionManager getVersionManager() {
        if (versionmanager == null) {
            //链接版本管理
            versionmanager = new VersionManager(context);
        }
        return versionmanager;
    }

    public static WebTagManager getWebTagManager() {
        if (webtagmanager == null) {
            webtagmanager = new WebTagManager(context);
        }
        return webtagmanager;
    }

    public static HaibaoManager getHaibaomanager() {
        if (haibaomanager == null) {
            //链接海报
            haibaomanager = new HaibaoManager(context);
        }
        return haibaomanager;
    }

    /**
     * To add a manager, add a new static field and a getter in this same null-check form.
     */
    public static LanMuManager getLanMuManager() {
        if (lanMuManager == null) {
            lanMuManager = new LanMuManager(context);
        }
        return lanMuManager;
    }


}
