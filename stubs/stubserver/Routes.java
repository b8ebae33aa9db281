// Route table of the stub server (stand-in for the backend, see StubServer.java): "METHOD path" as the app's
// API interfaces declare it (matched case-insensitively, without the leading "/"; * = any method) -> handler.
// Each area of the app adds its own block.
package stubserver;

import static stubserver.Generic.add;
import static stubserver.Generic.config;
import static stubserver.Generic.list;

final class Routes {
    private Routes() {
    }

    /** Each area declares its own routes in a class of its own, <Area>Routes.define(StubServer), when it has one. */
    static final String[] AREAS = {"Me", "Shop", "Purchase", "Sales", "Returns", "Meetings", "Content", "Courses", "Living"};

    static void define(StubServer s) {
        for (String area : AREAS) {
            try {
                Class.forName("stubserver." + area + "Routes").getDeclaredMethod("define", StubServer.class).invoke(null, s);
            } catch (ClassNotFoundException e) {
                // that area has no routes yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // test hooks: the last SMS code sent to a number, and a reload of the seed
        s.route("GET __stub/sms", r -> StubServer.Reply.ok(Generic.obj("code", Account.lastCode(r.store, r.p("mobile")))));
        s.route("* __stub/reset", r -> {
            r.store.reset();
            return StubServer.Reply.ok(new com.google.gson.JsonObject());
        });
        // start path and account
        s.route("POST api/Passport/agentLogin", Account::agentLogin);
        s.route("POST api/index_new/index", config("index", ""));
        s.route("POST api/Verify/getSmsCode", Account::sendSms);
        s.route("GET shop/user/appTencentCaptchaView", Account::captchaPage);
        s.route("POST user/sendSMS", Account::sendSms);
        s.route("POST api/Passport/validatePhone", Account::validatePhone);
        s.route("POST user/check_varcode_public", Account::checkCode);
        s.route("POST api/invite_agent/register", Account::inviteRegister);
        s.route("POST api/Passport/resetPassword", Account::resetPassword);
        s.route("POST user/login", Account::liveLogin);
        s.route("POST user/register", Account::liveRegister);
        s.route("POST user/retrievePassword", Account::retrievePassword);
        s.route("POST user/changePassword", Account::changePassword);
        s.route("POST user/BindingMobile", Account::bindMobile);
        s.route("POST user/logout", Account::logout);
        s.route("POST user/get_userinfo", Account::getUserInfo);
        s.route("POST user/change_userinfo", Account::changeUserInfo);
        s.route("POST api/User/agentInfo", Account::agentInfo);
        s.route("POST api202303/User/updateUserInfo", Account::updateUserInfo);
        s.route("POST api202303/User/updateUserStatus", Account::updateUserStatus);
        s.route("POST api/User/getStockNumber", Account::stockNumber);
        s.route("POST api202303/User/agentSubmit", Account::agentSubmit);
        s.route("POST api202303/User/updateAgent", Account::updateAgent);
        s.route("POST api/User/uploadLicense", Account::uploadLicense);
        s.route("POST api/common/uploadFile", Account::uploadFile);
        s.route("GET api/Region/index", config("regions", ""));
        s.route("POST api/User/bindWechat", Account::bindWechat);
        s.route("POST api/User/unbindWechat", Account::unbindWechat);
        s.route("POST api/admin_app/getMenu", Account::adminMenu);
        s.route("POST user/close_user/apply", Account::closeApply);
        s.route("POST user/close_user/closeReason", Account::closeReasons);
        s.route("POST user/close_user/agreement", Account.article("close_agreement"));
        s.route("POST user/close_user/instruction", Account.article("close_instruction"));
        s.route("GET api/Index/defaultArticle", Account.article(null));
        s.route("POST api/article/defaultArticle", Account.article(null));
        // messages, feedback, common content and dictionaries
        s.route("GET api/message_manager/messageList", list("messages", "owner=user_id filter=read:readed shape=page"));
        s.route("POST api/message_manager/messageDetails", Generic.flag("messages", "owner=user_id id=l_id:l_id set=readed:1"));
        s.route("* api/Index/submitMessage", add("feedback", ""));
        s.route("GET api/Index/commonContent", config("commonContent", ""));
        s.route("GET api/Index/contactList", config("contactList", ""));
        s.route("GET api/Index/rankList", config("rankList", "filter=is_show"));
        s.route("GET api/Index/typeList", config("typeList", ""));
        s.route("GET api/Index/orderStatusList", config("orderStatusList", "key=order_type"));
        s.route("GET api/Index/returnStatusList", config("returnStatusList", ""));
        s.route("POST api/public/fixedContent", Generic.reward(config("fixedContent", "")));
    }
}
