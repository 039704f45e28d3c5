/*
 * Stand-in for the protocol-over-HTTP calls (imkit/task/ProtocolApi, see StandInServer): each path
 * takes the same JSON envelope as the IM protocol and answers it from the same state, through the
 * handler of its apiId, as the reply envelope.
 */
package standin;

import com.google.gson.JsonObject;

public class ProtocolApi implements StandInServer.Area {
    static final Object[][] PATHS = {
            {"/UserSetting/GetUserPrivacySetting", 1055}, {"/UserSetting/GetUserMessageSetting", 1054},
            {"/UserSetting/GetPhotoList", 1053}, {"/Contacts/GetAttentionList", 1046},
            {"/Contacts/GetContactsList", 1004}, {"/Contacts/GetFriendApplyList", 1021},
            {"/Contacts/GetFriend", 1069}, {"/Group/GetGroup", 1028}, {"/Group/GetMemberList", 1007},
            {"/Group/GetMyGroupList", 1014},
    };

    @Override
    public void register(StandInServer server) {
        for (Object[] p : PATHS) {
            int apiId = (Integer) p[1];
            server.http().route((String) p[0], c -> {
                JsonObject req = c.json.deepCopy();
                req.addProperty("apiId", apiId);
                State.User u = c.user();
                String userId = u != null ? u.id : Json.str(req, "from");
                if (c.state.user(userId) == null) {
                    return Json.obj("apiId", apiId, "id", Json.str(req, "id"), "code", 401, "error", "未登录");
                }
                return server.im().handle(null, req, userId);
            });
        }
    }
}
