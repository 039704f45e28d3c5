/*
 * Runs a decoration editing screen for a space: handleIntent shows the background, saved items and
 * labels from the Intent, then builds a grid of placement slots. While registered on the EventBus
 * (start to destroy), each picked item arrives in receiveReplaceBackground. It becomes a pending
 * background, an in-place replacement, or a new item placed in a free slot. refresh saves in two
 * stages: blocking uploads of the background and replaced or new items on an io thread, then one
 * update request with positioned labels and changed items. bindLayout deletes an item, either
 * locally for unsaved additions or through the server.
 */
package com.talnoza.kefang.ui.space.decorate;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.AppConfig;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.http.space.DecorateInfo;
import com.talnoza.kefang.bean.http.space.InsertDecorateRequest;
import com.talnoza.kefang.bean.http.space.InsertDecorateResponse;
import com.talnoza.kefang.bean.http.space.SpaceLabInfo;
import com.talnoza.kefang.bean.http.space.UpdateDecorateLabelRequest;
import com.talnoza.kefang.ui.space.PointState;
import com.talnoza.kefang.ui.space.SpaceDecorate;
import com.talnoza.kefang.ui.space.SpaceDecorateEvents;
import com.talnoza.kefang.ui.space.SpaceRepository;
import com.talnoza.kefang.widget.space.SpaceDecorateGroup;
import com.talnoza.kefang.widget.space.SpaceDecorateLabel;
import com.talnoza.kefang.widget.space.SpaceDecorateLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 装饰布置
 */
public class SpaceDecoratePresenter implements SpaceDecorateContract.SpaceDecoratePresenter {

    private static final String TAG = SpaceDecoratePresenter.class.getSimpleName() +"1";
    
    //放新添加的装饰的位置 
    private HashMap<Integer, PointState> mPositonMap;

    /**
     * Tab index stored by selectTab and returned by getDecorateType; nothing else here reads it.
     */
    private int selectedIndex;
    /**
     * Callbacks check this for null before using it, but this class never clears it.
     */
    private SpaceDecorateContract.SpaceDecorateView view;
    /**
     * Supplies the screen width and height used for the slot grid and copied onto saved labels and
     * items.
     */
    private SpaceDecorate decorate;
    /**
     * Used both for blocking insertDecorate calls inside saveDecorates and saveBackground, and for
     * the reactive updateDecorateLabel call in sendUpdate.
     */
    private SpaceRepository spaceApi;
    /**
     * Replaced in handleIntent by the Intent's list; addDecorate appends to it, and bindLayout
     * removes a deleted item from it.
     */
    private ArrayList<DecorateInfo> decorateList = new ArrayList<>();
    //特殊类型：背景 
    private DecorateInfo background,pendingBackground;
    /**
     * Set by every non-background item event and never reset here, so after one change each later
     * refresh takes the upload path.
     */
    private boolean hasChanges;
    //新增的装饰
    private ArrayList<DecorateInfo> addedDecorates;
    /**
     * The slot grid needs decorate and the view's context, so initPositions runs only after
     * decorate is read from the Intent.
     */
    @Override
    public void handleIntent(Intent intent) {
    	background=intent.getParcelableExtra("background");
		decorate = intent.getParcelableExtra("decorate");
		decorateList = intent.getParcelableArrayListExtra("EXTRA_DECORATEINFO_LIST");
		ArrayList<SpaceLabInfo> labList=intent.getParcelableArrayListExtra("EXTRA_SPACELAB_LIST");
		view.applyBackground(background);
		view.showDecorateItems(decorateList);
		view.showSpaceLabs(labList);
		initPositions();
    }

    /**
     * Fills slots 0 to MAX_DECORATE_COUNT-1, so assignPosition can read keys 0..size-1 without
     * gaps; slots 0 and 1 sit side by side in a top row, the rest in rows of four.
     */
    private void initPositions() {
		int width = decorate.getScreenWidth();
		// One grid unit is 90dp in pixels, e.g. 270px at 3x density, and serves as both column
		// width and row height.
		int unit = DensityUtil.dpToPx(view.getContext(), 90.0F);
		// With width 1080 and unit 270, slot 0 is at (270, 90) and slot 1 at (540, 90), both just
		// left and right of centre.
		mPositonMap.put(0, new PointState(width / 2 - unit, unit / 3));
		mPositonMap.put(1, new PointState(width / 2, unit / 3));
		int col = 2;
		for (int i = 2; i < AppConfig.MAX_DECORATE_COUNT; i++) {
			// col runs 2,3,4,5; at 6, (6+2)%4==0 resets it to 2, so each row has four columns.
			if (col > 2 && (col + 2) % 4 == 0) {
				col = 2;
			}
			// width/4 is integer division; with width 1080 and unit 270 the four columns are at x
			// 0, 270, 540 and 810.
			float x = unit * (col - 2) + width / 4 - unit;
			//每行4个，行号取整
			float y = (1.5f + (i - 2) / 4) * unit;
			mPositonMap.put(i, new PointState(x, y));
			col++;
		}
	}

    /**
     * Runs on the main thread only while registered in start; a type 1 item changes the shown
     * background, but it reaches the server only in saveBackground.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveReplaceBackground(DecorateInfo info){
    	//类型1为背景
    	if(info.getType()==1){
    		// A second background pick before saving overwrites this one; only the last is
    		// uploaded.
    		pendingBackground=info;
    		view.applyBackground(info);
    		view.resetLabels();
    	}
		else {
			if(addedDecorates==null){
        		// Capacity is only a sizing hint; the list still grows past it as items are added.
        		int size=AppConfig.MAX_DECORATE_COUNT-decorateList.size();
        		// The capacity is clamped at 0 because ArrayList rejects a negative initial
        		// capacity, which happens once the existing list exceeds MAX_DECORATE_COUNT.
        		addedDecorates=new ArrayList<DecorateInfo>(size<0?0:size);
        	}
        	//提交类型2为替换
        	if (2==info.getCommitType()) {
        		// The replacement keeps commit type 2, which is what saveDecorates uses to upload
        		// it as a replacement.
        		hasChanges=true;
        		view.updateDecorate(info);
			}
			else {
				hasChanges=true;
				// A clone is used so the event object itself is not given a position or commit
				// type. The slot is assigned before the view adds the item.
				DecorateInfo d = (DecorateInfo) info.clone();
				// assignPosition fills the clone's position, screen size and temporary id, and
				// returns the slot index it chose.
				int i = assignPosition(d);
				//提交类型3为新增
				d.setCommitType(3);
				// If the view returns null the item is not tracked in addedDecorates and the slot
				// is not marked.
				DecorateInfo v=view.addToGroup(d);
				if (v != null){
					// Marks the slot with the item's id, so bindLayout can free it and later
					// assignPosition scans treat it as taken.
					mPositonMap.get(i).setState(v.getDecorateUserId());
					addedDecorates.add(v);
				}
			}
		}
    }

    /**为新添加的物件分配一个空闲位置，返回位置索引*/
	private int assignPosition(DecorateInfo decorate){
		// The millisecond clock cast to int keeps only its low 32 bits; this temporary id is what
		// slot states are matched against until saveDecorates zeroes it for upload.
		decorate.setDecorateUserId((int) System.currentTimeMillis());
		int size=addedDecorates.size();
		// The default slot is the number of items added so far, e.g. 3 added gives slot 3, clamped
		// below to MAX_DECORATE_COUNT-1.
		int i = size;
		Logger.verbose(TAG, "-----已新添加的物件 size："+ size);
		int width = this.decorate.getScreenWidth();
		//xy所在位置
		float x=0,y=0;
		if(i>AppConfig.MAX_DECORATE_COUNT-1){
			i=AppConfig.MAX_DECORATE_COUNT-1;
		}	

		PointState state = mPositonMap.get(i);
		y = state.getY();
		x = state.getX();

		//檢測一下每個物件是否已經在其他地方
		SpaceDecorateGroup groundLayout=view.getDecorateGroup();
		int childCount=groundLayout.getChildCount();
		// For each child in order, takes the first slot in key order that is free (state 0) or
		// held by that child after it was moved; a moved child's slot is released and reused.
		// Later children overwrite earlier picks, and if none match the default slot stands.
		// Example: slot 0 held by an unmoved child, slot 1 free gives slot 1.
		for(int j=0;j<childCount;j++){
			SpaceDecorateLayout childAt = (SpaceDecorateLayout) groundLayout.getChildAt(j);
			DecorateInfo info=childAt.getDecorateInfo();		
			//移動过的物件释放其位置，否则取空闲位置

			boolean isChanged = childAt.isChanged();
			for(int k=0;k<mPositonMap.size();k++){
				PointState slot = mPositonMap.get(k);
				if(slot.getState()==info.getDecorateUserId()){
					if(isChanged){
						slot.setState(0);
						x = slot.getX();
						y = slot.getY();
						i=k;
						break;
					}
				}else if(slot.getState()==0){
					slot.setState(0);
					x = slot.getX();
					y = slot.getY();
                    i=k;
                    break;
				}
			}
			
		}
		// Stores the position together with the screen size it was computed for.
		decorate.setTop(y);
		decorate.setLeft(x);
		decorate.setScreenwidth(width);
		decorate.setScreenheight(this.decorate.getScreenHeight());
		return i;
	}

    @Override
    public void start() {
        // The isRegistered check lets start be called repeatedly; EventBus rejects registering the
        // same subscriber twice.
        if (!ImClient.getInstance().getEventBus().isRegistered(this)) ImClient.getInstance().getEventBus().register(this);
    }

    @Override
    public void destroy() {
        // Unregistering stops receiveReplaceBackground from reaching a view that is going away.
        if (ImClient.getInstance().getEventBus().isRegistered(this)) ImClient.getInstance().getEventBus().unregister(this);
    }

    @Override
    public SpaceDecorate getSpaceDecorate() {
        return decorate;
    }

    @Override
    public void setSpaceDecorate(SpaceDecorate decorate) {
        this.decorate = decorate;
    }

    @Override
    public ArrayList<DecorateInfo> getDecorateList() {
        return decorateList;
    }

    @Override
    public void addDecorate(DecorateInfo info) {
        decorateList.add(info);
    }

    @Override
    public int getDecorateType() {
        return selectedIndex;
    }

    @Override
    public void selectTab(int index) {
        selectedIndex = index;
    }

    /**
     * The parameter view shadows the field, so the presenter's view is reached as this.view
     * throughout.
     */
    @Override
    public void bindLayout(final SpaceDecorateLayout view, final DecorateInfo info) {
        if (info != null) {
        	//A:新添加未保存的物件，只释放位置
        	if(addedDecorates!=null&&addedDecorates.contains(info)){
        		int index=-1;
        		// Finds the slot whose state holds this item's id; -1 means the item never got a
        		// marked slot.
        		for(Map.Entry<Integer, PointState> entry:mPositonMap.entrySet()){
        			if(entry.getValue().getState()==info.getDecorateUserId()){
        				index=entry.getKey();
        				break;
        			}
        			
        		}
        		if(index!=-1){
            		mPositonMap.get(index).setState(0);
        		}
        		// Lookup and removal in addedDecorates rely on DecorateInfo's equality, as in
        		// contains above.
        		addedDecorates.remove(info);
                this.view.removeLayout(view);
            } else {
            	//B:已保存的物件，从服务器删除
                this.view.showLoading("删除中...");
                //提交类型1为删除
                info.setCommitType(1);
    			// The delete is sent as an update request with one item of commit type 1 and no
    			// labels.
    			List<DecorateInfo> commitList = new ArrayList<>();
    			commitList.add(info);
    			UpdateDecorateLabelRequest request = DynamicRequestFactory.createDecorateRequest(ImClient.getInstance().getUserId(), commitList, null);
                // The mapper runs on the io thread; it posts DecorateDeleteEvent only on success
                // and sleeps 200ms there before the main-thread callback runs.
                sendUpdate(request, new Function<ApiResult, Boolean>() {
                    @Override
                    public Boolean apply(ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            ImClient.getInstance().getEventBus().post(new SpaceDecorateEvents.DecorateDeleteEvent(info));
                            Thread.sleep(200L);
                            return true;
                        } else {
                            return false;
                        }
                    }
                }, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                    	if(SpaceDecoratePresenter.this.view!=null)
                    	{
	                    	Logger.verbose(TAG, "----已有物件 ："+  decorateList.size());
	                		// The item leaves decorateList and addedDecorates whether or not the
	                		// server reported success; only removing the layout depends on the
	                		// result.
	                		decorateList.remove(info);	
	                		if(addedDecorates!=null){
	                			Logger.verbose(TAG, "new add decorate size :"+addedDecorates.size()+"-----移除新添加的物件 :"+info);
	                			addedDecorates.remove(info);
	                			Logger.verbose(TAG, "new add decorate size2 :"+addedDecorates.size()+"-----移除新添加的物件 :"+info);
	                		}
	                		Logger.verbose(TAG, "----移除物件结果: all List size:"+  decorateList.size());
	                		SpaceDecoratePresenter.this.view.dismissLoading();
	                        if (success) {	
	                            SpaceDecoratePresenter.this.view.removeLayout(view);
	                        } else {
	                            SpaceDecoratePresenter.this.view.showToast("删除失败");
	                        }

                    	}

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the lists and the layout stay as they were, so the item is
                        // still shown.
                        Logger.warn(TAG, " ----删除失败----"+ throwable.getMessage());
                        if(SpaceDecoratePresenter.this.view!=null)
                        {
                        	SpaceDecoratePresenter.this.view.dismissLoading();
                        	SpaceDecoratePresenter.this.view.showToast("删除失败");
                        }
                    }
                });
            }
        }
    }

    /**
     * Both save paths end in onSuccess or onError, which are shared so the loading dialog is
     * always dismissed by one of them.
     */
    @Override
    public void refresh() {
    	view.showLoading("保存中...");
    	final Consumer<UpdateDecorateLabelRequest> onSuccess = new Consumer<UpdateDecorateLabelRequest>() {
			@Override
			public void accept(UpdateDecorateLabelRequest request) throws Exception {
				updateLabels(request);
			}
        };
        final Consumer<Throwable> onError = new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				if(view!=null){
					view.dismissLoading();
					view.showToast("保存失败");
				}
				Logger.warn(TAG, " update label error ==>"+ throwable.getMessage());
			}
		};
        //如果背景和所有新增或替换的物件都无变化，直接提交
        if (pendingBackground==null&&!hasChanges) {
			 // Only positioned labels and moved items are gathered and sent.
			 subscribeUpdate(onSuccess, onError);
		}
		else {
			//先保存新替换的背景和物件到服务器
			Observable.just(Integer.valueOf(addedDecorates==null?0:addedDecorates.size()))
			 .subscribeOn(Schedulers.io())
			    .map(new Function<Integer, String>() {

			        // Runs on the io thread: saveBackground and saveDecorates make blocking HTTP
			        // calls, and any exception they throw goes to the error consumer below.
			        @Override
			        public String apply(Integer n) throws Exception {
			            //先保存新背景和替换的装饰
			        	saveBackground();
						saveDecorates();
			            return ImClient.getInstance().getUserId();
			        }
			    })
			    .subscribe(new Consumer<String>() {
			        // No observeOn precedes this consumer, so it also runs on the io thread;
			        // updateLabels switches to the main thread itself.
			        @Override
			        public void accept(String userId) throws Exception {
			            final UpdateDecorateLabelRequest request = new UpdateDecorateLabelRequest();
			            collectLabels(request);
			            collectChangedDecorates(request);
			            if (request.getDecorateList() != null || request.getLabList() != null) {
							//有变化时设置用户ID后提交
			                request.setUserId(userId);
							  updateLabels(request);
			            } else {
			                //列表和Label都没有时，直接在主线程结束保存
			                Observable.just(0)
			                    .observeOn(AndroidSchedulers.mainThread())
			                    .doOnNext(new Consumer<Integer>() {
			                        @Override
			                        public void accept(Integer n) throws Exception {
			                            // Hops to the main thread before touching the view through
			                            // onSaveFinished.
			                            onSaveFinished(true);
			                        }
			                    })
			                    .subscribe();
			            }		         
			        }
			    }, new Consumer<Throwable>() {
			        // If the background upload fails, every decorate upload fails, or one fails on
			        // the network, labels and positions are still saved through the plain update
			        // path.
			        @Override
			        public void accept(Throwable t) throws Exception {
			            // If the background upload failed, pendingBackground is still set, so
			            // onSaveFinished reports failure even when this update succeeds.
			            Logger.warn(TAG, " ----新增或替换失败 "+ t.getMessage());
			            subscribeUpdate(onSuccess, onError);
			        }
			    });
		}
      
    }
    /**
     * Blocking; called only from refresh's io-thread step, and does nothing until an item event
     * has set hasChanges.
     */
    private void saveDecorates() {
    	if (hasChanges) {
			RelativeLayout decorateContainer=view.getDecorateGroup();
			if(decorateContainer!=null){
				int count=decorateContainer.getChildCount();
				InsertDecorateRequest request;
				Response<InsertDecorateResponse> httpResponse;
				InsertDecorateResponse response;
				int errorCount=0;
				for(int i=0;i<count;i++){
					DecorateInfo insertDecorateInfo = ((SpaceDecorateLayout) decorateContainer.getChildAt(i)).getDecorateInfoOfSave();
					//提交类型2为替换，3为新增
					boolean needUpdate=insertDecorateInfo.getCommitType()==2;
					boolean isNew=insertDecorateInfo.getCommitType()==3 ;
					if(!needUpdate&&!isNew){
						continue;
					}
					if(isNew){
						// The temporary time-based id is dropped so the server assigns a real one,
						// which replaces it on success.
						insertDecorateInfo.setDecorateUserId(0);
					}
					//层级按子View顺序
					insertDecorateInfo.setDecorateLevel(i);
					request=new InsertDecorateRequest(insertDecorateInfo);
					request.userId = ImClient.getInstance().getUserId();
                    try {
                    	//执行同步的新增或替换
                        httpResponse = spaceApi.insertDecorate(request, ImClient.getInstance().getUserName()).execute();
    				if(httpResponse.isSuccessful())
                        {
                       response = httpResponse.body();
                       if (response != null && response.isSuccess()) {
                    	   //更新ID
                    	   insertDecorateInfo.setDecorateUserId(response.decorateUserId);
                    	   //已保存，删除时须从服务器删除
                    	   addedDecorates.remove(insertDecorateInfo);
                    	   // Listeners get a replace event carrying the old id for replacements,
                    	   // or an add event for new items.
                    	   if(needUpdate){
                    	   //替换的物件发出替换消息
                    		   ImClient.getInstance().getEventBus().post(new SpaceDecorateEvents.DecorateReplaceEvent(insertDecorateInfo.getOldDecorateUserId(), insertDecorateInfo));   
                    	   }
                    	   else {
                    		   ImClient.getInstance().getEventBus().post(new SpaceDecorateEvents.DecorateAddEvent(insertDecorateInfo));
                    	   }
                       }
                       else{
                        	//失败次数等于子View数时抛出异常
                        	errorCount++;
                        	if(errorCount==count){
                        		throw new RuntimeException(response==null?"保存失败":response.getError());
                        	}
                        }
                        }
                        
                    } catch (IOException e) {
                        // An IO failure aborts the remaining children; items uploaded before it
                        // keep their new ids and events.
                        e.printStackTrace();
                        throw new RuntimeException(e);
                    }
				}
			}
		}
	}
    /**
     * Uploads the pending background as a replacement of the current one's id; success updates the
     * current background's id and posts a replace event.
     */
    private void saveBackground(){

    	if(pendingBackground!=null){
				InsertDecorateRequest request=new InsertDecorateRequest(pendingBackground);
				request.userId = ImClient.getInstance().getUserId();
				request.oldDecorateUserId=background.getDecorateUserId();
                Response<InsertDecorateResponse> httpResponse;
                InsertDecorateResponse response;
                try {
                	//执行同步的新增或替换
                    httpResponse = spaceApi.insertDecorate(request, ImClient.getInstance().getUserName()).execute();
                    if (httpResponse.isSuccessful()) {
                        response = httpResponse.body();
                        if (response != null && response.isSuccess()) {
                            //更新ID
                            background.setDecorateUserId(response.decorateUserId);
                            //广播替换了背景
                            ImClient.getInstance().getEventBus().post(new SpaceDecorateEvents.DecorateReplaceEvent(0, pendingBackground));
                        } else {
                            // These exceptions reach refresh's error consumer, which skips
                            // saveDecorates and falls back to subscribeUpdate.
                            throw new RuntimeException(response==null?"保存失败":response.getError());
                        }
                    } else {
                        throw new RuntimeException("保存失败");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
                // This is cleared only after the upload succeeded. A failure throws above and keeps
                // the background for the next save.
                pendingBackground=null;

    	}
    }


    /**
     * The user id is read on the calling thread; the request is built on the io thread and
     * delivered to onSuccess on the main thread.
     */
    private void subscribeUpdate(Consumer<UpdateDecorateLabelRequest> onSuccess, Consumer<Throwable> onError) {
        String userId = ImClient.getInstance().getUserId();
        Observable.just(userId)
            .subscribeOn(Schedulers.io())
            .map(createUpdateMapper())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onSuccess, onError);
    }

    /**
     * On success the mapper posts DecorateUpdateEvent with the sent lists, then sleeps 500ms on
     * the io thread before onSaveFinished runs on the main thread.
     */
    private void updateLabels(final UpdateDecorateLabelRequest request) {
        sendUpdate(request, new Function<ApiResult, Boolean>() {
            @Override
            public Boolean apply(ApiResult apiResult) throws Exception {
                Logger.verbose(TAG, "-----update or delete decorate----"+ apiResult.toString());
                if (apiResult.isSuccess()) {
                    final SpaceDecorateEvents.DecorateUpdateEvent e = new SpaceDecorateEvents.DecorateUpdateEvent(request.getDecorateList(), request.getLabList());
                    ImClient.getInstance().getEventBus().post(e);
                    Thread.sleep(500L);
                    return true;
                } else {
                    return false;
                }
            }
        }, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                onSaveFinished(success);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            	// A network or mapping error shows the same failure toast as a refused save.
            	Logger.verbose(TAG, "-----请求失败----"+ throwable.getMessage());
            	if(view!=null){
            		 view.dismissLoading();
                     view.showToast("保存失败");
            	}
               
            }
        });
    }

    //保存结束，关闭加载框并提示结果
    private void onSaveFinished(Boolean success) {
    	// Called on the main thread; a false result or a still-pending background both end in the
    	// failure toast.
    	if(view!=null){
    		view.dismissLoading();
            // A background still pending failed to upload, so the save is not reported as done.
            if (success && pendingBackground==null) {
                view.showToast("保存成功");
                // The null is cast to pick the ArrayList overload of finishDecorate.
                view.finishDecorate((ArrayList<DecorateInfo>) null);
            } else {
                view.showToast("保存失败");
            }
    	}
       
    }

    /**
     * Shared request path: network call and mapper on the io thread, result and error callbacks on
     * the main thread; view must be non-null here for getContext.
     */
    private void sendUpdate(UpdateDecorateLabelRequest request, Function<ApiResult, Boolean> mapper, Consumer<Boolean> onSuccess, Consumer<Throwable> onError) {
        spaceApi.updateDecorateLabel(view.getContext(), request, ImClient.getInstance().getUserName())
            .subscribeOn(Schedulers.io())
            .map(mapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onSuccess, onError);
    }

    /**
     * Takes only SpaceDecorateLabel children of the root layout that report isPositioned, stamps
     * each with the current screen size, and sets the list only when it is non-empty; the return
     * value says whether it did.
     */
    private boolean collectLabels(UpdateDecorateLabelRequest request) {
        RelativeLayout layout = view.getRootLayout();
        List<SpaceLabInfo> list=new ArrayList<>();
        if (layout != null) {
            int count = layout.getChildCount();
            View child;
            for (int i = 0; i < count; i++) {
                child = layout.getChildAt(i);
                //区分是label
                if (child instanceof SpaceDecorateLabel) {
                	if(((SpaceDecorateLabel) child).isPositioned()){
                		SpaceLabInfo labInfo=((SpaceDecorateLabel) child).getLabInfo();
                		setLabelScreenSize(labInfo);
                		list.add(labInfo);
                	}

                }
            }
        }
        if(list.size()>0){
        	request.setLabList(list);
        	return true;
        }
        return false;
    }

    private boolean collectChangedDecorates(UpdateDecorateLabelRequest request) {
    	SpaceDecorateGroup decorateGroup = view.getDecorateGroup();
        List<DecorateInfo> list;
        if (decorateGroup != null) {
        	// The group reports which items changed; the list is set on the request only when
        	// non-empty.
        	list=decorateGroup.getChangedDecorateList();
        	if(list.size()>0){
            		request.setDecorateList(list);
            		return true;
            }
        }
        return false;
    }
    
    private void setLabelScreenSize(SpaceLabInfo labInfo) {
		labInfo.setScreenwidth(decorate.getScreenWidth());
		labInfo.setScreenheight(decorate.getScreenHeight());
    }
    
    /**
     * Copies the current screen width and height onto the item.
     */
    private void setDecorateScreenSize(DecorateInfo decorateInfo) {
		decorateInfo.setScreenwidth(decorate.getScreenWidth());
		decorateInfo.setScreenheight(decorate.getScreenHeight());
    }
    
    @NonNull
    private Function<String, UpdateDecorateLabelRequest> createUpdateMapper() {
        return new Function<String, UpdateDecorateLabelRequest>() {
            @Override
            public UpdateDecorateLabelRequest apply(String userId) throws Exception {
            	
                UpdateDecorateLabelRequest request = new UpdateDecorateLabelRequest();
                if (collectLabels(request)) {
                    request.setUserId(userId);
                }
                if (collectChangedDecorates(request)) {
                    request.setUserId(userId);
                }
                //没有任何label或物件时不更新
                if (TextUtils.isEmpty(request.getUserId())) {
                    request = null;
                }
                return request;
            }
        };
    }

    /**
     * The slot map must exist before handleIntent runs; the view is given this presenter and binds
     * its views before the decoration panel opens.
     */
    public SpaceDecoratePresenter(SpaceDecorateContract.SpaceDecorateView view) {
        this.view = view;
        spaceApi = new SpaceRepository();
        mPositonMap = new HashMap<>();
        view.setPresenter(this);
        view.bindViews();
        view.openDecoratePanel();
    }

}
