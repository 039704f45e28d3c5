/*
 * Drives the group settings screen. loadGroup asks the IM client to refresh the group and its
 * members, then reads the cached group for this user on an io thread and renders it on the main
 * thread. The loaded group and its member list become the shared state that both toggles and all
 * change callbacks read and update. Toggles send the flipped flag to the server and, once it
 * succeeds, write the new value into group and the cache. GroupManager then reports the change
 * back through the listeners that start adds and destroy removes. Toggles need loadGroup to have
 * set group first.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.DismissGroupRequest;
import com.talnoza.imkit.bean.protocol.DismissGroupResponse;
import com.talnoza.imkit.bean.protocol.ExitGroupRequest;
import com.talnoza.imkit.bean.protocol.ExitGroupResponse;
import com.talnoza.imkit.bean.protocol.UpdateUserSetsInGroupRequest;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.constants.ChatFlags;
import com.talnoza.imkit.core.AppLifecycleManager;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.cache.GroupManager;
import com.talnoza.imkit.db.cache.GroupMemberManager;
import com.talnoza.imkit.db.cache.ModelDbCache;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.portal.MainActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GroupSettingPresenterImpl implements GroupManager.GroupListener, GroupSettingContract.Presenter {
  public static final String TAG = GroupSettingPresenterImpl.class.getSimpleName();

  private GroupSettingContract.View2             view;
  /**
   * Member list handed to the view; loadGroup replaces it with the loaded group's list and the
   * member callbacks then edit it in place.
   */
  private List<ImGroupMemberTable> members = new ArrayList<>();
  /**
   * Group loaded by loadGroup; it is null until then, and while it is null the group change
   * callbacks ignore every notification.
   */
  private ImGroupTable group;
  /**
   * Mirrors whether the group is pinned: loading sets it from a nonzero top time, and it flips
   * only after the server confirms a toggle.
   */
  private boolean      topEnabled;
  /**
   * Mirrors do-not-disturb: loading sets it true only when the stored value is exactly 1, and it
   * flips only after the server confirms.
   */
  private boolean      doNotDisturbEnabled;
  /**
   * Forwards member cache notifications to onMembersChange and onMemberChange; it is held in a
   * field so that destroy removes the same instance start added.
   */
  private final ModelDbCache.ChangeListener<ImGroupMemberTable> memberListener = new ModelDbCache.ChangeListener<ImGroupMemberTable>() {
    @Override
    public void onListChanged(int changeState, List<ImGroupMemberTable> list) {
      onMembersChange(changeState, list);
    }

    @Override
    public void onEntityChanged(int changeState, ImGroupMemberTable entity) {
      onMemberChange(changeState, entity);
    }
  };

  /*----------------------------初始化相关----------------------------*/
  public GroupSettingPresenterImpl(GroupSettingContract.View2 view) {
    // Registers itself with the view; no listener is attached until start runs.
    view.setPresenter(this);
    this.view = view;
  }

  /*----------------------------实现接口----------------------------*/
  @Override
  public void start() {
    // From here on, member and group cache changes reach this presenter, so start must run before
    // loadGroup if later updates are to be shown.
    GroupMemberManager.getInstance().addListener(memberListener);
    GroupManager.getInstance().addListener(this);
  }

  @Override
  public void destroy() {
    // Removes both listeners so the managers stop calling into this presenter and its view after
    // the screen is gone.
    GroupMemberManager.getInstance().removeListener(memberListener);
    GroupManager.getInstance().removeListener(this);
  }

  /**
   * 更新置顶状态
   */
  @Override
  public void toggleTop() {
    // Sends the opposite of the current state, e.g. "1" when not pinned; topEnabled itself changes
    // only in handleSuccess, so a failed request leaves it as it was.
    String flag = topEnabled ? "0" : "1";

    // The setting kind passed here is 2; toggleDoNotDisturb uses the same call with 3.
    ImClient.getInstance()
        .getGroupManager()
        .updateUserSetsInGroup(view.getMyUserId(), view.getGroupId(), 2, flag, new TaskCallback() {
          @Override public void success(Object data) {
            handleSuccess((UpdateUserSetsInGroupRequest) data);
          }

          @Override public void error(Object data) {
            handleError((UpdateUserSetsInGroupRequest) data);
          }

          @Override public void timeOut(Object data) {
            handleTimeout((UpdateUserSetsInGroupRequest) data);
          }

          public void handleSuccess(UpdateUserSetsInGroupRequest data) {
            view.dismissLoading();
            // After the flip, a pinned group stores the server time parsed to milliseconds and an
            // unpinned one stores 0; loadGroup reads any nonzero value as pinned.
            topEnabled = !topEnabled;
            long topTime = topEnabled ? IMTools.parseTimeMillis(data.getTime(), true) : 0;

            // 更新数据
            group.setGroupTopTime(topTime);
            // Writing through GroupManager notifies listeners, so onEntityChanged then refreshes
            // the view from this group.
            GroupManager.getInstance().insertOrReplaceAndNotify(group);
          }

          public void handleError(UpdateUserSetsInGroupRequest data) {
            view.dismissLoadingWithMode(2);
            // Pushes the unchanged topEnabled back to the switch so it shows the state the server
            // still holds.
            view.setTopChecked(topEnabled);
          }

          public void handleTimeout(UpdateUserSetsInGroupRequest data) {
            // A timeout is handled exactly like an error.
            view.dismissLoadingWithMode(2);
            view.setTopChecked(topEnabled);
          }
        });
  }

  @Override
  public void toggleDoNotDisturb() {
    // Same scheme as toggleTop: the flipped flag is sent and doNotDisturbEnabled changes only on
    // success.
    String flag = doNotDisturbEnabled ? "0" : "1";
    ImClient.getInstance()
        .getGroupManager()
        .updateUserSetsInGroup(view.getMyUserId(), view.getGroupId(), 3, flag, new TaskCallback() {
          @Override public void success(Object data) {
            handleSuccess((UpdateUserSetsInGroupRequest) data);
          }

          @Override public void error(Object data) {
            handleError((UpdateUserSetsInGroupRequest) data);
          }

          @Override public void timeOut(Object data) {
            handleTimeout((UpdateUserSetsInGroupRequest) data);
          }

          public void handleSuccess(UpdateUserSetsInGroupRequest data) {
            view.dismissLoading();
            doNotDisturbEnabled = !doNotDisturbEnabled;

            // 更新数据
            group.setGroupDoNotDisturb(doNotDisturbEnabled ? 1 : 0);
            GroupManager.getInstance().insertOrReplaceAndNotify(group);
          }

          public void handleError(UpdateUserSetsInGroupRequest data) {
            view.dismissLoadingWithMode(2);
            // Restores the switch to the unchanged state after a failed request.
            view.setDoNotDisturbChecked(doNotDisturbEnabled);
          }

          public void handleTimeout(UpdateUserSetsInGroupRequest data) {
            view.dismissLoadingWithMode(2);
            view.setDoNotDisturbChecked(doNotDisturbEnabled);
          }
        });
  }

  @Override
  public void clearChatHistory() {
    // Deletes the stored messages for this user and group and passes 2 as the last argument; the
    // toast follows directly, with no success check.
    ChatRecordManager.getInstance().deleteChatMessages(view.getMyUserId(), view.getGroupId(), 2);
    view.showToast("已清除成功");
  }

  @Override
  public void loadGroup() {
    // Both refresh requests pass null callbacks, so their results are not handled here; any cache
    // updates they cause arrive through the listeners added in start.
    ImClient.getInstance().getGroupManager().getGroupInfo(view.getMyUserId(), view.getGroupId(), false, null);

    ImClient.getInstance().getGroupManager().getMemberList(view.getMyUserId(), view.getGroupId(), null, true, null);

    // key carries only the user and group ids as the lookup key.
    ImGroupTable key = new ImGroupTable();
    key.setUserId(view.getMyUserId());
    key.setGroupId(view.getGroupId());
    // Shows loading on the main thread, looks up the cached group on an io thread, then renders it
    // on the main thread.
    Observable.just(key)
        .subscribeOn(AndroidSchedulers.mainThread())
        .doOnNext(new Consumer<ImGroupTable>() {
          @Override
          public void accept(@NonNull ImGroupTable groupTable) throws Exception {
            view.showLoading(view.getContext().getResources().getString(R.string.comm_loading));
          }
        })
        .observeOn(Schedulers.io())
        .map(new Function<ImGroupTable, ImGroupTable>() {
          @Override
          public ImGroupTable apply(@NonNull ImGroupTable table) throws Exception {
            // Looks the group up by the user and group ids set on key; getGroupMembersSort is
            // invoked here, still on the io thread, before the group reaches the main thread.
            ImGroupTable loadedGroup = GroupManager.getInstance().findGroupOfUser(table);
            loadedGroup.getGroupMembersSort();
            return loadedGroup;
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ImGroupTable>() {
          @Override
          public void onSubscribe(@NonNull Disposable db) {
          }

          @Override
          public void onNext(@NonNull ImGroupTable table) {
            onGroupLoaded(table);
          }

          @Override
          public void onError(@NonNull Throwable e) {
            // Any exception in the lookup ends here, including a null group from findGroupOfUser.
            // It is logged and the loading dialog is closed with mode 2.
            Logger.debug(TAG, "loadGroup failed: " + e);
            view.dismissLoadingWithMode(2);
          }

          @Override
          public void onComplete() {
          }

          public void onGroupLoaded(@NonNull ImGroupTable data) {
            // Any nonzero top time counts as pinned, e.g. 0 gives false; do-not-disturb is on only
            // for exactly 1.
            topEnabled = data.getGroupTopTime() != 0;
            doNotDisturbEnabled = data.getGroupDoNotDisturb() == 1;

            // 显示群聊
            group = data;
            // members is replaced by the loaded group's list before both are shown.
            members = group.getGroupMembers();
            view.showGroup(group);
            view.showMembers(members);
            view.dismissLoading();
          }
        });
  }

  @Override
  public void exitGroup() {
    // Shows the setting text as a loading message while the exit request runs.
    view.showLoading(view.getContext().getResources().getString(R.string.comm_setting));

    // The removal list holds only the current user, parsed to an Integer; a non-numeric user id
    // throws NumberFormatException before any request is sent.
    List<Integer> removeUserIds = new ArrayList<>();
    removeUserIds.add(Integer.valueOf(view.getMyUserId()));
    ImClient.getInstance()
        .getGroupManager()
        .exitGroup(view.getMyUserId(), view.getGroupId(), null, removeUserIds, new TaskCallback() {
          @Override public void success(Object data) {
            handleSuccess((ExitGroupResponse) data);
          }

          @Override public void error(Object data) {
            handleError((ExitGroupResponse) data);
          }

          @Override public void timeOut(Object data) {
            // The timeout path receives the request object rather than a response, hence a
            // different cast and handler signature.
            handleTimeout((ExitGroupRequest) data);
          }

          public void handleSuccess(ExitGroupResponse data) {
            // On success it finishes MainActivity through the lifecycle manager and then shows a
            // toast.
            AppLifecycleManager.getShared().finishActivity(MainActivity.class);
            view.showToast("退出群聊成功");
          }

          public void handleError(ExitGroupResponse data) {
            view.dismissLoadingWithMode(2);
            view.showToast("退出群聊失败");
          }

          public void handleTimeout(ExitGroupRequest data) {
            view.dismissLoadingWithMode(2);
            view.showToast("退出群聊失败");
          }
        });
  }

  @Override
  public void dismissGroup() {
    // Asks the server to dismiss the whole group; its success and failure handling mirror
    // exitGroup.
    ImClient.getInstance().getGroupManager().dismissGroup(view.getMyUserId(), view.getGroupId(), new TaskCallback() {
      @Override public void success(Object data) {
        handleSuccess((DismissGroupResponse) data);
      }

      @Override public void error(Object data) {
        handleError((DismissGroupResponse) data);
      }

      @Override public void timeOut(Object data) {
        handleTimeout((DismissGroupRequest) data);
      }

      public void handleSuccess(DismissGroupResponse data) {
        AppLifecycleManager.getShared().finishActivity(MainActivity.class);
        view.showToast("解散群聊成功");
      }

      public void handleError(DismissGroupResponse data) {
        view.dismissLoadingWithMode(2);
        view.showToast("解散群聊失败");
      }

      public void handleTimeout(DismissGroupRequest data) {
        view.dismissLoadingWithMode(2);
        view.showToast("解散群聊失败");
      }
    });
  }

  /**
   * 监听db变化
   * @param flag
   * @param entity
   */
  @Override
  public void onEntityChanged(@ChatFlags.EntityChangeMarker int flag, ImGroupTable entity) {
    // Single group notifications from GroupManager are passed on to onGroupChange.
    onGroupChange(flag, entity);
  }

  /**
   * 刷新单个用户
   * @param flags
   */
  public void onMemberChange(@ChatFlags.EntityChangeMarker int flags, ImGroupMemberTable entity) {
    if (entity == null) {
      Logger.debug(TAG, "onDBchange single info is null ");
      return;
    }

    // Ignores members whose belong id is not the current user or whose group is not this screen's
    // group.
    if (!entity.getBelongId().equals(view.getMyUserId()) || !entity.getGroupId()
        .equals(view.getGroupId())) {
      return;
    }

    // Flag 1 removes the entity. Flag 3 replaces it where equals finds it, or appends it if not
    // found. Any other flag changes nothing but still re-sorts and redraws.
    switch (flags) {
      case 1:
        members.remove(entity);
        break;
      case 3:
        int index = members.indexOf(entity);
        if (index < 0) {
          members.add(entity);
        } else {
          members.set(index, entity);
        }
        break;
    }

    // Re-sorts by the members' natural order, so an appended member moves to its place before the
    // adapters compare neighbouring first letters.
    Collections.sort(members);
    view.showMembers(members);
    view.dismissLoading();
  }

  /**
   * 刷新多个用户
   * @param flags
   * @param entities
   */
  public void onMembersChange(@ChatFlags.ListChangeMarker int flags, List entities) {
    if (entities == null) {
      Logger.debug(TAG, "onDBchange Multx info is null ");
      return;
    }

    if (entities.size() == 0) {
      Logger.debug(TAG, "onDBchange Multx infos size = 0 ");
      return;
    }

    // Only the first entity is checked for user and group, and the whole batch is handled or
    // skipped on that result.
    ImGroupMemberTable tempMember = (ImGroupMemberTable) entities.get(0);
    if (tempMember.getBelongId().equals(view.getMyUserId()) && tempMember.getGroupId()
        .equals(view.getGroupId())) {
      switch (flags) {
        case 1:
          // Flag 1 removes the whole batch from the list and then closes the screen.
          members.removeAll(entities);
          view.finish();
          break;
        case 3:
          // Flag 3 replaces each entity found by equals and appends the rest, e.g. a batch of one
          // known and one new member gives one replacement and one append.
          for (ImGroupMemberTable entity : (List<ImGroupMemberTable>) entities) {
            int index = members.indexOf(entity);
            if (index >= 0) {
              members.set(index, entity);
            } else {
              members.add(entity);
            }
          }
          break;
      }
    }

    // Sorting and redrawing run even when the batch belonged to another user or group.
    Collections.sort(members);
    view.showMembers(members);
    view.dismissLoading();
  }

  public void onGroupChange(@ChatFlags.EntityChangeMarker int flags, ImGroupTable entity) {
    if (entity == null) {
      Logger.debug(TAG, "onDBchange single info is null ");
      return;
    }

    // Matches the notified group against the loaded one with equals; before loadGroup finishes,
    // group is null and every change is dropped.
    if (group == null || !group.equals(entity)) {
      return;
    }

    // The notified entity replaces the held one, so later toggles write into the newer object.
    group = entity;
    view.showGroup(group);
    view.dismissLoading();
  }

  @Override
  public void onListChanged(@ChatFlags.ListChangeMarker int flags, List<ImGroupTable> entities) {
    if (entities == null) {
      Logger.debug(TAG, "onDBchange Multx info is null ");
      return;
    }

    if (entities.size() == 0) {
      Logger.debug(TAG, "onDBchange Multx infos size = 0 ");
      return;
    }

    // Stops at the first entity equal to the loaded group; the others in the batch are ignored.
    for (ImGroupTable entity : entities) {
      if (group == null || !group.equals(entity)) {
        continue;
      }

      group = entity;
      view.showGroup(group);
      view.dismissLoading();
      break;
    }
  }
}
