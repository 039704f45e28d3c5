/*
 * Maps a numeric message id to a newly built task. createTask makes a fresh object on every call
 * using no-argument constructors, so no task id or callback is set by this factory. Ids without a
 * case return null. The one factory instance is created lazily through a holder class.
 */
package com.talnoza.imkit.task;

public class TaskFactory {

    private TaskFactory() {
    }

    /**
     * Holder idiom: the JVM initializes InstanceHolder on the first call, so the instance is
     * created once without explicit locking.
     */
    public static TaskFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns null for any id without a case, such as 1005 to 1008 or 1010, so callers have to
     * check the result.
     */
    public TaskListener createTask(int msgID) {
        TaskListener task = null;
        switch (msgID) {
            case 1001:
                task = new ConnectTask();
                break;
            case 1002:
                task = new AuthTask();
                break;
            // No case here creates SendBigMessageTask.
            case 1003:
                task = new SendNormalMessageTask();
                break;
            case 1004:
                task = new GetContactsTask();
                break;

            case 1009:
                task = new GetUserTask();
                break;
            case 1011:
                task = new UpdateFriendSetTask();
                break;
            case 1012:
                task = new CreateGroupTask();
                break;
            case 1013:
                task = new UpdateGroupTask();
                break;
            case 1014:
                task = new GetMyGroupListTask();
                break;
            case 1015:
                task = new AddFriendTask();
                break;
            // 1016 and 1017 both give AddFriendAcceptedTask.
            case 1016:
                task = new AddFriendAcceptedTask();
                break;
            case 1017:
                task = new AddFriendAcceptedTask();
                break;
            case 1018:
                task = new ReportFriendTask();
                break;
            case 1019:
                task = new DeleteFriendTask();
                break;
            case 1020:
                task = new UpdateFriendRelationTask();
                break;
            case 1021:
                task = new GetFriendApplyListTask();
                break;
            case 1023:
                task = new RequestJoinGroupTask();
                break;
            case 1024:
                task = new JoinGroupAcceptedTask();
                break;
            case 1025:
                task = new InviteJoinGroupTask();
                break;
            case 1026:
                task = new ExitGroupTask();
                break;
            case 1027:
                task = new SetMemberPowerTask();
                break;
            case 1028:
                task = new GetGroupTask();
                break;
            case 1029:
                task = new UpdateUserSetsInGroupTask();
                break;
            case 1030:
                task = new GetOfflineMessageListTask();
                break;
            case 1031:
                task = new SyncMsgStatusTask();
                break;
            case 1034:
                task = new CheckRegisterStatusTask();
                break;
            case 1040:
                task = new DismissGroupTask();
                break;

            case 1046:
                task = new GetAttentionListTask();
                break;
            // 1048 gives DeleteFriendTask, the same type as 1019.
            case 1048:
                task = new DeleteFriendTask();
                break;
            case 1049:
                task = new DeleteAttentionTask();
                break;
            case 1053:
                task = new GetPhotoListTask();
                break;
            case 1056:
                task = new AddMyNotSeeDynamicUserTask();
                break;
            case 1057:
                task = new AddCannotSeeMyDynamicUserTask();
                break;
            case 1058:
                task = new DeleteMyNotSeeDynamicUserTask();
                break;
            case 1059:
                task = new DeleteCannotSeeMyDynamicUserTask();
                break;

            case 1062:
                task = new SearchNewFriendTask();
                break;
            case 1065:
                task = new AddAttentionTask();
                break;
            case 1066:
                task = new SetEndChatForStrangerTask();
                break;
            case 1069:
                task = new GetFriendTask();
                break;
            case 1071:
                task = new PublishDynamicTask();
                break;
            case 1072:
                task = new PublishCommentTask();
                break;
            // 1081 and 1083 give two different classes, ExitedNotifyTask2 and ExitedNotifyTask.
            case 1081:
                task = new ExitedNotifyTask2();
                break;
            case 1082:
                task = new PCExitTask();
                break;
            case 1083:
                task = new ExitedNotifyTask();
                break;
            case 1086:
                task = new SetInterestTask();
                break;
            case 1087:
                task = new SaveProtocolTask();
                break;
            case 1100:
                task = new SystemNotifyTask();
                break;
        }
        return task;
    }

    /**
     * Holds the single instance so that it is built only when getInstance first runs.
     */
    private static class InstanceHolder {
        private static final TaskFactory INSTANCE = new TaskFactory();
    }
}
