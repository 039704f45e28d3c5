/*
 * Stores profile rows keyed by UserId through one shared operator built on BaseDaoCache, and
 * converts a UserInfoBean into such a row. findExisting and queryRelated both match on UserId
 * alone: the first expects a single row and the second lists every match. buildTable only creates
 * the object, and writing it is left to the caller.
 */
package com.talnoza.imkit.db.cache;

import android.content.Context;

import com.talnoza.im.dao.ImUserInfoTableDao;
import com.talnoza.imkit.bean.UserInfoBean;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImUserInfoTable;

import java.util.List;

public class UserInfoOperator extends BaseDaoCache<UserInfoOperator.UserInfoCallback, ImUserInfoTable, Long> {

    /**
     * Needs ImClient's DAO session to exist before the first getInstance call.
     */
    private UserInfoOperator() { super(ImClient.getInstance().getDaoSession().getImUserInfoTableDao()); }

    public void onInit(Context context) {
    }

    private static class UserInfoInstanceHolder {
        static UserInfoOperator INSTANCE = new UserInfoOperator();
    }

    public static UserInfoOperator getInstance() {
        return UserInfoInstanceHolder.INSTANCE;
    }

    @Override
    protected List<ImUserInfoTable> queryByUser(String userId) {
        return queryBuilder().where(ImUserInfoTableDao.Properties.UserId.eq(userId)).list();
    }

    public List<ImUserInfoTable> listByUser(ImUserInfoTable userInfoTable){
        return queryBuilder().where(ImUserInfoTableDao.Properties.UserId.eq(userInfoTable.getUserId())).list();
    }

    public ImUserInfoTable findByUserId(ImUserInfoTable userInfoTable){
        ImUserInfoTable findUserInfoTable = null;
        try {
            // Matches on UserId alone and expects one row; an exception is printed and null
            // returned, so a failure looks the same as an absent user.
            findUserInfoTable = queryBuilder().where(ImUserInfoTableDao.Properties.UserId.eq(userInfoTable.getUserId()))
                    .build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return findUserInfoTable;
    }

    @Override
    public List<ImUserInfoTable> queryRelated(ImUserInfoTable table) {
        return listByUser(table);
    }

    @Override
    public ImUserInfoTable findExisting(ImUserInfoTable table) {
        return findByUserId(table);
    }

    /**
     * The user id comes from the parameter, not from the bean; most fields are copied one to one,
     * and the last four are set differently below.
     */
    public ImUserInfoTable buildTable(String userId, UserInfoBean userInfoBean){
        ImUserInfoTable imUserInfoTable = new ImUserInfoTable();
        imUserInfoTable.setUserId(userId);
        imUserInfoTable.setPhoto(userInfoBean.getPhoto());
        imUserInfoTable.setPrePhoto(userInfoBean.getPrePhoto());
        imUserInfoTable.setUserName(userInfoBean.getUserName());
        imUserInfoTable.setZodiac(userInfoBean.getZodiac());
        imUserInfoTable.setUserGrade(userInfoBean.getUserGrade());
        imUserInfoTable.setUserComeFrom(userInfoBean.getUserComeFrom());
        imUserInfoTable.setTrade(userInfoBean.getTrade());
        imUserInfoTable.setSex(userInfoBean.getSex());
        imUserInfoTable.setRegistSource(userInfoBean.getRegistSource());
        imUserInfoTable.setQrCode(userInfoBean.getQrCode());
        imUserInfoTable.setPhotoStyle(userInfoBean.getPhotoStyle());
        imUserInfoTable.setMobile(userInfoBean.getMobile());
        imUserInfoTable.setMjdUserId(userInfoBean.getMjdUserId());
        imUserInfoTable.setLocationAreaId(userInfoBean.getLocationAreaId());
        imUserInfoTable.setGagGlag(userInfoBean.getGagGlag());
        imUserInfoTable.setConstellation(userInfoBean.getConstellation());
        imUserInfoTable.setBirthday(userInfoBean.getBirthday());
        imUserInfoTable.setAreaBName(userInfoBean.getAreaBName());
        imUserInfoTable.setAreaBID(userInfoBean.getAreaBID());
        imUserInfoTable.setAreaAName(userInfoBean.getAreaAName());
        imUserInfoTable.setAreaAID(userInfoBean.getAreaAID());

        // Both times start at zero instead of coming from the bean.
        imUserInfoTable.setCreateTime(0L);
        imUserInfoTable.setRemoveGagTime(0L);
        // Inverted: a bean that receives anonymous messages gives SkipStrangerMsg false, and one
        // that does not gives true.
        imUserInfoTable.setSkipStrangerMsg(!userInfoBean.isReceiveAnonymousMsg());
        // The label field is filled from the bean's favorite value.
        imUserInfoTable.setLabel(userInfoBean.getFavorite());
        return imUserInfoTable;
    }

    public interface UserInfoCallback extends DaoListener<ImUserInfoTable> {

    }
}
