/*
 * Generic base for the greenDAO-backed caches: it wraps one AbstractDao and a set of listeners,
 * and offers insert-or-replace and delete in two forms. One form posts listener callbacks through
 * AsyncTaskRunner; the other stays silent. Subclasses supply findExisting, queryRelated and
 * queryByUser, which decide which stored rows the key-based and bulk deletes act on. In every
 * notifying method the callback is queued only after the DAO call returns without throwing.
 */
package com.talnoza.imkit.db.cache;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.constants.ChatFlags;
import com.talnoza.imkit.db.bean.SuperTable;
import com.talnoza.imkit.util.AsyncTaskRunner;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public abstract class BaseDaoCache<S extends BaseDaoCache.DaoListener<T>,T extends SuperTable,V>{
    protected AbstractDao<T,V> dao;
    /**
     * The posted callbacks iterate this set directly, without a copy or a lock.
     */
    protected final HashSet<S> listeners=new HashSet<>();

    /**
     * Change codes passed here are 1 from the delete methods and 3 from the insert-or-replace
     * methods, matching the codes documented on ModelDbCache.
     */
    public interface DaoListener<T>{
        public void onEntityChanged(@ChatFlags.EntityChangeMarker int changeState, final T entity);
        public void onListChanged(@ChatFlags.ListChangeMarker int changeState, final List<T> list);
    }

    public QueryBuilder<T> queryBuilder() {
        return dao.queryBuilder();
    }

    public BaseDaoCache(AbstractDao<T,V> dao) {
        this.dao=dao;
    }

    public abstract T findExisting(T entity);

    public abstract List<T> queryRelated(T entity);

    protected abstract List<T> queryByUser(String userId);

    /**
     * Deletes by the row's key, then queues onEntityChanged(1, record) for every listener; if the
     * delete throws, nothing is queued and the exception reaches the caller.
     */
    protected void deleteAndNotify(final T record) {
        this.dao.delete(record);
        Logger.verbose("删除成功："+record);
        AsyncTaskRunner.getInstance().postCallback(new AsyncTaskRunner.Callback() {
            @Override
            public void run() {
                for(S listener:listeners){
                    listener.onEntityChanged(1,record);

                }
            }
        });
    }
    protected void deleteEntity(T record) {
        this.dao.delete(record);
        Logger.verbose("删除成功："+record);
    }

    /**
     * Batch delete in one transaction, then one onListChanged(1, records) per listener, all given
     * the same list object.
     */
    protected void deleteAllAndNotify(final List<T> records) {
        this.dao. deleteInTx(records);
        Logger.verbose("批量删除成功："+records);
        AsyncTaskRunner.getInstance().postCallback(new AsyncTaskRunner.Callback() {
            @Override
            public void run() {
                for(S listener:listeners){
                    listener.onListChanged(1, records);
                }
            }
        });
    }

    public void deleteAll(final List<T> records) {
        this.dao. deleteInTx(records);

        Logger.verbose("批量删除成功："+records);

    }

    /**
     * Deletes every row from the subclass's queryByUser in one transaction and returns those rows;
     * no listener is told, and exceptions are not caught here.
     */
    public List<T> deleteByUser(String userId){
        List<T> records= queryByUser(userId);
        this.dao.deleteInTx(records);
        return  records;
    }

    /**
     * Returns the row id from the DAO, or -1 when the write throws; the code-3 callback is queued
     * only after a successful write.
     */
    public long insertOrReplaceAndNotify(final T entity) {
        long result=-1;
        try {
            result= this.dao.insertOrReplace(entity);
            Logger.verbose("插入或更新成功："+entity);
            AsyncTaskRunner.getInstance().postCallback(new AsyncTaskRunner.Callback() {
                @Override
                public void run() {
                    for(S listener:listeners){
                        listener.onEntityChanged(3,entity);
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void insertOrReplace(T entity) {
        try {
            this.dao.insertOrReplace(entity);
            Logger.verbose("插入或更新成功："+entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the whole list in one transaction; on failure the exception is printed and no
     * listener is notified.
     */
    public void insertOrReplaceAllAndNotify(final List<T> entities) {
        try {
            this.dao. insertOrReplaceInTx(entities);
            Logger.verbose("批量插入或更新成功："+entities.size()+","+entities);
            AsyncTaskRunner.getInstance().postCallback(new AsyncTaskRunner.Callback() {
                @Override
                public void run() {
                    for(S listener:listeners){
                        listener.onListChanged(3,entities);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertOrReplaceAll(List<T> records) {
        try {
            this.dao.insertOrReplaceInTx(records);
            Logger.verbose("批量插入或更新成功："+records);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Default count of 0; only overrides such as FriendApplyCache's count real rows.
     */
    public long countFor(T entity){
        return 0;
    }



    /**
     * Finds the stored row that matches by the subclass's key fields and deletes that stored row,
     * so the argument needs only those fields, not its primary key. Null input, no match, or any
     * exception all end with nothing deleted.
     */
    public void deleteMatching(T record) {
        if(record !=null) {
            try {
                record = this.findExisting(record);

                if(record !=null) {
                    this.deleteAndNotify(record);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same lookup as deleteMatching, but the delete sends no listener callback.
     */
    public void deleteMatchingQuietly(T record) {
        if(record !=null) {
            try {
                record = this.findExisting(record);

                if(record !=null) {
                    this.deleteEntity(record);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Deletes the subclass's related rows as one batch with a list callback; a null or empty
     * result skips both the delete and the callback.
     */
    public void deleteRelated(T record) {
        try {
            List<T> tables = this.queryRelated(record);
            if(tables != null && tables.size() > 0) {
                this.deleteAllAndNotify(tables);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deleteRelatedAll(T record) {
        try {
            List<T> tables = this.queryRelated(record);
            if(tables != null && tables.size() > 0) {
                this.deleteAll(tables);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The set ignores duplicates, and a listener stays held until removeListener is called.
     */
    public void addListener(S listener) {
        this.listeners.add(listener);
    }

    public void removeListener(S listener) {
        this.listeners.remove(listener);
    }


}
