/*
 * Keeps the labels placed on a space in the greenDAO SpaceLabInfoTable, keyed by SpaceId.
 * replaceAll swaps a space's stored labels for a new server list, and listInfos reads them back as
 * SpaceLabInfo beans. Both go through queryByUser, which matches its userId argument against
 * SpaceId. One shared instance is created lazily by the holder class.
 */
package com.talnoza.kefang.db;

import com.talnoza.imkit.db.cache.BaseDaoCache;
import com.talnoza.imkit.db.cache.BaseDaoCache.DaoListener;
import com.talnoza.kefang.MainApplication;
import com.talnoza.kefang.bean.http.space.SpaceLabInfo;
import com.talnoza.kefang.dao.SpaceLabInfoTableDao;
import com.talnoza.kefang.db.bean.SpaceLabInfoTable;

import java.util.ArrayList;
import java.util.List;

public class SpaceLabInfoDb extends BaseDaoCache<SpaceLabInfoDb.SpaceLabInfoCallback, SpaceLabInfoTable, Long> {

    public SpaceLabInfoDb() {
        super(MainApplication.getInstance().getDaoSession().getSpaceLabInfoTableDao());
    }

    @Override
    protected List<SpaceLabInfoTable> queryByUser(String userId) {
        List<SpaceLabInfoTable> tables = null;
        try {
            // A failed query is printed and gives null, which replaceAll treats as nothing to
            // delete and listInfos passes on as null.
            tables = queryBuilder().where(SpaceLabInfoTableDao.Properties.SpaceId.eq(userId))
                    .build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tables;
    }

    @Override
    public List<SpaceLabInfoTable> queryRelated(SpaceLabInfoTable dataTo) {
        return findListBySpace(dataTo);
    }

    @Override
    public SpaceLabInfoTable findExisting(SpaceLabInfoTable dataTo) {
        return findUnique(dataTo);
    }

    /**
     * Builds a row holding only the space id, usable as the probe for findListBySpace and
     * queryRelated.
     */
    public SpaceLabInfoTable newTableForSpace(String userId){
        SpaceLabInfoTable table = new SpaceLabInfoTable();
        table.setSpaceId(userId);
        return table;
    }

    public List<SpaceLabInfoTable> findListBySpace(SpaceLabInfoTable table) {
        List<SpaceLabInfoTable> list = null;
        try {
            list = queryBuilder().where(SpaceLabInfoTableDao.Properties.SpaceId.eq(table.getSpaceId()))
                    .build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    public SpaceLabInfoTable findUnique(SpaceLabInfoTable table) {
        return null;
    }

    public void replaceAll(List<SpaceLabInfo> infos, String spaceId){
        // All of the space's current rows are deleted before the empty check, so passing null or
        // an empty list clears the space's labels.
        List<SpaceLabInfoTable> localLabInfos = queryByUser(spaceId);
        if(localLabInfos!=null){
            deleteAll(localLabInfos);
        }
        if(infos==null||infos.size()==0){
            return;
        }
        ArrayList<SpaceLabInfoTable> infoTables = new ArrayList<>(infos.size());
        for(SpaceLabInfo info : infos){
            // Each label becomes a fresh row tagged with spaceId; the bean's screenwidth and
            // screenheight go into ScreenWidth and ScreenHeight.
            SpaceLabInfoTable infoTable = new SpaceLabInfoTable();
            infoTable.setSpaceId(spaceId);
            infoTable.setDirection(info.getDirection());
            infoTable.setLabId(info.getLabId());
            infoTable.setLabName(info.getLabName());
            infoTable.setLabTypeId(info.getLabTypeId());
            infoTable.setLeft(info.getLeft());
            infoTable.setTop(info.getTop());
            infoTable.setScreenWidth(info.getScreenwidth());
            infoTable.setScreenHeight(info.getScreenheight());
            infoTables.add(infoTable);
        }
        if(infoTables.size()>0){
            insertOrReplaceAll(infoTables);
        }
    }

    /**
     * Returns null when the query fails, and an empty list when the space has no rows.
     */
    public List<SpaceLabInfo> listInfos(String userId) {
        try {
            List<SpaceLabInfoTable> tables =queryByUser(userId);
            if(tables!=null){
                List<SpaceLabInfo> infos = new ArrayList<>(tables.size());
                for(SpaceLabInfoTable table:tables){
                    // Field-by-field inverse of the mapping in replaceAll; the space id is not
                    // copied onto the bean.
                    SpaceLabInfo info = new SpaceLabInfo();
                    info.setLabId(table.getLabId());
                    info.setLabName(table.getLabName());
                    info.setDirection(table.getDirection());
                    info.setLabTypeId(table.getLabTypeId());
                    info.setLeft(table.getLeft());
                    info.setTop(table.getTop());
                    info.setScreenheight(table.getScreenHeight());
                    info.setScreenwidth(table.getScreenWidth());
                    infos.add(info);
                }
                return infos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static SpaceLabInfoDb getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        /**
         * Loaded, and so created, on the first getInstance call.
         */
        private static SpaceLabInfoDb INSTANCE = new SpaceLabInfoDb();
    }

    public interface SpaceLabInfoCallback extends DaoListener<SpaceLabInfoTable> {
    }
}
