/*
 * Reads and updates per-user space rows through one shared operator built on BaseDaoCache. A row
 * is found by space id plus user id, and findBySpaceId fills in the signed-in user from ImClient.
 * The fan-count path runs applyFansResponse, then updateFansNum, then findBySpaceId, and finally
 * insertOrReplaceAndNotify. Both list queries return null, so queryRelated returns null as well.
 */
package com.talnoza.imkit.db.cache;

import com.talnoza.im.dao.SpaceTableDao;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.SpaceTable;
import com.talnoza.imkit.task.DataProtocol;

import java.util.List;

public class SpaceOperator extends BaseDaoCache<SpaceOperator.SpaceCallback, SpaceTable, Long> {
	private static final String TAG = "SpaceOperator";
	/**
	 * Pulls the DAO from ImClient's session, so that session must exist before the first
	 * getInstance call; because this constructor is public, other instances can be made beside the
	 * shared one.
	 */
	public SpaceOperator() { super(ImClient.getInstance().getDaoSession().getSpaceTableDao()); }
	
	private static class SpaceInstanceHolder {
        /**
         * Created on the first getInstance call, when the JVM initialises this holder class.
         */
        private static SpaceOperator INSTANCE = new SpaceOperator();
    }
	
	public static SpaceOperator getInstance() {
        return SpaceInstanceHolder.INSTANCE;
    }
	
    @Override
    protected List<SpaceTable> queryByUser(String userId) {
        return null;
    }

    public List<SpaceTable> listBySpaceTable(SpaceTable spaceTable){
        return null;
    }

    public SpaceTable findBySpaceAndUser(SpaceTable sourceTable){
        SpaceTable spaceTable = null;
        try {
            // Both conditions must hold, so only the row for this space and this user is read; any
            // exception from the query is printed and null returned, which callers cannot tell
            // apart from no match.
            spaceTable = queryBuilder().where(SpaceTableDao.Properties.SpaceId.eq(sourceTable.getSpaceId()))
                    .where(SpaceTableDao.Properties.UserId.eq(sourceTable.getUserId()))
                    .build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spaceTable;
    }
    
    
    /**
     * 通过空间ID找到数据
     * @param spaceId
     * @return
     */
	public SpaceTable findBySpaceId(String spaceId){
		SpaceTable spaceTable=new SpaceTable();
		spaceTable.setSpaceId(spaceId);
		// The user is always the signed-in one from ImClient, so rows of other users are never
		// reached through this method.
		spaceTable.setUserId(ImClient.getInstance().getUserId());
		return findBySpaceAndUser(spaceTable);
	}
	
	public void applyFansResponse(DataProtocol response){
    	try {
			DataProtocol.DataBody body = response.getData();
			if(body != null)
			{
			int code = body.getCode();
			// Only a zero code updates anything; the item's text is taken as the space id and its
			// count is added to the stored value, not stored as a new total.
			if(code == 0){
				DataProtocol.DataItem di=body.getItem();
				if(di!=null){
					String spaceId=di.getText();
					int fansNum=di.getCount();
					updateFansNum(spaceId,fansNum,false);
				}
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
	
	public void updateFansNum(String spaceId,int fansNum,boolean absolute){
		SpaceTable spaceTable=findBySpaceId(spaceId);
		// No row for this space and the current user means nothing is written.
		if(spaceTable!=null){
			// Example: stored 10 with fansNum -3 and absolute false gives 7; fansNum -15 gives -5,
			// clamped to 0 below; absolute true with fansNum 5 stores 5.
			int newFansNum=absolute?fansNum:spaceTable.getFansNum()+fansNum;
			if(newFansNum<0){
				newFansNum=0;
			}
			spaceTable.setFansNum(newFansNum);
			insertOrReplaceAndNotify(spaceTable);
		}
	}
    
    
    @Override
    public List<SpaceTable> queryRelated(SpaceTable table) {
        return listBySpaceTable(table);
    }

    @Override
    public SpaceTable findExisting(SpaceTable table) {
        return findBySpaceAndUser(table);
    }

    public interface SpaceCallback extends DaoListener<SpaceTable> {

    }

	
	
}
