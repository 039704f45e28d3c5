/*
 * Caches decoration entries for a space in the greenDAO DecorateInfoTable, turning server
 * DecorateInfo beans into rows keyed by space id. Writes go through replaceAll, which clears a
 * space's rows before inserting the new set, or through saveOne, which inserts or replaces a
 * single row; both build their rows with toTable. Lookups filter on SpaceId, and the base cache's
 * queryRelated and findExisting hooks reuse those lookups. The holder class builds one shared
 * instance on first use, and the constructor needs MainApplication's DaoSession to be ready by
 * then.
 */
package com.talnoza.kefang.db;

import com.talnoza.imkit.db.cache.BaseDaoCache;
import com.talnoza.imkit.db.cache.BaseDaoCache.DaoListener;
import com.talnoza.kefang.MainApplication;
import com.talnoza.kefang.bean.http.space.DecorateInfo;
import com.talnoza.kefang.dao.DecorateInfoTableDao;
import com.talnoza.kefang.db.bean.DecorateInfoTable;
import com.talnoza.kefang.db.decorate.size.DecorateSize;

import java.util.ArrayList;
import java.util.List;

public class DecorateInfoDb extends BaseDaoCache<DecorateInfoDb.DecorateInfoCallback, DecorateInfoTable, Long> {

    public DecorateInfoDb() {
        super(MainApplication.getInstance().getDaoSession().getDecorateInfoTableDao());
    }

    @Override
    protected List<DecorateInfoTable> queryByUser(String userId) {
        return null;
    }

    @Override
    public List<DecorateInfoTable> queryRelated(DecorateInfoTable dataTo) {
        return findListBySpace(dataTo);
    }

    @Override
    public DecorateInfoTable findExisting(DecorateInfoTable dataTo) {
        return findUniqueBySpace(dataTo);
    }

    public List<DecorateInfoTable> findListBySpace(DecorateInfoTable table) {
        List<DecorateInfoTable> list = null;
        try {
            // Any exception from building or running the query is printed and becomes a null
            // result, so a null here can mean either no data or a failed query.
            list = queryBuilder().where(DecorateInfoTableDao.Properties.SpaceId.eq(table.getSpaceId()))
                    .build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    public DecorateInfoTable findUniqueBySpace(DecorateInfoTable table) {
        DecorateInfoTable info = null;
        try {
            // greenDAO's unique() throws when more than one row matches; the catch turns that,
            // like any other failure, into null, so a space with two stored rows gives null here.
            info = queryBuilder().where(DecorateInfoTableDao.Properties.SpaceId.eq(table.getSpaceId()))
                    .build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }




    public List<DecorateInfoTable> findListBySpaceId(String spaceId){
        // A throwaway row carrying only the space id lets the id-based entry points reuse the
        // row-based queries.
        DecorateInfoTable table = new DecorateInfoTable();
        table.setSpaceId(spaceId);
        return findListBySpace(table);
    }



    public DecorateInfoTable findUniqueBySpaceId(String spaceId){
        DecorateInfoTable table = new DecorateInfoTable();
        table.setSpaceId(spaceId);
        return findUniqueBySpace(table);
    }



    public List<DecorateInfoTable> toTables(String belongId, List<DecorateInfo> decorateInfos){
        List<DecorateInfoTable> infoTables = null;
        // A null input list gives null rather than an empty list. Null elements are dropped
        // because toTable returns null for them, so three inputs with one null give two rows.
        if(decorateInfos==null){

        }else{
            infoTables = new ArrayList<>(decorateInfos.size());
            for (DecorateInfo info:decorateInfos) {
                DecorateInfoTable infoTable = toTable(belongId,info);
                if(infoTable!=null){
                    infoTables.add(infoTable);
                }
            }
        }
        return infoTables;
    }



    public DecorateInfoTable toTable(String belongId, DecorateInfo info){
        DecorateInfoTable infoTable = null;
        if(info!=null){
            infoTable = new DecorateInfoTable();
            // belongId is written as both the user id and the space id, so rows saved here are
            // found by the SpaceId lookups above using that same id.
            infoTable.setUserId(belongId);
            infoTable.setSpaceId(belongId);
            infoTable.setDecorateName(info.getDecorateName());
            infoTable.setDecorateTypeId(info.getDecorateTypeId());
            infoTable.setDecorateUserId(info.getDecorateUserId());
            infoTable.setDecorateId(info.getDecorateId());
            infoTable.setSourceMd5(info.getSourceMd5());
            infoTable.setThumbMd5(info.getThumbMd5());
            infoTable.setThumbMd5Entrance(info.getThumbMd5Entrance());
            infoTable.setThumbMd5Share(info.getThumbMd5Share());
            infoTable.setThumbMd5Highlight(info.getThumbMd5Highlight());
            infoTable.setDecorateLevel(info.getDecorateLevel());
            //创建盒子大小
            DecorateSize size = new DecorateSize();
            // The casts narrow width and height to int for the DecorateSize box; offsets, screen
            // size and scale ratios are copied unchanged.
            size.width = (int) info.getWidth();
            size.height = (int) info.getHeight();
            size.left = info.getLeft();
            size.top = info.getTop();
            size.screenHeight = info.getScreenheight();
            size.screenWidth = info.getScreenwidth();
            size.setImageScaleRatio(info.getImageScaleRatio());
            size.setMinScaleRatio(info.getMinScaleRatio());
            size.setMaxScaleRatio(info.getMaxScaleRatio());

            infoTable.setDecorateInfoSize(size);
        }
        return infoTable;
    }

    public void replaceAll(List<DecorateInfo> decorateInfos, String belongId, boolean needCallback){
        // Existing rows for the space are deleted first, so afterwards the space holds only the
        // new entries; a null or all-null input leaves it empty.
        List<DecorateInfoTable> localList = findListBySpaceId(belongId);
        if(localList!=null){
            deleteAll(localList);
        }
        if(decorateInfos!=null){
            List<DecorateInfoTable> infoTables =  new ArrayList<>(decorateInfos.size());
            for(DecorateInfo info:decorateInfos){
                DecorateInfoTable infoTable = toTable(belongId,info);
                if(infoTable!=null){
                    infoTables.add(infoTable);
                }
            }
            if(infoTables!=null&&infoTables.size()>0){
                // needCallback chooses the base cache's AndNotify batch insert; otherwise the
                // plain batch insert is used.
                if(needCallback){
                    insertOrReplaceAllAndNotify(infoTables);
                }else{
                    insertOrReplaceAll(infoTables);
                }
            }
        }
    }


    public void saveOne(DecorateInfo decorateInfo, String belongId, boolean needCallback){
        if(decorateInfo!=null){
            // Unlike replaceAll, nothing is deleted first, so the space's other rows stay in
            // place.
            DecorateInfoTable infoTable = toTable(belongId,decorateInfo);
            if(infoTable!=null){
                if(needCallback){
                    insertOrReplaceAndNotify(infoTable);
                }else{
                    insertOrReplace(infoTable);
                }
            }
        }
    }

    public static DecorateInfoDb getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first loaded, which happens on the
     * first getInstance call.
     */
    private static class SingletonHolder {
        private static DecorateInfoDb INSTANCE = new DecorateInfoDb();
    }

    public interface DecorateInfoCallback extends DaoListener<DecorateInfoTable> {
    }
}
