/*
 * Base for caches that convert between an entity type V and a DAO row type T and announce changes
 * to registered listeners. Most write methods convert with toRow, call the DAO, convert back with
 * toEntity, then hand the result to notifyEntityChanged or notifyListChanged, which deliver it on
 * the Android main thread through RxJava. Methods named Silently skip that last step. Adding,
 * removing and dispatch snapshots all lock the listener set, and dispatch runs on a copy, so
 * listeners may register or unregister from inside a callback.
 */
package com.talnoza.imkit.db.cache;

import android.util.Log;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.constants.ChatFlags;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 数据库操作缓存实现方法抽象类
 */

public abstract class ModelDbCache<V,T> {
    private static final String TAG=ModelDbCache.class.getSimpleName();
    /**
     * Guarded by synchronizing on the set itself; every access in this class locks it except
     * getListeners.
     */
    private HashSet<ChangeListener<V>> listeners=new HashSet<>();

    /**
     * 获取所有改变监听器
     * @return
     */
    public HashSet<ChangeListener<V>> getListeners() {
        // Hands out the live set, not a copy; callers that iterate or change it should lock on it
        // as this class does.
        return listeners;
    }

    /**
     * 添加某个改变监听器
     * @param listener
     */
    public void addListener(ChangeListener<V> listener) {
        synchronized (listeners) {
            boolean added=listeners.add(listener);
            Log.i(TAG,"addOnDBChangeListener size==>" + listeners.size()+", isAdd = "+added);
        }
    }


    /**
     * 是否拥有某个监听器
     * @param listener
     * @return
     */
    public boolean hasListener(ChangeListener<V> listener) {
        synchronized (listeners) {

        return listeners.contains(listener);
        }
    }
    /**
     * 删除某个改变监听器
     * @param listener
     */
    public void removeListener(ChangeListener<V> listener) {
        synchronized (listeners) {
        boolean removed=listeners.remove(listener);
            Log.i(TAG,"removeOnMessageChangeListener size==>" + listeners.size() + ", isRemoved = " + removed);
        }
    }

    /**
     * 通知实体数据改变
     * @param changeState 改变状态：0-插入,1-删除,2-更新,3-插入或更新
     * @param entity
     */
    public void notifyEntityChanged(@ChatFlags.EntityChangeMarker final int changeState, V entity) {
        // A null entity is dropped without notification. subscribeOn(mainThread) makes
        // Observable.just emit on the main thread, so listeners are called there rather than on
        // the thread that did the write.
        if(entity!=null) {
            Observable.just(entity).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<V>() {

                        @Override
                        public void onNext(V chatRecord) {
                            List<ChangeListener<V>> snapshot;
                            synchronized (listeners) {
                                // Copy under the lock, then call listeners outside it: a listener
                                // that adds or removes listeners does not disturb this loop, and
                                // the lock is not held during callbacks. Changes made meanwhile
                                // apply from the next notification.
                                snapshot = new ArrayList<>(listeners);
                            }
                            for (Iterator<ChangeListener<V>> iterator = snapshot.iterator(); iterator.hasNext(); ) {
                                ChangeListener<V> listener = iterator.next();
                                listener.onEntityChanged(changeState, entity);
                            }
                        }
                    });
        }
    }

    /**
     * 通知数据列表数据改变
     * @param changeState 改变状态：0-插入,1-删除,2-更新,3-插入或更新
     * @param list 数据列表
     */
    public void notifyListChanged(@ChatFlags.ListChangeMarker final int changeState, List<V> list) {

        // Null and empty lists are dropped, so a batch write of zero rows notifies nobody.
        if(list!=null&&list.size()!=0) {
            Observable.just(list).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<List<V>>() {

                        @Override
                        public void onNext(List<V> chatRecords) {
                            // Passes the captured list, which is the same object as chatRecords.
                            notifyListeners(list);
                        }

                        public void notifyListeners(List<V> list){
                            List<ChangeListener<V>> snapshot;
                            synchronized (listeners) {
                                snapshot = new ArrayList<>(listeners);
                            }
                            for (Iterator<ChangeListener<V>> iterator=snapshot.iterator(); iterator.hasNext(); ) {
                                ChangeListener<V> listener=iterator.next();
                                listener.onListChanged(changeState, list);
                            }
                        }
                    });
        }
    }




    /**
     * 从实体类转换为行实体类
     * @param entity
     * @param row
     * @return
     */
    public abstract T toRow(V entity,T row);

    /**
     * 从行实体转换为实体类
     * @param row
     * @param entity
     * @return
     */
    public abstract V toEntity(T row,V entity);

    public abstract V prepareEntity(final V entity);


    public abstract V readEntity(final T row);

    /**
     * 获取数据Dao实体类
     * @return
     */
    protected abstract AbstractDao getDao();

    /**
     * 插入实体记录
     * @param entity 实体类
     */
    protected  long insertEntity(V entity) {
        // toRow must build a new row when its target is null.
        T row=toRow(entity,null);
        long rowId=getDao().insert(row);
        // A negative id counts as failure: it is logged and no one is notified. On success,
        // toEntity writes the stored row back into the caller's entity before it is announced with
        // code 0.
        if (rowId<0) {
            Logger.warn(TAG,"insert error");
        } else {
            Logger.debug(TAG, "insert id:" + rowId);
            notifyEntityChanged(0,toEntity(row,entity));
        }
        return rowId;


    }

    /**
     * 插入行实体
     * @param row
     * @return
     */
    protected  long insertRow(T row) {
        long rowId=getDao().insert(row);
        if (rowId<0) {
            Logger.warn(TAG,"insert error");
        } else {
            Logger.debug(TAG, "insert id:" + rowId);
            // With null as target, toEntity must create a fresh entity for the notification.
            notifyEntityChanged(0,toEntity(row,null));
        }
        return rowId;


    }

    /**
     * 插入实体记录列表
     * @param entities 实体列表
     */
    protected void insertAll(List<V> entities) {
        // The caller's list is the target of convertToEntities, so its elements are refilled in
        // place from the inserted rows before the code-0 list notification.
        List<T> rows=convertToRows(entities,null);
        getDao().insertInTx(rows);
        notifyListChanged(0,convertToEntities(rows,entities));
    }



    /**
     * 插入行实体记录列表
     * @param rows 行实体列表
     */
    protected void insertRows(List<T> rows) {
        getDao().insertInTx(rows);
        notifyListChanged(0,convertToEntities(rows,null));
    }




    /**
     * 删除某个实体记录
     * @param entity 实体类
     */
    public  void deleteEntity(V entity) {
        if(entity!=null) {
            // Deletion uses the row rebuilt from the entity, so toRow must carry the key the DAO
            // deletes by.
            T table=toRow(entity,null);
            getDao().delete(table);
            Logger.debug(TAG,"delete" + table);
            notifyEntityChanged(1,toEntity(table,entity));
        }
    }
    /**
     * 删除某个行记录
     * @param row
     */
    public  void deleteRow(T row) {
        if(row!=null) {
            getDao().delete(row);
            Logger.debug(TAG,"delete" + row);
            notifyEntityChanged(1,toEntity(row,null));
        }
    }
    /**
     * 删除某些实体记录
     * @param entities 实体类列表
     */
    public void deleteEntities(List<V> entities) {
        if(entities!=null) {
            // A non-null empty list still reaches deleteInTx, but notifyListChanged drops the
            // empty result, so no listener hears of it.
            List<T> rows=convertToRows(entities,null);
            getDao().deleteInTx(rows);
            Logger.debug(TAG,"delete" + entities);
            notifyListChanged(1,convertToEntities(rows,entities));
        }
    }

    /**
     * 删除某些行记录
     * @param rows 行实体类列表
     */
    public void deleteRows(List<T> rows) {
        if(rows!=null) {
            getDao().deleteInTx(rows);
            Logger.debug(TAG,"delete" + rows);
            notifyListChanged(1,convertToEntities(rows,null));
        }
    }

    /**
     * 删除某些行记录,不通知
     * @param rows 行实体类列表
     */
    public void deleteRowsSilently(List<T> rows) {
        if(rows!=null) {
            getDao().deleteInTx(rows);
            Logger.debug(TAG,"delete" + rows);
        }
    }

    /**
     * 更新某个实体记录
     * @param record 实体类
     */
    protected void updateEntity(V record) {
        T row=toRow(record,null);
        // The DAO updates by key, so the rebuilt row must carry one; listeners then get code 2.
        getDao().update(row);
        notifyEntityChanged(2,toEntity(row,record));
    }

    /**
     * 更新某个行记录
     * @param row 行实体类
     */
    protected void updateRow(T row) {
        getDao().update(row);
        notifyEntityChanged(2,toEntity(row,null));
    }

    /**
     * 更新某些实体记录
     * @param entities 实体类列表
     */
    protected void updateEntities(List<V> entities) {
        List<T> rows=convertToRows(entities,null);
        getDao().updateInTx(rows);
        notifyListChanged(2,convertToEntities(rows,entities));
    }


    /**
     * 更新某些行记录
     * @param rows 行实体类列表
     */
    protected void updateRows(List<T> rows) {
        getDao().updateInTx(rows);
        notifyListChanged(2,convertToEntities(rows,null));
    }


    /**
     * 插入或更新某个实体记录
     * @param entity 实体类
     */
    public  long insertOrReplaceEntity(V entity) {
        // Null input returns -1 without touching the DAO.
        if(entity==null){
            return -1;
        }
        T row=toRow(entity,null);
        Logger.warn(TAG, "insertOrReplace 空引用 " + "info:"+entity+"table:"+row);
        long rowId = getDao().insertOrReplace(row);
        // Code 3 is sent only for a non-negative row id, after the row is converted back into the
        // caller's entity.
        if (rowId<0) {
            Logger.warn(TAG,"insert error");
        } else {
            Logger.debug(TAG,"insertOrReplace id:" + rowId);
            notifyEntityChanged(3,toEntity(row,entity));
        }
        return rowId;


    }

    /**
     * 插入或更新某个实体记录,不通知
     * @param entity 实体类
     */
    public long insertOrReplaceEntitySilently(V entity) {
        if(entity==null){
            return -1;
        }
        T row=toRow(entity,null);
        long rowId = getDao().insertOrReplace(row);
        if (rowId<0) {
            Logger.warn(TAG,"insert error");
        } else {
            Logger.debug(TAG,"insertOrReplace id:" + rowId);
        }
        return rowId;
    }

    /**
     * 插入或更新某个行记录
     * @param row 行实体类
     */
    public  long insertOrReplaceRow(T row) {
        if(row==null){
            return -1;
        }
        long rowId = getDao().insertOrReplace(row);
        if (rowId<0) {
            Logger.warn(TAG,"insert error");
        } else {
            Logger.debug(TAG,"insertOrReplace id:" + rowId);
            notifyEntityChanged(3,toEntity(row,null));
        }
        return rowId;


    }

    /**
     * 插入或更新多个实体记录
     * @param entities 实体类列表
     */
    public  void insertOrReplaceEntities(List<V> entities) {
        if(entities==null){
            return;
        }
        // Rows are built fresh, then converted back into the caller's list, which is announced
        // with code 3; an empty input list reaches the DAO but notifies nobody.
        List<T> rows=convertToRows(entities,null);
        getDao().insertOrReplaceInTx(rows);
        notifyListChanged(3,convertToEntities(rows,entities));
    }



    /**
     * 插入或更新多个实体记录,不通知
     * @param entities 实体类列表
     */
    public  void insertOrReplaceEntitiesSilently(List<V> entities) {
        if(entities==null){
            return;
        }
        List<T> rows=convertToRows(entities,null);
        getDao().insertOrReplaceInTx(rows);
    }

    /**
     * 插入或更新多个行记录
     * @param rows 行实体类列表
     */
    public  void insertOrReplaceRows(List<T> rows) {
        if(rows==null){
            return;
        }
        getDao().insertOrReplaceInTx(rows);
        notifyListChanged(3,convertToEntities(rows,null));
    }



    /**
     * 批量转换实体
     *
     * @param srcList 源数据
     * @return
     */
    public List<T> convertToRows(List<V> srcList,List<T> destList) {
        List<T> result = null;
        // A null source yields null, while an empty one yields a new empty list.
        if (srcList == null) {
            Logger.debug(TAG, "convertFrom srcList is null ");
        } else if (srcList.size() == 0) {
            Logger.debug(TAG,"convertFrom srcList size = 0");
            result = new ArrayList();
        } else {
            // Reuse rule: for each index i, an existing destList element is refilled in place, and
            // indices past its end get a new row appended. For example, 3 source items with a
            // 2-element destList refill elements 0 and 1 and append a third; a 4-element destList
            // keeps its last element unchanged.
            if(destList==null){
                result = new ArrayList( srcList.size());
            }
            else{
                result=destList;

            }

            for (int i = 0; i < srcList.size(); i++) {
                if(i<result.size()){
                    T table = result.get(i);
                    // The return value is dropped, so toRow must fill the passed row itself when
                    // it is non-null.
                    toRow(srcList.get(i), table );
                }

                else {
                    result.add( toRow(srcList.get(i), null));
                }
            }
        }
        return result;
    }

    /**
     * 转换为实体列表
     * @param srcList
     * @param destList
     * @return
     */
    public List<V> convertToEntities(List<T> srcList,List<V> destList) {
        List<V> result = null;
        if (srcList == null) {
            Logger.debug(TAG,"convertTo srcList is null");
        } else if (srcList.size() == 0) {
            Logger.debug(TAG,"convertTo srcList size = 0");
            result = new ArrayList();
        } else {
            //实例化目标列表
            if(destList==null){
                result = new  ArrayList( srcList.size());
            }
            //如果可以复用，复用
            else{
                result = destList;
            }

            // Same index-by-index reuse as convertToRows: refill result[i] where it exists, append
            // otherwise.
            for (int i = 0; i < srcList.size(); i++) {

                if(i<result.size()) {
                    V record=result.get(i);
                    // The return value is ignored, so toEntity must write into the given record.
                    toEntity(srcList.get(i), record);
                }
                else {
                    result.add(toEntity(srcList.get(i),null));
                }
            }

        }
        return result;
    }

    /**
     * Callbacks arrive on the main thread with the change codes listed on notifyEntityChanged;
     * list callbacks never receive a null or empty list.
     */
    public interface ChangeListener<V> {
        void onListChanged(@ChatFlags.ListChangeMarker int changeState, List<V> list);

        void onEntityChanged(@ChatFlags.EntityChangeMarker int changeState, V entity);
    }

}
