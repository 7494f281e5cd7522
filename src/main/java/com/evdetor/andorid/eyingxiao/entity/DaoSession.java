/*
 * Builds and holds one greenDAO DAO for each of seventeen entity tables on a single database. The
 * constructor takes the config for each DAO class from the given map and clones it. It then sets
 * up that copy's identity scope with the given type, creates the DAO bound to this session, and
 * registers it under its entity class. That registration lets the inherited entity-level session
 * methods route an object to its DAO, while the getters hand out the same DAO instances directly.
 * clear() empties every identity scope at once.
 */
package com.evdetor.andorid.eyingxiao.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned copies of each DAO's config; each carries the identity scope that the matching
     * DAO caches entities in and that clear() empties.
     */
    private final DaoConfig adDaoConfig;
    private final DaoConfig adClassDaoConfig;
    private final DaoConfig adinfoDaoConfig;
    private final DaoConfig adTemplateDaoConfig;
    private final DaoConfig dataDaoConfig;
    private final DaoConfig data2DaoConfig;
    private final DaoConfig data3DaoConfig;
    private final DaoConfig data4DaoConfig;
    private final DaoConfig haiBaoDaoConfig;
    private final DaoConfig inviteDaoConfig;
    private final DaoConfig lanMuDaoConfig;
    private final DaoConfig pullsDaoConfig;
    private final DaoConfig sumDaoConfig;
    private final DaoConfig sum2DaoConfig;
    private final DaoConfig usersDaoConfig;
    private final DaoConfig versionDaoConfig;
    private final DaoConfig webTagDaoConfig;

    /**
     * Created once in the constructor and never replaced, so every getter call returns the same
     * instance.
     */
    private final AdDao adDao;
    private final AdClassDao adClassDao;
    private final adinfoDao adinfoDao;
    private final AdTemplateDao adTemplateDao;
    private final DataDao dataDao;
    private final Data2Dao data2Dao;
    private final Data3Dao data3Dao;
    private final Data4Dao data4Dao;
    private final HaiBaoDao haiBaoDao;
    private final InviteDao inviteDao;
    private final LanMuDao lanMuDao;
    private final PullsDao pullsDao;
    private final SumDao sumDao;
    private final Sum2Dao sum2Dao;
    private final UsersDao usersDao;
    private final VersionDao versionDao;
    private final WebTagDao webTagDao;

    /**
     * The map must hold an entry for each of the seventeen DAO classes read below; a missing key
     * makes get return null and the following clone throw NullPointerException. The same scope
     * type is applied to every DAO.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config, so the identity scope set up on the next line
        // is tied to this session rather than to the map entry, which other sessions may clone
        // too.
        adDaoConfig = daoConfigMap.get(AdDao.class).clone();
        // With a caching scope type such as Session, loads of the same key through this DAO return
        // the same object; with None, no entities are cached.
        adDaoConfig.initIdentityScope(type);

        adClassDaoConfig = daoConfigMap.get(AdClassDao.class).clone();
        adClassDaoConfig.initIdentityScope(type);

        adinfoDaoConfig = daoConfigMap.get(adinfoDao.class).clone();
        adinfoDaoConfig.initIdentityScope(type);

        adTemplateDaoConfig = daoConfigMap.get(AdTemplateDao.class).clone();
        adTemplateDaoConfig.initIdentityScope(type);

        dataDaoConfig = daoConfigMap.get(DataDao.class).clone();
        dataDaoConfig.initIdentityScope(type);

        data2DaoConfig = daoConfigMap.get(Data2Dao.class).clone();
        data2DaoConfig.initIdentityScope(type);

        data3DaoConfig = daoConfigMap.get(Data3Dao.class).clone();
        data3DaoConfig.initIdentityScope(type);

        data4DaoConfig = daoConfigMap.get(Data4Dao.class).clone();
        data4DaoConfig.initIdentityScope(type);

        haiBaoDaoConfig = daoConfigMap.get(HaiBaoDao.class).clone();
        haiBaoDaoConfig.initIdentityScope(type);

        inviteDaoConfig = daoConfigMap.get(InviteDao.class).clone();
        inviteDaoConfig.initIdentityScope(type);

        lanMuDaoConfig = daoConfigMap.get(LanMuDao.class).clone();
        lanMuDaoConfig.initIdentityScope(type);

        pullsDaoConfig = daoConfigMap.get(PullsDao.class).clone();
        pullsDaoConfig.initIdentityScope(type);

        sumDaoConfig = daoConfigMap.get(SumDao.class).clone();
        sumDaoConfig.initIdentityScope(type);

        sum2DaoConfig = daoConfigMap.get(Sum2Dao.class).clone();
        sum2DaoConfig.initIdentityScope(type);

        usersDaoConfig = daoConfigMap.get(UsersDao.class).clone();
        usersDaoConfig.initIdentityScope(type);

        versionDaoConfig = daoConfigMap.get(VersionDao.class).clone();
        versionDaoConfig.initIdentityScope(type);

        webTagDaoConfig = daoConfigMap.get(WebTagDao.class).clone();
        webTagDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is cloned and scoped, because each DAO takes its
        // config as it stands now; each also gets this session as its owner.
        adDao = new AdDao(adDaoConfig, this);
        adClassDao = new AdClassDao(adClassDaoConfig, this);
        adinfoDao = new adinfoDao(adinfoDaoConfig, this);
        adTemplateDao = new AdTemplateDao(adTemplateDaoConfig, this);
        dataDao = new DataDao(dataDaoConfig, this);
        data2Dao = new Data2Dao(data2DaoConfig, this);
        data3Dao = new Data3Dao(data3DaoConfig, this);
        data4Dao = new Data4Dao(data4DaoConfig, this);
        haiBaoDao = new HaiBaoDao(haiBaoDaoConfig, this);
        inviteDao = new InviteDao(inviteDaoConfig, this);
        lanMuDao = new LanMuDao(lanMuDaoConfig, this);
        pullsDao = new PullsDao(pullsDaoConfig, this);
        sumDao = new SumDao(sumDaoConfig, this);
        sum2Dao = new Sum2Dao(sum2DaoConfig, this);
        usersDao = new UsersDao(usersDaoConfig, this);
        versionDao = new VersionDao(versionDaoConfig, this);
        webTagDao = new WebTagDao(webTagDaoConfig, this);

        // Maps each entity class to its DAO so the base session's generic calls, such as insert or
        // load given an entity class, can find the right DAO; an entity class left out here would
        // not be found that way.
        registerDao(Ad.class, adDao);
        registerDao(AdClass.class, adClassDao);
        registerDao(adinfo.class, adinfoDao);
        registerDao(AdTemplate.class, adTemplateDao);
        registerDao(Data.class, dataDao);
        registerDao(Data2.class, data2Dao);
        registerDao(Data3.class, data3Dao);
        registerDao(Data4.class, data4Dao);
        registerDao(HaiBao.class, haiBaoDao);
        registerDao(Invite.class, inviteDao);
        registerDao(LanMu.class, lanMuDao);
        registerDao(Pulls.class, pullsDao);
        registerDao(Sum.class, sumDao);
        registerDao(Sum2.class, sum2Dao);
        registerDao(Users.class, usersDao);
        registerDao(Version.class, versionDao);
        registerDao(WebTag.class, webTagDao);
    }
    
    /**
     * Empties every identity scope, so later loads read fresh rows instead of returning cached
     * objects; objects already handed out keep their state but are no longer the ones a load
     * returns.
     */
    public void clear() {
        adDaoConfig.clearIdentityScope();
        adClassDaoConfig.clearIdentityScope();
        adinfoDaoConfig.clearIdentityScope();
        adTemplateDaoConfig.clearIdentityScope();
        dataDaoConfig.clearIdentityScope();
        data2DaoConfig.clearIdentityScope();
        data3DaoConfig.clearIdentityScope();
        data4DaoConfig.clearIdentityScope();
        haiBaoDaoConfig.clearIdentityScope();
        inviteDaoConfig.clearIdentityScope();
        lanMuDaoConfig.clearIdentityScope();
        pullsDaoConfig.clearIdentityScope();
        sumDaoConfig.clearIdentityScope();
        sum2DaoConfig.clearIdentityScope();
        usersDaoConfig.clearIdentityScope();
        versionDaoConfig.clearIdentityScope();
        webTagDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, shared with every other user of this
     * session.
     */
    public AdDao getAdDao() {
        return adDao;
    }

    public AdClassDao getAdClassDao() {
        return adClassDao;
    }

    public adinfoDao getAdinfoDao() {
        return adinfoDao;
    }

    public AdTemplateDao getAdTemplateDao() {
        return adTemplateDao;
    }

    public DataDao getDataDao() {
        return dataDao;
    }

    public Data2Dao getData2Dao() {
        return data2Dao;
    }

    public Data3Dao getData3Dao() {
        return data3Dao;
    }

    public Data4Dao getData4Dao() {
        return data4Dao;
    }

    public HaiBaoDao getHaiBaoDao() {
        return haiBaoDao;
    }

    public InviteDao getInviteDao() {
        return inviteDao;
    }

    public LanMuDao getLanMuDao() {
        return lanMuDao;
    }

    public PullsDao getPullsDao() {
        return pullsDao;
    }

    public SumDao getSumDao() {
        return sumDao;
    }

    public Sum2Dao getSum2Dao() {
        return sum2Dao;
    }

    public UsersDao getUsersDao() {
        return usersDao;
    }

    public VersionDao getVersionDao() {
        return versionDao;
    }

    public WebTagDao getWebTagDao() {
        return webTagDao;
    }

}
