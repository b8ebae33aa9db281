/*
 * Reads a JSON reply into a tree of plain objects using Gson. The top level holds code, msg and
 * data. Data holds three sections, user_info, recom_info and parent_info, each a flat record of
 * about a hundred fields. Gson fills the private fields by reflection and matches each JSON key to
 * a field of exactly the same name, so the snake_case field names are the wire format itself.
 * Every class repeats the same four static parsers: the whole string, the text under one key of an
 * outer object, and the list form of each. The three section classes share field names, but
 * UserInfoBean types many ids, flags and times as String where the other two use int, so the same
 * reply is read differently per section.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root of the reply. Gson builds it with the implicit no-argument constructor and then writes the
 * private fields directly, so the setters play no part in parsing; they serve code that builds or
 * edits a bean by hand. JSON keys with no matching field are skipped silently. Fields whose key is
 * absent keep their Java defaults.
 */
public class GetRecommendConfirmBean {

    /**
     * Filled from the key code. Because it is a primitive int, it reads 0 when the key is missing
     * or holds JSON null, so callers cannot tell those cases from a reply that really sent 0. A
     * quoted number such as "7" is accepted and stored as 7. Text such as "ok", or a fraction such
     * as 1.5, makes Gson throw JsonSyntaxException, and the whole parse fails.
     */
    private int code;
    /**
     * Filled from msg, and null when the key is absent. A bare number sent here is kept as its
     * literal text, so 12 arrives as "12", and a boolean true arrives as "true".
     */
    private String msg;
    /**
     * Filled from data, which must be a JSON object or null for the parse to succeed. A string or
     * array under data makes the whole reply fail, not just this field. The field is null when the
     * key is absent, so callers must check it before reaching the nested sections.
     */
    private DataBean data;

    /**
     * Parses a complete JSON document whose top level is the reply object. Gson returns null for a
     * null or empty input instead of throwing. Malformed text throws JsonSyntaxException, which is
     * unchecked and not caught here. Tracing {"code":1,"msg":"ok"} gives code 1, msg "ok" and data
     * null, since data was never sent.
     */
    public static GetRecommendConfirmBean objectFromData(String str) {

        // A new Gson instance per call means no state is shared between parses, so concurrent
        // calls cannot affect each other. The cost is that Gson rebuilds its type adapters for
        // this class tree on every call.
        return new Gson().fromJson(str, GetRecommendConfirmBean.class);
    }

    /**
     * Parses the value stored under one key of an outer JSON object, for replies where the bean
     * sits inside a wrapper. The outer text is read with org.json first, and only the selected
     * value is passed to Gson. The method returns null when the outer text is not a JSON object or
     * the key is missing.
     */
    public static GetRecommendConfirmBean objectFromData(String str, String key) {

        try {
            // Throws JSONException when str is not a JSON object, for instance when it is an array
            // or plain text. That exception lands in the catch below, so the method returns null.
            JSONObject jsonObject = new JSONObject(str);

            // When the value under key is a string that itself contains JSON, getString returns
            // that text and Gson parses it. With {"wrap":"{\"code\":3}"} and key "wrap", the
            // result is a bean with code 3. Whether a nested object under the key is also accepted
            // depends on how the org.json in use turns non-string values into text. A missing key
            // throws JSONException. Gson's own errors on the extracted text are not JSONException,
            // so they escape this method.
            return new Gson().fromJson(jsonObject.getString(key), GetRecommendConfirmBean.class);
        } catch (JSONException e) {
            // The failure is only printed to standard error and nothing is rethrown. The caller
            // learns of it solely through the null return below.
            e.printStackTrace();
        }
        // Reached only after a JSONException. Callers must null-check the result, because this
        // overload has no other way to report a bad wrapper or a missing key.
        return null;
    }

    /**
     * Parses a top-level JSON array into a list of reply beans. An input of
     * [{"code":1},{"code":2}] gives a two-element list with codes 1 and 2 in that order, and []
     * gives an empty list. A null or empty string yields null, not an empty list. An object where
     * an array is expected makes Gson throw.
     */
    public static List<GetRecommendConfirmBean> arrayGetRecommendConfirmBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the full generic type
        // ArrayList<GetRecommendConfirmBean> at run time, which erasure would otherwise lose.
        // Without it, Gson would not know the element class and would fill the list with generic
        // maps instead of beans. The trailing braces that create the subclass are what make this
        // work.
        Type listType = new TypeToken<ArrayList<GetRecommendConfirmBean>>() {
        }.getType();

        // The list Gson returns is an ArrayList, because that is the type the token asks for, so
        // callers may add or remove entries.
        return new Gson().fromJson(str, listType);
    }

    /**
     * Keyed list form, reading the array stored under key of an outer object. Unlike the unkeyed
     * form, a bad outer object or a missing key returns a new empty list rather than null. Callers
     * can iterate the result in those cases without a check, though Gson itself still returns null
     * when the extracted text is empty.
     */
    public static List<GetRecommendConfirmBean> arrayGetRecommendConfirmBeanFromData(String str, String key) {

        try {
            // Only the outer parse and the key lookup can raise the JSONException caught below.
            // The Gson call also runs inside the try, but its exceptions are unchecked, so they
            // pass straight through the catch.
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<GetRecommendConfirmBean>>() {
            }.getType();

            // Gson keeps array order, so element 0 of the JSON array becomes element 0 of the
            // returned list. Each element is parsed with the same field rules as a single bean.
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each failure gets a fresh list, so a caller that adds to it cannot affect the result of
        // any other call.
        return new ArrayList();
    }

    /**
     * Plain accessors follow. They read and write the fields Gson filled and add no checks, so a
     * setter stores any value given, including null for data.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * May return null, as noted on the field. A chain such as getData().getUser_info() needs a
     * check at each step, since either level can be absent from a reply.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload object of the reply, holding three sections that Gson fills independently; any one
     * of them can be missing while the others are present. The class is static, so Gson can build
     * it without an enclosing GetRecommendConfirmBean instance. Its own static parsers let it be
     * read directly from the text of a data object.
     */
    public static class DataBean {
        /**
         * Built from the user_info key. Its class keeps many ids, flags and times as String, so
         * both numeric and quoted values are accepted and stored as text.
         */
        private UserInfoBean user_info;
        /**
         * Built from the recom_info key. This class uses int for ids and flags that UserInfoBean
         * keeps as String. Quoted digits still parse, but an empty or non-numeric string under one
         * of those keys fails the entire parse, not only this section.
         */
        private RecomInfoBean recom_info;
        /**
         * Built from the parent_info key. Its class has the same field types as RecomInfoBean, so
         * the same parsing rules and failure cases apply here.
         */
        private ParentInfoBean parent_info;

        /**
         * Same contract as the top-level objectFromData, but the input is the text of the data
         * object itself rather than the whole reply. Empty input gives null and malformed text
         * throws.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        /**
         * Reads a data object out of a wrapper by key. With the full reply text and key "data", it
         * gives the same field values as getData() on the parsed reply, provided the org.json in
         * use hands back a nested object as its JSON text.
         */
        public static DataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), DataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A present key holding JSON null also ends as null. Depending on the org.json
            // variant, either getString throws and lands in the catch, or it returns the text
            // null, which Gson parses to null.
            return null;
        }

        /**
         * List form for an array of data objects. Like the other unkeyed parsers, it returns null
         * for null or empty input and throws on malformed text or a non-array top level.
         */
        public static List<DataBean> arrayDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Keyed list form for data objects. It falls back to a new empty list when the outer parse
         * or the key lookup fails.
         */
        public static List<DataBean> arrayDataBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }

        /**
         * Returns null when user_info was absent from the reply. The recom_info and parent_info
         * getters below behave the same way for their own keys.
         */
        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        public RecomInfoBean getRecom_info() {
            return recom_info;
        }

        public void setRecom_info(RecomInfoBean recom_info) {
            this.recom_info = recom_info;
        }

        public ParentInfoBean getParent_info() {
            return parent_info;
        }

        public void setParent_info(ParentInfoBean parent_info) {
            this.parent_info = parent_info;
        }

        /**
         * Flat record for the user_info section. Each field is read by its exact name, so the set
         * of fields decides which keys of the reply are kept. Many ids, flags and times are String
         * here but int in the sibling classes. Code that reads the same key from two sections must
         * therefore convert separately: getRank_id() returns "3" here, where the RecomInfoBean
         * version returns 3.
         */
        public static class UserInfoBean {
            /**
             * Kept as text. A reply sending 1024 or "1024" stores "1024" either way, and an empty
             * string stays an empty string instead of failing, which the int-typed siblings would
             * not allow.
             */
            private String user_id;
            private String mobile;
            private String rank_id;
            private String type_id;
            private String user_name;
            private String en_user_name;
            private String wechat_name;
            private String is_bind_wechat;
            private String id_number;
            private String id_pic;

            /**
             * A String like the other location ids, so an absent key leaves it null, not 0. A
             * check for a missing value must test for null here but for 0 in the sibling classes.
             */
            private String country_id;

            private String province_id;
            private String city_id;
            private String district_id;
            /**
             * Held as text, like the other ids in this class. Comparing it with an int id from a
             * sibling section needs a conversion such as Integer.parseInt, which throws on null,
             * empty or non-numeric text.
             */
            private String parent_id;
            private String auditor_id;
            private String recommender_id;
            /**
             * parent_list is a String in all three classes. If the reply sends a JSON array or
             * object under this key, Gson cannot read it into a String, and the whole parse fails.
             */
            private String parent_list;


            /**
             * Text fields that Gson stores exactly as the reply sends them, with no trimming or
             * validation.
             */
            private String company_name;
            private String business_license;
            private String cooperative_file;
            /**
             * auth_time and the other times in this class are text, so a numeric value is kept
             * digit for digit. A large value therefore cannot overflow here, as it could in the
             * int fields of the sibling classes.
             */
            private String auth_time;
            private String auth_brand;
            private String auth_goods;
            /**
             * status is a String here and an int in the sibling classes, so comparisons must match
             * the type. Here that means "1".equals(getStatus()); there it means getStatus() == 1.
             * A mismatch compiles in neither direction only when types are checked, so copying
             * code between sections needs care.
             */
            private String status;
            private String create_time;
            private String is_admin;
            private String is_first_login;
            private String head_img;
            private String contact_type;
            private String contact_info;
            private String remark;
            private String submit_time;
            private String examine_time;
            /**
             * sex, user_type and the is_ flags around it are also text in this class. A flag sent
             * as 1 reads back as "1", and a boolean true reads back as "true".
             */
            private String sex;
            private String user_type;
            private String is_real_verification;
            private String is_selling;
            private String sell_number;

            /**
             * The fields from fdd_open_id through fdd_url are String in all three classes.
             * fdd_status and fdd_cert_status below are text only in this class; the siblings use
             * int.
             */
            private String fdd_open_id;
            private String customer_id;
            /**
             * transactionNo is the one camelCase name among these fields. Gson matches it only to
             * the key transactionNo, so a reply that sends transaction_no would leave it null.
             */
            private String transactionNo;
            private String fdd_url;
            private String fdd_status;//签署状态
            private String fdd_status_desc;//签署状态说明
            private String fdd_cert_status;//法大大信息认证状态
            private String fdd_user_name; //真实姓名
            private String fdd_company_name; //企业名称
            private String fdd_mobile;
            private String fdd_address;
            /**
             * is_apply_cert is an int even in this class. Unlike the String flags above, it reads
             * 0 when absent and fails the parse on a non-numeric string.
             */
            private int is_apply_cert;

            /**
             * From here the int fields follow the usual Gson rules: a missing or null key keeps 0,
             * and quoted digits are accepted. A fraction such as 2.5, or a value beyond the int
             * range, makes the parse throw; 2.0 is accepted and read as 2.
             */
            private int stock_number;
            /**
             * virtual_number stays text even though stock_number just above it is an int, so the
             * same numeric reply value reads as "5" here and as 5 there.
             */
            private String virtual_number;
            private String sub_password;
            private int is_update_parent;
            private int is_deal;
            private int is_get_real;
            private int is_parent_sign;

            /**
             * effective_time is an int in all three classes, unlike auth_time and the other times
             * that this class keeps as String.
             */
            private int effective_time;
            private String auth_file;
            private int is_upload_auth;

            /**
             * pay_points and rank_points are int, so a reply with fractional points fails the
             * parse instead of being rounded.
             */
            private int pay_points;
            private int rank_points;

            /**
             * nationcode is text, so a numeric or quoted value is kept as sent. update_time beside
             * it is an int and follows the int rules.
             */
            private String nationcode;
            private int update_time;


            private int is_daan_sign;//是否已经电子签约
            private String daan_download_url;//达安章云签合同地址
            private String daan_viewpdf_url;//达安章云签预览合同地址
            private String daan_contract_id;//达安合同id
            private String daan_user_transaction_id;//达安流程id
            private int daan_sign_time;//签约的时间
            /**
             * order_id and is_back_order are int in every section class, so they read 0 when the
             * key is absent, with no separate null state.
             */
            private int order_id;
            private int is_back_order;

            /**
             * Both version fields are text. A bare number such as 2 is stored as "2", so string
             * comparison rather than numeric comparison applies.
             */
            private String system_version; //系统版本号
            private String app_version; //app版本号

            private String daan_auto_transaction_id; //达安自动签约流程id
            private int is_daan_auto_sign; //达安自动签约状态
            private int daan_auto_sign_time; //达安自动签约时间

            /**
             * certify_type is an int kept beside three picture fields held as text. Nothing in
             * this class ties how many pictures are set to the value of certify_type.
             */
            private int certify_type;
            private String certify_type_pic1;
            private String certify_type_pic2;
            private String certify_type_pic3;

            /**
             * company_type is an int in all three classes and reads 0 when absent, like any other
             * int field here.
             */
            private int company_type; //机构的类型

            /** 法大大字段 */
            private String fdd_certificate_no;//公章编号
            /**
             * A size above the int maximum of 2147483647 makes Gson throw while parsing rather
             * than wrap around, and the whole reply is lost in that case.
             */
            private int fdd_file_size;//上传文件的大小
            private String fdd_file_name; //上传文件的名称

            //上传签名
            private int is_upload_signature;
            /**
             * Kept as one String exactly as received. Gson does not decode it, so any image
             * decoding is left to the caller, and the full text stays in memory for as long as the
             * bean does.
             */
            private String signature_img_base64;//签名base64

            //上次更新时间
            private int modify_time;

            /**
             * is_export and the int flags after it read 0 when their keys are missing.
             */
            private int is_export;

            /**
             * address is text, copied as received.
             */
            private String address;
            private int is_buy_goods;
            private int is_deliver_number;

            /**
             * Each _name field is read separately from its matching id field. Nothing here keeps
             * the pair consistent, so a reply may fill one and leave the other empty.
             */
            private String rank_name;
            private String country_name;
            private String province_name;
            private String city_name;
            private String district_name;
            /**
             * price_type is an int while price_type_name below is text. The two are filled
             * independently from their own keys.
             */
            private int price_type;
            private String contact_name;

            private String price_type_name;
            /**
             * The format_ fields are text held next to the raw times. They are not derived from
             * those times in this class; each holds whatever the reply sends.
             */
            private String format_submit_time;
            private String format_examine_time;
            private String format_create_time;

            /**
             * real_number is text while delivery_number is an int. A reply value of 5 reads as "5"
             * in the first and 5 in the second.
             */
            private String real_number;
            private int delivery_number;
            private String auth_code;


            /**
             * Parses the text of a user_info object on its own, under the same rules as the other
             * unkeyed parsers: null for empty input, and a throw on malformed text.
             */
            public static UserInfoBean objectFromData(String str) {

                return new Gson().fromJson(str, UserInfoBean.class);
            }

            /**
             * Keyed form. Given the text of a data object and the key "user_info", it returns that
             * section alone, or null when the outer text is not an object or the key is missing.
             */
            public static UserInfoBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), UserInfoBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * List form for an array of user_info objects. The TypeToken keeps the element class
             * so each entry becomes a UserInfoBean.
             */
            public static List<UserInfoBean> arrayUserInfoBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<UserInfoBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Keyed list form for user_info objects. It returns an empty list when the wrapper
             * cannot be parsed or lacks the key.
             */
            public static List<UserInfoBean> arrayUserInfoBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<UserInfoBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList();
            }

            /**
             * Returns the id as the text the reply carried, or null when absent. The getUser_id()
             * of the sibling classes returns an int instead.
             */
            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            /**
             * Text form of rank_id; callers needing a number must parse it and handle null.
             */
            public String getRank_id() {
                return rank_id;
            }

            public void setRank_id(String rank_id) {
                this.rank_id = rank_id;
            }

            public String getType_id() {
                return type_id;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getEn_user_name() {
                return en_user_name;
            }

            public void setEn_user_name(String en_user_name) {
                this.en_user_name = en_user_name;
            }

            public String getWechat_name() {
                return wechat_name;
            }

            public void setWechat_name(String wechat_name) {
                this.wechat_name = wechat_name;
            }

            public String getIs_bind_wechat() {
                return is_bind_wechat;
            }

            public void setIs_bind_wechat(String is_bind_wechat) {
                this.is_bind_wechat = is_bind_wechat;
            }

            public String getId_number() {
                return id_number;
            }

            public void setId_number(String id_number) {
                this.id_number = id_number;
            }

            public String getId_pic() {
                return id_pic;
            }

            public void setId_pic(String id_pic) {
                this.id_pic = id_pic;
            }

            public String getCountry_id() {
                return country_id;
            }

            public void setCountry_id(String country_id) {
                this.country_id = country_id;
            }

            public String getProvince_id() {
                return province_id;
            }

            public void setProvince_id(String province_id) {
                this.province_id = province_id;
            }

            public String getCity_id() {
                return city_id;
            }

            public void setCity_id(String city_id) {
                this.city_id = city_id;
            }

            public String getDistrict_id() {
                return district_id;
            }

            public void setDistrict_id(String district_id) {
                this.district_id = district_id;
            }

            public String getParent_id() {
                return parent_id;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }

            public String getAuditor_id() {
                return auditor_id;
            }

            public void setAuditor_id(String auditor_id) {
                this.auditor_id = auditor_id;
            }

            public String getRecommender_id() {
                return recommender_id;
            }

            public void setRecommender_id(String recommender_id) {
                this.recommender_id = recommender_id;
            }

            public String getParent_list() {
                return parent_list;
            }

            public void setParent_list(String parent_list) {
                this.parent_list = parent_list;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public String getBusiness_license() {
                return business_license;
            }

            public void setBusiness_license(String business_license) {
                this.business_license = business_license;
            }

            public String getCooperative_file() {
                return cooperative_file;
            }

            public void setCooperative_file(String cooperative_file) {
                this.cooperative_file = cooperative_file;
            }

            public String getAuth_time() {
                return auth_time;
            }

            public void setAuth_time(String auth_time) {
                this.auth_time = auth_time;
            }

            public String getAuth_brand() {
                return auth_brand;
            }

            public void setAuth_brand(String auth_brand) {
                this.auth_brand = auth_brand;
            }

            public String getAuth_goods() {
                return auth_goods;
            }

            public void setAuth_goods(String auth_goods) {
                this.auth_goods = auth_goods;
            }

            /**
             * Text form of status, and null when missing, unlike the sibling getters, which return
             * 0.
             */
            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * Returns the raw create_time text. Any formatted form comes from format_create_time,
             * not from this value.
             */
            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getIs_admin() {
                return is_admin;
            }

            public void setIs_admin(String is_admin) {
                this.is_admin = is_admin;
            }

            public String getIs_first_login() {
                return is_first_login;
            }

            public void setIs_first_login(String is_first_login) {
                this.is_first_login = is_first_login;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public String getContact_type() {
                return contact_type;
            }

            public void setContact_type(String contact_type) {
                this.contact_type = contact_type;
            }

            public String getContact_info() {
                return contact_info;
            }

            public void setContact_info(String contact_info) {
                this.contact_info = contact_info;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getSubmit_time() {
                return submit_time;
            }

            public void setSubmit_time(String submit_time) {
                this.submit_time = submit_time;
            }

            public String getExamine_time() {
                return examine_time;
            }

            public void setExamine_time(String examine_time) {
                this.examine_time = examine_time;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getUser_type() {
                return user_type;
            }

            public void setUser_type(String user_type) {
                this.user_type = user_type;
            }

            public String getIs_real_verification() {
                return is_real_verification;
            }

            public void setIs_real_verification(String is_real_verification) {
                this.is_real_verification = is_real_verification;
            }

            public String getIs_selling() {
                return is_selling;
            }

            public void setIs_selling(String is_selling) {
                this.is_selling = is_selling;
            }

            /**
             * sell_number is text here but an int in the sibling classes.
             */
            public String getSell_number() {
                return sell_number;
            }

            public void setSell_number(String sell_number) {
                this.sell_number = sell_number;
            }

            public String getFdd_open_id() {
                return fdd_open_id;
            }

            public void setFdd_open_id(String fdd_open_id) {
                this.fdd_open_id = fdd_open_id;
            }

            public String getCustomer_id() {
                return customer_id;
            }

            public void setCustomer_id(String customer_id) {
                this.customer_id = customer_id;
            }

            public String getTransactionNo() {
                return transactionNo;
            }

            public void setTransactionNo(String transactionNo) {
                this.transactionNo = transactionNo;
            }

            public String getFdd_url() {
                return fdd_url;
            }

            public void setFdd_url(String fdd_url) {
                this.fdd_url = fdd_url;
            }

            public String getFdd_status() {
                return fdd_status;
            }

            public void setFdd_status(String fdd_status) {
                this.fdd_status = fdd_status;
            }

            public String getFdd_status_desc() {
                return fdd_status_desc;
            }

            public void setFdd_status_desc(String fdd_status_desc) {
                this.fdd_status_desc = fdd_status_desc;
            }

            public String getFdd_cert_status() {
                return fdd_cert_status;
            }

            public void setFdd_cert_status(String fdd_cert_status) {
                this.fdd_cert_status = fdd_cert_status;
            }

            public String getFdd_user_name() {
                return fdd_user_name;
            }

            public void setFdd_user_name(String fdd_user_name) {
                this.fdd_user_name = fdd_user_name;
            }

            public String getFdd_company_name() {
                return fdd_company_name;
            }

            public void setFdd_company_name(String fdd_company_name) {
                this.fdd_company_name = fdd_company_name;
            }

            public String getFdd_mobile() {
                return fdd_mobile;
            }

            public void setFdd_mobile(String fdd_mobile) {
                this.fdd_mobile = fdd_mobile;
            }

            public String getFdd_address() {
                return fdd_address;
            }

            public void setFdd_address(String fdd_address) {
                this.fdd_address = fdd_address;
            }

            /**
             * Returns an int even in this class, so the value is 0 rather than null when the key
             * was absent.
             */
            public int getIs_apply_cert() {
                return is_apply_cert;
            }

            public void setIs_apply_cert(int is_apply_cert) {
                this.is_apply_cert = is_apply_cert;
            }

            public int getStock_number() {
                return stock_number;
            }

            public void setStock_number(int stock_number) {
                this.stock_number = stock_number;
            }

            public String getVirtual_number() {
                return virtual_number;
            }

            public void setVirtual_number(String virtual_number) {
                this.virtual_number = virtual_number;
            }

            public String getSub_password() {
                return sub_password;
            }

            public void setSub_password(String sub_password) {
                this.sub_password = sub_password;
            }

            public int getIs_update_parent() {
                return is_update_parent;
            }

            public void setIs_update_parent(int is_update_parent) {
                this.is_update_parent = is_update_parent;
            }

            public int getIs_deal() {
                return is_deal;
            }

            public void setIs_deal(int is_deal) {
                this.is_deal = is_deal;
            }

            public int getIs_get_real() {
                return is_get_real;
            }

            public void setIs_get_real(int is_get_real) {
                this.is_get_real = is_get_real;
            }

            public int getIs_parent_sign() {
                return is_parent_sign;
            }

            public void setIs_parent_sign(int is_parent_sign) {
                this.is_parent_sign = is_parent_sign;
            }

            public int getEffective_time() {
                return effective_time;
            }

            public void setEffective_time(int effective_time) {
                this.effective_time = effective_time;
            }

            public String getAuth_file() {
                return auth_file;
            }

            public void setAuth_file(String auth_file) {
                this.auth_file = auth_file;
            }

            public int getIs_upload_auth() {
                return is_upload_auth;
            }

            public void setIs_upload_auth(int is_upload_auth) {
                this.is_upload_auth = is_upload_auth;
            }

            public int getPay_points() {
                return pay_points;
            }

            public void setPay_points(int pay_points) {
                this.pay_points = pay_points;
            }

            public int getRank_points() {
                return rank_points;
            }

            public void setRank_points(int rank_points) {
                this.rank_points = rank_points;
            }

            public String getNationcode() {
                return nationcode;
            }

            public void setNationcode(String nationcode) {
                this.nationcode = nationcode;
            }

            /**
             * An int in all three classes. A value beyond the int range would have failed the
             * parse instead of reaching this getter.
             */
            public int getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(int update_time) {
                this.update_time = update_time;
            }

            public int getIs_daan_sign() {
                return is_daan_sign;
            }

            public void setIs_daan_sign(int is_daan_sign) {
                this.is_daan_sign = is_daan_sign;
            }

            public String getDaan_download_url() {
                return daan_download_url;
            }

            public void setDaan_download_url(String daan_download_url) {
                this.daan_download_url = daan_download_url;
            }

            public String getDaan_viewpdf_url() {
                return daan_viewpdf_url;
            }

            public void setDaan_viewpdf_url(String daan_viewpdf_url) {
                this.daan_viewpdf_url = daan_viewpdf_url;
            }

            public String getDaan_contract_id() {
                return daan_contract_id;
            }

            public void setDaan_contract_id(String daan_contract_id) {
                this.daan_contract_id = daan_contract_id;
            }

            public String getDaan_user_transaction_id() {
                return daan_user_transaction_id;
            }

            public void setDaan_user_transaction_id(String daan_user_transaction_id) {
                this.daan_user_transaction_id = daan_user_transaction_id;
            }

            public int getDaan_sign_time() {
                return daan_sign_time;
            }

            public void setDaan_sign_time(int daan_sign_time) {
                this.daan_sign_time = daan_sign_time;
            }

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public int getIs_back_order() {
                return is_back_order;
            }

            public void setIs_back_order(int is_back_order) {
                this.is_back_order = is_back_order;
            }

            public String getSystem_version() {
                return system_version;
            }

            public void setSystem_version(String system_version) {
                this.system_version = system_version;
            }

            public String getApp_version() {
                return app_version;
            }

            public void setApp_version(String app_version) {
                this.app_version = app_version;
            }

            public String getDaan_auto_transaction_id() {
                return daan_auto_transaction_id;
            }

            public void setDaan_auto_transaction_id(String daan_auto_transaction_id) {
                this.daan_auto_transaction_id = daan_auto_transaction_id;
            }

            public int getIs_daan_auto_sign() {
                return is_daan_auto_sign;
            }

            public void setIs_daan_auto_sign(int is_daan_auto_sign) {
                this.is_daan_auto_sign = is_daan_auto_sign;
            }

            public int getDaan_auto_sign_time() {
                return daan_auto_sign_time;
            }

            public void setDaan_auto_sign_time(int daan_auto_sign_time) {
                this.daan_auto_sign_time = daan_auto_sign_time;
            }

            public int getCertify_type() {
                return certify_type;
            }

            public void setCertify_type(int certify_type) {
                this.certify_type = certify_type;
            }

            public String getCertify_type_pic1() {
                return certify_type_pic1;
            }

            public void setCertify_type_pic1(String certify_type_pic1) {
                this.certify_type_pic1 = certify_type_pic1;
            }

            public String getCertify_type_pic2() {
                return certify_type_pic2;
            }

            public void setCertify_type_pic2(String certify_type_pic2) {
                this.certify_type_pic2 = certify_type_pic2;
            }

            public String getCertify_type_pic3() {
                return certify_type_pic3;
            }

            public void setCertify_type_pic3(String certify_type_pic3) {
                this.certify_type_pic3 = certify_type_pic3;
            }

            public int getCompany_type() {
                return company_type;
            }

            public void setCompany_type(int company_type) {
                this.company_type = company_type;
            }

            public String getFdd_certificate_no() {
                return fdd_certificate_no;
            }

            public void setFdd_certificate_no(String fdd_certificate_no) {
                this.fdd_certificate_no = fdd_certificate_no;
            }

            /**
             * Returns 0 when the reply carried no size.
             */
            public int getFdd_file_size() {
                return fdd_file_size;
            }

            public void setFdd_file_size(int fdd_file_size) {
                this.fdd_file_size = fdd_file_size;
            }

            public String getFdd_file_name() {
                return fdd_file_name;
            }

            public void setFdd_file_name(String fdd_file_name) {
                this.fdd_file_name = fdd_file_name;
            }

            public int getIs_upload_signature() {
                return is_upload_signature;
            }

            public void setIs_upload_signature(int is_upload_signature) {
                this.is_upload_signature = is_upload_signature;
            }

            /**
             * Returns the text exactly as received, or null when the key was absent.
             */
            public String getSignature_img_base64() {
                return signature_img_base64;
            }

            public void setSignature_img_base64(String signature_img_base64) {
                this.signature_img_base64 = signature_img_base64;
            }

            public int getModify_time() {
                return modify_time;
            }

            public void setModify_time(int modify_time) {
                this.modify_time = modify_time;
            }

            public int getIs_export() {
                return is_export;
            }

            public void setIs_export(int is_export) {
                this.is_export = is_export;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getIs_buy_goods() {
                return is_buy_goods;
            }

            public void setIs_buy_goods(int is_buy_goods) {
                this.is_buy_goods = is_buy_goods;
            }

            public int getIs_deliver_number() {
                return is_deliver_number;
            }

            public void setIs_deliver_number(int is_deliver_number) {
                this.is_deliver_number = is_deliver_number;
            }

            public String getRank_name() {
                return rank_name;
            }

            public void setRank_name(String rank_name) {
                this.rank_name = rank_name;
            }

            public String getCountry_name() {
                return country_name;
            }

            public void setCountry_name(String country_name) {
                this.country_name = country_name;
            }

            public String getProvince_name() {
                return province_name;
            }

            public void setProvince_name(String province_name) {
                this.province_name = province_name;
            }

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public String getDistrict_name() {
                return district_name;
            }

            public void setDistrict_name(String district_name) {
                this.district_name = district_name;
            }

            public int getPrice_type() {
                return price_type;
            }

            public void setPrice_type(int price_type) {
                this.price_type = price_type;
            }

            public String getContact_name() {
                return contact_name;
            }

            public void setContact_name(String contact_name) {
                this.contact_name = contact_name;
            }

            public String getPrice_type_name() {
                return price_type_name;
            }

            public void setPrice_type_name(String price_type_name) {
                this.price_type_name = price_type_name;
            }

            public String getFormat_submit_time() {
                return format_submit_time;
            }

            public void setFormat_submit_time(String format_submit_time) {
                this.format_submit_time = format_submit_time;
            }

            public String getFormat_examine_time() {
                return format_examine_time;
            }

            public void setFormat_examine_time(String format_examine_time) {
                this.format_examine_time = format_examine_time;
            }

            public String getFormat_create_time() {
                return format_create_time;
            }

            public void setFormat_create_time(String format_create_time) {
                this.format_create_time = format_create_time;
            }

            public String getReal_number() {
                return real_number;
            }

            public void setReal_number(String real_number) {
                this.real_number = real_number;
            }

            public int getDelivery_number() {
                return delivery_number;
            }

            public void setDelivery_number(int delivery_number) {
                this.delivery_number = delivery_number;
            }

            public String getAuth_code() {
                return auth_code;
            }

            public void setAuth_code(String auth_code) {
                this.auth_code = auth_code;
            }
        }

        /**
         * Flat record for the recom_info section. It has the same field names as UserInfoBean, but
         * its ids, flags and times are int. Absent values therefore read as 0 instead of null, and
         * a non-numeric string under any of those keys aborts the parse of the whole reply. Its
         * parsers mirror the ones in UserInfoBean and DataBean.
         */
        public static class RecomInfoBean {
            /**
             * Reads 0 when the key is missing or null, so 0 cannot be told apart from a missing
             * id. A quoted "57" parses to 57, while an empty string makes Gson throw.
             */
            private int user_id;
            private String mobile;
            private int rank_id;
            private int type_id;
            private String user_name;
            private String en_user_name;
            private String wechat_name;
            /**
             * An int flag here, where UserInfoBean keeps the same key as text. A boolean true
             * under this key would fail the parse.
             */
            private int is_bind_wechat;
            private String id_number;
            private String id_pic;

            /**
             * Location ids are int in this class, so a check for a missing value tests for 0.
             */
            private int country_id;

            private int province_id;
            private int city_id;
            private int district_id;
            private int parent_id;
            private int auditor_id;
            private int recommender_id;
            private String parent_list;


            private String company_name;
            private String business_license;
            private String cooperative_file;
            /**
             * Times in this class are int. A value above 2147483647 does not fit, and Gson throws
             * rather than truncating.
             */
            private int auth_time;
            private String auth_brand;
            private String auth_goods;
            /**
             * status is an int, compared numerically; a quoted digit such as "2" still reads as 2.
             */
            private int status;
            /**
             * create_time, submit_time and examine_time are int here, while format_create_time and
             * the other format_ fields stay text.
             */
            private int create_time;
            private int is_admin;
            private int is_first_login;
            private String head_img;
            private int contact_type;
            private String contact_info;
            private String remark;
            private int submit_time;
            private int examine_time;
            /**
             * sex and user_type are int here, where UserInfoBean holds them as text.
             */
            private int sex;
            private int user_type;
            private int is_real_verification;
            private int is_selling;
            /**
             * sell_number is an int here, unlike the String of the same name in UserInfoBean.
             */
            private int sell_number;

            private String fdd_open_id;
            private String customer_id;
            private String transactionNo;
            private String fdd_url;
            /**
             * fdd_status and fdd_cert_status are int here but String in UserInfoBean, while
             * fdd_status_desc is text in all three classes.
             */
            private int fdd_status;//签署状态
            private String fdd_status_desc;//签署状态说明
            private int fdd_cert_status;//法大大信息认证状态
            private String fdd_user_name; //真实姓名
            private String fdd_company_name; //企业名称
            private String fdd_mobile;
            private String fdd_address;
            private int is_apply_cert;

            private int stock_number;
            private String virtual_number;
            private String sub_password;
            private int is_update_parent;
            private int is_deal;
            private int is_get_real;
            private int is_parent_sign;

            /**
             * effective_time is an int in every section class.
             */
            private int effective_time;
            private String auth_file;
            private int is_upload_auth;

            private int pay_points;
            private int rank_points;

            private String nationcode;
            /**
             * update_time reads 0 when absent.
             */
            private int update_time;


            private int is_daan_sign;//是否已经电子签约
            private String daan_download_url;//达安章云签合同地址
            private String daan_viewpdf_url;//达安章云签预览合同地址
            private String daan_contract_id;//达安合同id
            private String daan_user_transaction_id;//达安流程id
            private int daan_sign_time;//签约的时间
            private int order_id;
            private int is_back_order;

            private String system_version; //系统版本号
            private String app_version; //app版本号

            private String daan_auto_transaction_id; //达安自动签约流程id
            private int is_daan_auto_sign; //达安自动签约状态
            private int daan_auto_sign_time; //达安自动签约时间

            private int certify_type;
            private String certify_type_pic1;
            private String certify_type_pic2;
            private String certify_type_pic3;

            private int company_type; //机构的类型


            /** 法大大字段 */
            private String fdd_certificate_no;//公章编号
            /**
             * A size above 2147483647 makes the parse throw, as it does in UserInfoBean.
             */
            private int fdd_file_size;//上传文件的大小
            private String fdd_file_name; //上传文件的名称

            //上传签名
            private int is_upload_signature;
            /**
             * Kept as text and not decoded here.
             */
            private String signature_img_base64;//签名base64

            //上次更新时间
            private int modify_time;

            /**
             * is_export and the int flags that follow read 0 when their keys are missing.
             */
            private int is_export;

            private String address;
            private int is_buy_goods;
            private int is_deliver_number;

            private String rank_name;
            private String country_name;
            private String province_name;
            private String city_name;
            private String district_name;
            private int price_type;
            private String contact_name;

            /**
             * price_type_name and the format_ fields are text, independent of the int fields they
             * sit beside.
             */
            private String price_type_name;
            private String format_submit_time;
            private String format_examine_time;
            private String format_create_time;

            private String real_number;
            private int delivery_number;
            private String auth_code;


            /**
             * Parses the text of a recom_info object alone. Empty input gives null, and malformed
             * text throws.
             */
            public static RecomInfoBean objectFromData(String str) {

                return new Gson().fromJson(str, RecomInfoBean.class);
            }

            /**
             * Keyed form. With the text of a data object and the key "recom_info", it returns that
             * section, or null if the wrapper fails or lacks the key.
             */
            public static RecomInfoBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), RecomInfoBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * List form for an array of recom_info objects; null or empty input gives null.
             */
            public static List<RecomInfoBean> arrayRecomInfoBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<RecomInfoBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Keyed list form, returning an empty list when the outer object or the key is
             * missing.
             */
            public static List<RecomInfoBean> arrayRecomInfoBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<RecomInfoBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList();
            }

            /**
             * Returns an int, 0 when the reply had no id. This differs from
             * UserInfoBean.getUser_id(), which returns text or null.
             */
            public int getUser_id() {
                return user_id;
            }

            /**
             * Takes an int, so copying a value over from UserInfoBean needs a parse step.
             * Integer.parseInt on a null or empty id from that class throws.
             */
            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public int getRank_id() {
                return rank_id;
            }

            public void setRank_id(int rank_id) {
                this.rank_id = rank_id;
            }

            public int getType_id() {
                return type_id;
            }

            public void setType_id(int type_id) {
                this.type_id = type_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getEn_user_name() {
                return en_user_name;
            }

            public void setEn_user_name(String en_user_name) {
                this.en_user_name = en_user_name;
            }

            public String getWechat_name() {
                return wechat_name;
            }

            public void setWechat_name(String wechat_name) {
                this.wechat_name = wechat_name;
            }

            /**
             * Returns the flag as an int, 0 when absent.
             */
            public int getIs_bind_wechat() {
                return is_bind_wechat;
            }

            public void setIs_bind_wechat(int is_bind_wechat) {
                this.is_bind_wechat = is_bind_wechat;
            }

            public String getId_number() {
                return id_number;
            }

            public void setId_number(String id_number) {
                this.id_number = id_number;
            }

            public String getId_pic() {
                return id_pic;
            }

            public void setId_pic(String id_pic) {
                this.id_pic = id_pic;
            }

            public int getCountry_id() {
                return country_id;
            }

            public void setCountry_id(int country_id) {
                this.country_id = country_id;
            }

            public int getProvince_id() {
                return province_id;
            }

            public void setProvince_id(int province_id) {
                this.province_id = province_id;
            }

            public int getCity_id() {
                return city_id;
            }

            public void setCity_id(int city_id) {
                this.city_id = city_id;
            }

            public int getDistrict_id() {
                return district_id;
            }

            public void setDistrict_id(int district_id) {
                this.district_id = district_id;
            }

            public int getParent_id() {
                return parent_id;
            }

            public void setParent_id(int parent_id) {
                this.parent_id = parent_id;
            }

            public int getAuditor_id() {
                return auditor_id;
            }

            public void setAuditor_id(int auditor_id) {
                this.auditor_id = auditor_id;
            }

            public int getRecommender_id() {
                return recommender_id;
            }

            public void setRecommender_id(int recommender_id) {
                this.recommender_id = recommender_id;
            }

            public String getParent_list() {
                return parent_list;
            }

            public void setParent_list(String parent_list) {
                this.parent_list = parent_list;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public String getBusiness_license() {
                return business_license;
            }

            public void setBusiness_license(String business_license) {
                this.business_license = business_license;
            }

            public String getCooperative_file() {
                return cooperative_file;
            }

            public void setCooperative_file(String cooperative_file) {
                this.cooperative_file = cooperative_file;
            }

            public int getAuth_time() {
                return auth_time;
            }

            public void setAuth_time(int auth_time) {
                this.auth_time = auth_time;
            }

            public String getAuth_brand() {
                return auth_brand;
            }

            public void setAuth_brand(String auth_brand) {
                this.auth_brand = auth_brand;
            }

            public String getAuth_goods() {
                return auth_goods;
            }

            public void setAuth_goods(String auth_goods) {
                this.auth_goods = auth_goods;
            }

            /**
             * Numeric status, 0 when the key was missing.
             */
            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getCreate_time() {
                return create_time;
            }

            public void setCreate_time(int create_time) {
                this.create_time = create_time;
            }

            public int getIs_admin() {
                return is_admin;
            }

            public void setIs_admin(int is_admin) {
                this.is_admin = is_admin;
            }

            public int getIs_first_login() {
                return is_first_login;
            }

            public void setIs_first_login(int is_first_login) {
                this.is_first_login = is_first_login;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public int getContact_type() {
                return contact_type;
            }

            public void setContact_type(int contact_type) {
                this.contact_type = contact_type;
            }

            public String getContact_info() {
                return contact_info;
            }

            public void setContact_info(String contact_info) {
                this.contact_info = contact_info;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public int getSubmit_time() {
                return submit_time;
            }

            public void setSubmit_time(int submit_time) {
                this.submit_time = submit_time;
            }

            public int getExamine_time() {
                return examine_time;
            }

            public void setExamine_time(int examine_time) {
                this.examine_time = examine_time;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public int getUser_type() {
                return user_type;
            }

            public void setUser_type(int user_type) {
                this.user_type = user_type;
            }

            public int getIs_real_verification() {
                return is_real_verification;
            }

            public void setIs_real_verification(int is_real_verification) {
                this.is_real_verification = is_real_verification;
            }

            public int getIs_selling() {
                return is_selling;
            }

            public void setIs_selling(int is_selling) {
                this.is_selling = is_selling;
            }

            public int getSell_number() {
                return sell_number;
            }

            public void setSell_number(int sell_number) {
                this.sell_number = sell_number;
            }

            public String getFdd_open_id() {
                return fdd_open_id;
            }

            public void setFdd_open_id(String fdd_open_id) {
                this.fdd_open_id = fdd_open_id;
            }

            public String getCustomer_id() {
                return customer_id;
            }

            public void setCustomer_id(String customer_id) {
                this.customer_id = customer_id;
            }

            public String getTransactionNo() {
                return transactionNo;
            }

            public void setTransactionNo(String transactionNo) {
                this.transactionNo = transactionNo;
            }

            public String getFdd_url() {
                return fdd_url;
            }

            public void setFdd_url(String fdd_url) {
                this.fdd_url = fdd_url;
            }

            /**
             * Returns an int here; the same getter in UserInfoBean returns a String.
             */
            public int getFdd_status() {
                return fdd_status;
            }

            public void setFdd_status(int fdd_status) {
                this.fdd_status = fdd_status;
            }

            public String getFdd_status_desc() {
                return fdd_status_desc;
            }

            public void setFdd_status_desc(String fdd_status_desc) {
                this.fdd_status_desc = fdd_status_desc;
            }

            public int getFdd_cert_status() {
                return fdd_cert_status;
            }

            public void setFdd_cert_status(int fdd_cert_status) {
                this.fdd_cert_status = fdd_cert_status;
            }

            public String getFdd_user_name() {
                return fdd_user_name;
            }

            public void setFdd_user_name(String fdd_user_name) {
                this.fdd_user_name = fdd_user_name;
            }

            public String getFdd_company_name() {
                return fdd_company_name;
            }

            public void setFdd_company_name(String fdd_company_name) {
                this.fdd_company_name = fdd_company_name;
            }

            public String getFdd_mobile() {
                return fdd_mobile;
            }

            public void setFdd_mobile(String fdd_mobile) {
                this.fdd_mobile = fdd_mobile;
            }

            public String getFdd_address() {
                return fdd_address;
            }

            public void setFdd_address(String fdd_address) {
                this.fdd_address = fdd_address;
            }

            public int getIs_apply_cert() {
                return is_apply_cert;
            }

            public void setIs_apply_cert(int is_apply_cert) {
                this.is_apply_cert = is_apply_cert;
            }

            public int getStock_number() {
                return stock_number;
            }

            public void setStock_number(int stock_number) {
                this.stock_number = stock_number;
            }

            public String getVirtual_number() {
                return virtual_number;
            }

            public void setVirtual_number(String virtual_number) {
                this.virtual_number = virtual_number;
            }

            public String getSub_password() {
                return sub_password;
            }

            public void setSub_password(String sub_password) {
                this.sub_password = sub_password;
            }

            public int getIs_update_parent() {
                return is_update_parent;
            }

            public void setIs_update_parent(int is_update_parent) {
                this.is_update_parent = is_update_parent;
            }

            public int getIs_deal() {
                return is_deal;
            }

            public void setIs_deal(int is_deal) {
                this.is_deal = is_deal;
            }

            public int getIs_get_real() {
                return is_get_real;
            }

            public void setIs_get_real(int is_get_real) {
                this.is_get_real = is_get_real;
            }

            public int getIs_parent_sign() {
                return is_parent_sign;
            }

            public void setIs_parent_sign(int is_parent_sign) {
                this.is_parent_sign = is_parent_sign;
            }

            public int getEffective_time() {
                return effective_time;
            }

            public void setEffective_time(int effective_time) {
                this.effective_time = effective_time;
            }

            public String getAuth_file() {
                return auth_file;
            }

            public void setAuth_file(String auth_file) {
                this.auth_file = auth_file;
            }

            public int getIs_upload_auth() {
                return is_upload_auth;
            }

            public void setIs_upload_auth(int is_upload_auth) {
                this.is_upload_auth = is_upload_auth;
            }

            public int getPay_points() {
                return pay_points;
            }

            public void setPay_points(int pay_points) {
                this.pay_points = pay_points;
            }

            public int getRank_points() {
                return rank_points;
            }

            public void setRank_points(int rank_points) {
                this.rank_points = rank_points;
            }

            public String getNationcode() {
                return nationcode;
            }

            public void setNationcode(String nationcode) {
                this.nationcode = nationcode;
            }

            public int getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(int update_time) {
                this.update_time = update_time;
            }

            public int getIs_daan_sign() {
                return is_daan_sign;
            }

            public void setIs_daan_sign(int is_daan_sign) {
                this.is_daan_sign = is_daan_sign;
            }

            public String getDaan_download_url() {
                return daan_download_url;
            }

            public void setDaan_download_url(String daan_download_url) {
                this.daan_download_url = daan_download_url;
            }

            public String getDaan_viewpdf_url() {
                return daan_viewpdf_url;
            }

            public void setDaan_viewpdf_url(String daan_viewpdf_url) {
                this.daan_viewpdf_url = daan_viewpdf_url;
            }

            public String getDaan_contract_id() {
                return daan_contract_id;
            }

            public void setDaan_contract_id(String daan_contract_id) {
                this.daan_contract_id = daan_contract_id;
            }

            public String getDaan_user_transaction_id() {
                return daan_user_transaction_id;
            }

            public void setDaan_user_transaction_id(String daan_user_transaction_id) {
                this.daan_user_transaction_id = daan_user_transaction_id;
            }

            public int getDaan_sign_time() {
                return daan_sign_time;
            }

            public void setDaan_sign_time(int daan_sign_time) {
                this.daan_sign_time = daan_sign_time;
            }

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public int getIs_back_order() {
                return is_back_order;
            }

            public void setIs_back_order(int is_back_order) {
                this.is_back_order = is_back_order;
            }

            public String getSystem_version() {
                return system_version;
            }

            public void setSystem_version(String system_version) {
                this.system_version = system_version;
            }

            public String getApp_version() {
                return app_version;
            }

            public void setApp_version(String app_version) {
                this.app_version = app_version;
            }

            public String getDaan_auto_transaction_id() {
                return daan_auto_transaction_id;
            }

            public void setDaan_auto_transaction_id(String daan_auto_transaction_id) {
                this.daan_auto_transaction_id = daan_auto_transaction_id;
            }

            public int getIs_daan_auto_sign() {
                return is_daan_auto_sign;
            }

            public void setIs_daan_auto_sign(int is_daan_auto_sign) {
                this.is_daan_auto_sign = is_daan_auto_sign;
            }

            public int getDaan_auto_sign_time() {
                return daan_auto_sign_time;
            }

            public void setDaan_auto_sign_time(int daan_auto_sign_time) {
                this.daan_auto_sign_time = daan_auto_sign_time;
            }

            public int getCertify_type() {
                return certify_type;
            }

            public void setCertify_type(int certify_type) {
                this.certify_type = certify_type;
            }

            public String getCertify_type_pic1() {
                return certify_type_pic1;
            }

            public void setCertify_type_pic1(String certify_type_pic1) {
                this.certify_type_pic1 = certify_type_pic1;
            }

            public String getCertify_type_pic2() {
                return certify_type_pic2;
            }

            public void setCertify_type_pic2(String certify_type_pic2) {
                this.certify_type_pic2 = certify_type_pic2;
            }

            public String getCertify_type_pic3() {
                return certify_type_pic3;
            }

            public void setCertify_type_pic3(String certify_type_pic3) {
                this.certify_type_pic3 = certify_type_pic3;
            }

            public int getCompany_type() {
                return company_type;
            }

            public void setCompany_type(int company_type) {
                this.company_type = company_type;
            }

            public String getFdd_certificate_no() {
                return fdd_certificate_no;
            }

            public void setFdd_certificate_no(String fdd_certificate_no) {
                this.fdd_certificate_no = fdd_certificate_no;
            }

            public int getFdd_file_size() {
                return fdd_file_size;
            }

            public void setFdd_file_size(int fdd_file_size) {
                this.fdd_file_size = fdd_file_size;
            }

            public String getFdd_file_name() {
                return fdd_file_name;
            }

            public void setFdd_file_name(String fdd_file_name) {
                this.fdd_file_name = fdd_file_name;
            }

            public int getIs_upload_signature() {
                return is_upload_signature;
            }

            public void setIs_upload_signature(int is_upload_signature) {
                this.is_upload_signature = is_upload_signature;
            }

            public String getSignature_img_base64() {
                return signature_img_base64;
            }

            public void setSignature_img_base64(String signature_img_base64) {
                this.signature_img_base64 = signature_img_base64;
            }

            public int getModify_time() {
                return modify_time;
            }

            public void setModify_time(int modify_time) {
                this.modify_time = modify_time;
            }

            public int getIs_export() {
                return is_export;
            }

            public void setIs_export(int is_export) {
                this.is_export = is_export;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getIs_buy_goods() {
                return is_buy_goods;
            }

            public void setIs_buy_goods(int is_buy_goods) {
                this.is_buy_goods = is_buy_goods;
            }

            public int getIs_deliver_number() {
                return is_deliver_number;
            }

            public void setIs_deliver_number(int is_deliver_number) {
                this.is_deliver_number = is_deliver_number;
            }

            public String getRank_name() {
                return rank_name;
            }

            public void setRank_name(String rank_name) {
                this.rank_name = rank_name;
            }

            public String getCountry_name() {
                return country_name;
            }

            public void setCountry_name(String country_name) {
                this.country_name = country_name;
            }

            public String getProvince_name() {
                return province_name;
            }

            public void setProvince_name(String province_name) {
                this.province_name = province_name;
            }

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public String getDistrict_name() {
                return district_name;
            }

            public void setDistrict_name(String district_name) {
                this.district_name = district_name;
            }

            public int getPrice_type() {
                return price_type;
            }

            public void setPrice_type(int price_type) {
                this.price_type = price_type;
            }

            public String getContact_name() {
                return contact_name;
            }

            public void setContact_name(String contact_name) {
                this.contact_name = contact_name;
            }

            public String getPrice_type_name() {
                return price_type_name;
            }

            public void setPrice_type_name(String price_type_name) {
                this.price_type_name = price_type_name;
            }

            public String getFormat_submit_time() {
                return format_submit_time;
            }

            public void setFormat_submit_time(String format_submit_time) {
                this.format_submit_time = format_submit_time;
            }

            public String getFormat_examine_time() {
                return format_examine_time;
            }

            public void setFormat_examine_time(String format_examine_time) {
                this.format_examine_time = format_examine_time;
            }

            public String getFormat_create_time() {
                return format_create_time;
            }

            public void setFormat_create_time(String format_create_time) {
                this.format_create_time = format_create_time;
            }

            public String getReal_number() {
                return real_number;
            }

            public void setReal_number(String real_number) {
                this.real_number = real_number;
            }

            public int getDelivery_number() {
                return delivery_number;
            }

            public void setDelivery_number(int delivery_number) {
                this.delivery_number = delivery_number;
            }

            public String getAuth_code() {
                return auth_code;
            }

            public void setAuth_code(String auth_code) {
                this.auth_code = auth_code;
            }
        }

        /**
         * Flat record for the parent_info section. It matches RecomInfoBean field for field, types
         * included, so the same parsing rules apply. The two are still separate classes and cannot
         * be assigned to each other, so code that handles both needs separate paths or a copy
         * step.
         */
        public static class ParentInfoBean {
            /**
             * Reads 0 when missing or null. A non-numeric string under this key fails the parse of
             * the entire reply.
             */
            private int user_id;
            private String mobile;
            private int rank_id;
            private int type_id;
            private String user_name;
            private String en_user_name;
            private String wechat_name;
            private int is_bind_wechat;
            private String id_number;
            private String id_pic;

            /**
             * Location ids are int here, like RecomInfoBean, so an absent value reads 0.
             */
            private int country_id;

            private int province_id;
            private int city_id;
            private int district_id;
            private int parent_id;
            private int auditor_id;
            private int recommender_id;
            private String parent_list;


            private String company_name;
            private String business_license;
            private String cooperative_file;
            /**
             * Times are int in this class. A value beyond the int range makes Gson throw instead
             * of truncating.
             */
            private int auth_time;
            private String auth_brand;
            private String auth_goods;
            /**
             * status is an int here, compared numerically.
             */
            private int status;
            private int create_time;
            private int is_admin;
            private int is_first_login;
            private String head_img;
            private int contact_type;
            private String contact_info;
            private String remark;
            private int submit_time;
            private int examine_time;
            private int sex;
            private int user_type;
            private int is_real_verification;
            private int is_selling;
            private int sell_number;

            private String fdd_open_id;
            private String customer_id;
            private String transactionNo;
            private String fdd_url;
            /**
             * fdd_status is an int here, matching RecomInfoBean and differing from UserInfoBean.
             */
            private int fdd_status;//签署状态
            private String fdd_status_desc;//签署状态说明
            private int fdd_cert_status;//法大大信息认证状态
            private String fdd_user_name; //真实姓名
            private String fdd_company_name; //企业名称
            private String fdd_mobile;
            private String fdd_address;
            private int is_apply_cert;

            private int stock_number;
            private String virtual_number;
            private String sub_password;
            private int is_update_parent;
            private int is_deal;
            private int is_get_real;
            private int is_parent_sign;

            private int effective_time;
            private String auth_file;
            private int is_upload_auth;

            private int pay_points;
            private int rank_points;

            private String nationcode;
            private int update_time;


            private int is_daan_sign;//是否已经电子签约
            private String daan_download_url;//达安章云签合同地址
            private String daan_viewpdf_url;//达安章云签预览合同地址
            private String daan_contract_id;//达安合同id
            private String daan_user_transaction_id;//达安流程id
            private int daan_sign_time;//签约的时间
            private int order_id;
            private int is_back_order;

            private String system_version; //系统版本号
            private String app_version; //app版本号

            private String daan_auto_transaction_id; //达安自动签约流程id
            private int is_daan_auto_sign; //达安自动签约状态
            private int daan_auto_sign_time; //达安自动签约时间

            private int certify_type;
            private String certify_type_pic1;
            private String certify_type_pic2;
            private String certify_type_pic3;

            private int company_type; //机构的类型


            /** 法大大字段 */
            private String fdd_certificate_no;//公章编号
            /**
             * A size beyond the int range fails the parse.
             */
            private int fdd_file_size;//上传文件的大小
            private String fdd_file_name; //上传文件的名称

            //上传签名
            private int is_upload_signature;
            /**
             * Text kept as received, and not decoded here.
             */
            private String signature_img_base64;//签名base64

            //上次更新时间
            private int modify_time;

            /**
             * is_export and the following int flags read 0 when absent.
             */
            private int is_export;

            private String address;
            private int is_buy_goods;
            private int is_deliver_number;

            private String rank_name;
            private String country_name;
            private String province_name;
            private String city_name;
            private String district_name;
            private int price_type;
            private String contact_name;

            private String price_type_name;
            private String format_submit_time;
            private String format_examine_time;
            private String format_create_time;

            private String real_number;
            private int delivery_number;
            private String auth_code;


            /**
             * Parses the text of a parent_info object alone. Empty input gives null, and malformed
             * text throws.
             */
            public static ParentInfoBean objectFromData(String str) {

                return new Gson().fromJson(str, ParentInfoBean.class);
            }

            /**
             * Keyed form. With the text of a data object and the key "parent_info", it returns
             * that section, or null when the wrapper is not an object or the key is missing.
             */
            public static ParentInfoBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ParentInfoBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * List form for an array of parent_info objects; null or empty input yields null.
             */
            public static List<ParentInfoBean> arrayParentInfoBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ParentInfoBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Keyed list form, returning a new empty list when the wrapper fails or the key is
             * absent.
             */
            public static List<ParentInfoBean> arrayParentInfoBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<ParentInfoBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList();
            }

            /**
             * Returns an int, 0 when absent, the same as the RecomInfoBean getter.
             */
            public int getUser_id() {
                return user_id;
            }

            /**
             * Takes an int, so a text id from UserInfoBean needs parsing first, and that parsing
             * throws on null or empty text.
             */
            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public int getRank_id() {
                return rank_id;
            }

            public void setRank_id(int rank_id) {
                this.rank_id = rank_id;
            }

            public int getType_id() {
                return type_id;
            }

            public void setType_id(int type_id) {
                this.type_id = type_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getEn_user_name() {
                return en_user_name;
            }

            public void setEn_user_name(String en_user_name) {
                this.en_user_name = en_user_name;
            }

            public String getWechat_name() {
                return wechat_name;
            }

            public void setWechat_name(String wechat_name) {
                this.wechat_name = wechat_name;
            }

            public int getIs_bind_wechat() {
                return is_bind_wechat;
            }

            public void setIs_bind_wechat(int is_bind_wechat) {
                this.is_bind_wechat = is_bind_wechat;
            }

            public String getId_number() {
                return id_number;
            }

            public void setId_number(String id_number) {
                this.id_number = id_number;
            }

            public String getId_pic() {
                return id_pic;
            }

            public void setId_pic(String id_pic) {
                this.id_pic = id_pic;
            }

            public int getCountry_id() {
                return country_id;
            }

            public void setCountry_id(int country_id) {
                this.country_id = country_id;
            }

            public int getProvince_id() {
                return province_id;
            }

            public void setProvince_id(int province_id) {
                this.province_id = province_id;
            }

            public int getCity_id() {
                return city_id;
            }

            public void setCity_id(int city_id) {
                this.city_id = city_id;
            }

            public int getDistrict_id() {
                return district_id;
            }

            public void setDistrict_id(int district_id) {
                this.district_id = district_id;
            }

            /**
             * Returns 0 when the reply had no parent_id.
             */
            public int getParent_id() {
                return parent_id;
            }

            public void setParent_id(int parent_id) {
                this.parent_id = parent_id;
            }

            public int getAuditor_id() {
                return auditor_id;
            }

            public void setAuditor_id(int auditor_id) {
                this.auditor_id = auditor_id;
            }

            public int getRecommender_id() {
                return recommender_id;
            }

            public void setRecommender_id(int recommender_id) {
                this.recommender_id = recommender_id;
            }

            public String getParent_list() {
                return parent_list;
            }

            public void setParent_list(String parent_list) {
                this.parent_list = parent_list;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public String getBusiness_license() {
                return business_license;
            }

            public void setBusiness_license(String business_license) {
                this.business_license = business_license;
            }

            public String getCooperative_file() {
                return cooperative_file;
            }

            public void setCooperative_file(String cooperative_file) {
                this.cooperative_file = cooperative_file;
            }

            public int getAuth_time() {
                return auth_time;
            }

            public void setAuth_time(int auth_time) {
                this.auth_time = auth_time;
            }

            public String getAuth_brand() {
                return auth_brand;
            }

            public void setAuth_brand(String auth_brand) {
                this.auth_brand = auth_brand;
            }

            public String getAuth_goods() {
                return auth_goods;
            }

            public void setAuth_goods(String auth_goods) {
                this.auth_goods = auth_goods;
            }

            /**
             * Numeric status, 0 when missing.
             */
            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getCreate_time() {
                return create_time;
            }

            public void setCreate_time(int create_time) {
                this.create_time = create_time;
            }

            public int getIs_admin() {
                return is_admin;
            }

            public void setIs_admin(int is_admin) {
                this.is_admin = is_admin;
            }

            public int getIs_first_login() {
                return is_first_login;
            }

            public void setIs_first_login(int is_first_login) {
                this.is_first_login = is_first_login;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public int getContact_type() {
                return contact_type;
            }

            public void setContact_type(int contact_type) {
                this.contact_type = contact_type;
            }

            public String getContact_info() {
                return contact_info;
            }

            public void setContact_info(String contact_info) {
                this.contact_info = contact_info;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public int getSubmit_time() {
                return submit_time;
            }

            public void setSubmit_time(int submit_time) {
                this.submit_time = submit_time;
            }

            public int getExamine_time() {
                return examine_time;
            }

            public void setExamine_time(int examine_time) {
                this.examine_time = examine_time;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public int getUser_type() {
                return user_type;
            }

            public void setUser_type(int user_type) {
                this.user_type = user_type;
            }

            public int getIs_real_verification() {
                return is_real_verification;
            }

            public void setIs_real_verification(int is_real_verification) {
                this.is_real_verification = is_real_verification;
            }

            public int getIs_selling() {
                return is_selling;
            }

            public void setIs_selling(int is_selling) {
                this.is_selling = is_selling;
            }

            public int getSell_number() {
                return sell_number;
            }

            public void setSell_number(int sell_number) {
                this.sell_number = sell_number;
            }

            public String getFdd_open_id() {
                return fdd_open_id;
            }

            public void setFdd_open_id(String fdd_open_id) {
                this.fdd_open_id = fdd_open_id;
            }

            public String getCustomer_id() {
                return customer_id;
            }

            public void setCustomer_id(String customer_id) {
                this.customer_id = customer_id;
            }

            public String getTransactionNo() {
                return transactionNo;
            }

            public void setTransactionNo(String transactionNo) {
                this.transactionNo = transactionNo;
            }

            public String getFdd_url() {
                return fdd_url;
            }

            public void setFdd_url(String fdd_url) {
                this.fdd_url = fdd_url;
            }

            /**
             * Returns an int, 0 when absent.
             */
            public int getFdd_status() {
                return fdd_status;
            }

            public void setFdd_status(int fdd_status) {
                this.fdd_status = fdd_status;
            }

            public String getFdd_status_desc() {
                return fdd_status_desc;
            }

            public void setFdd_status_desc(String fdd_status_desc) {
                this.fdd_status_desc = fdd_status_desc;
            }

            public int getFdd_cert_status() {
                return fdd_cert_status;
            }

            public void setFdd_cert_status(int fdd_cert_status) {
                this.fdd_cert_status = fdd_cert_status;
            }

            public String getFdd_user_name() {
                return fdd_user_name;
            }

            public void setFdd_user_name(String fdd_user_name) {
                this.fdd_user_name = fdd_user_name;
            }

            public String getFdd_company_name() {
                return fdd_company_name;
            }

            public void setFdd_company_name(String fdd_company_name) {
                this.fdd_company_name = fdd_company_name;
            }

            public String getFdd_mobile() {
                return fdd_mobile;
            }

            public void setFdd_mobile(String fdd_mobile) {
                this.fdd_mobile = fdd_mobile;
            }

            public String getFdd_address() {
                return fdd_address;
            }

            public void setFdd_address(String fdd_address) {
                this.fdd_address = fdd_address;
            }

            public int getIs_apply_cert() {
                return is_apply_cert;
            }

            public void setIs_apply_cert(int is_apply_cert) {
                this.is_apply_cert = is_apply_cert;
            }

            public int getStock_number() {
                return stock_number;
            }

            public void setStock_number(int stock_number) {
                this.stock_number = stock_number;
            }

            public String getVirtual_number() {
                return virtual_number;
            }

            public void setVirtual_number(String virtual_number) {
                this.virtual_number = virtual_number;
            }

            public String getSub_password() {
                return sub_password;
            }

            public void setSub_password(String sub_password) {
                this.sub_password = sub_password;
            }

            public int getIs_update_parent() {
                return is_update_parent;
            }

            public void setIs_update_parent(int is_update_parent) {
                this.is_update_parent = is_update_parent;
            }

            public int getIs_deal() {
                return is_deal;
            }

            public void setIs_deal(int is_deal) {
                this.is_deal = is_deal;
            }

            public int getIs_get_real() {
                return is_get_real;
            }

            public void setIs_get_real(int is_get_real) {
                this.is_get_real = is_get_real;
            }

            public int getIs_parent_sign() {
                return is_parent_sign;
            }

            public void setIs_parent_sign(int is_parent_sign) {
                this.is_parent_sign = is_parent_sign;
            }

            public int getEffective_time() {
                return effective_time;
            }

            public void setEffective_time(int effective_time) {
                this.effective_time = effective_time;
            }

            public String getAuth_file() {
                return auth_file;
            }

            public void setAuth_file(String auth_file) {
                this.auth_file = auth_file;
            }

            public int getIs_upload_auth() {
                return is_upload_auth;
            }

            public void setIs_upload_auth(int is_upload_auth) {
                this.is_upload_auth = is_upload_auth;
            }

            public int getPay_points() {
                return pay_points;
            }

            public void setPay_points(int pay_points) {
                this.pay_points = pay_points;
            }

            public int getRank_points() {
                return rank_points;
            }

            public void setRank_points(int rank_points) {
                this.rank_points = rank_points;
            }

            public String getNationcode() {
                return nationcode;
            }

            public void setNationcode(String nationcode) {
                this.nationcode = nationcode;
            }

            public int getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(int update_time) {
                this.update_time = update_time;
            }

            public int getIs_daan_sign() {
                return is_daan_sign;
            }

            public void setIs_daan_sign(int is_daan_sign) {
                this.is_daan_sign = is_daan_sign;
            }

            public String getDaan_download_url() {
                return daan_download_url;
            }

            public void setDaan_download_url(String daan_download_url) {
                this.daan_download_url = daan_download_url;
            }

            public String getDaan_viewpdf_url() {
                return daan_viewpdf_url;
            }

            public void setDaan_viewpdf_url(String daan_viewpdf_url) {
                this.daan_viewpdf_url = daan_viewpdf_url;
            }

            public String getDaan_contract_id() {
                return daan_contract_id;
            }

            public void setDaan_contract_id(String daan_contract_id) {
                this.daan_contract_id = daan_contract_id;
            }

            public String getDaan_user_transaction_id() {
                return daan_user_transaction_id;
            }

            public void setDaan_user_transaction_id(String daan_user_transaction_id) {
                this.daan_user_transaction_id = daan_user_transaction_id;
            }

            public int getDaan_sign_time() {
                return daan_sign_time;
            }

            public void setDaan_sign_time(int daan_sign_time) {
                this.daan_sign_time = daan_sign_time;
            }

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public int getIs_back_order() {
                return is_back_order;
            }

            public void setIs_back_order(int is_back_order) {
                this.is_back_order = is_back_order;
            }

            public String getSystem_version() {
                return system_version;
            }

            public void setSystem_version(String system_version) {
                this.system_version = system_version;
            }

            public String getApp_version() {
                return app_version;
            }

            public void setApp_version(String app_version) {
                this.app_version = app_version;
            }

            public String getDaan_auto_transaction_id() {
                return daan_auto_transaction_id;
            }

            public void setDaan_auto_transaction_id(String daan_auto_transaction_id) {
                this.daan_auto_transaction_id = daan_auto_transaction_id;
            }

            public int getIs_daan_auto_sign() {
                return is_daan_auto_sign;
            }

            public void setIs_daan_auto_sign(int is_daan_auto_sign) {
                this.is_daan_auto_sign = is_daan_auto_sign;
            }

            public int getDaan_auto_sign_time() {
                return daan_auto_sign_time;
            }

            public void setDaan_auto_sign_time(int daan_auto_sign_time) {
                this.daan_auto_sign_time = daan_auto_sign_time;
            }

            public int getCertify_type() {
                return certify_type;
            }

            public void setCertify_type(int certify_type) {
                this.certify_type = certify_type;
            }

            public String getCertify_type_pic1() {
                return certify_type_pic1;
            }

            public void setCertify_type_pic1(String certify_type_pic1) {
                this.certify_type_pic1 = certify_type_pic1;
            }

            public String getCertify_type_pic2() {
                return certify_type_pic2;
            }

            public void setCertify_type_pic2(String certify_type_pic2) {
                this.certify_type_pic2 = certify_type_pic2;
            }

            public String getCertify_type_pic3() {
                return certify_type_pic3;
            }

            public void setCertify_type_pic3(String certify_type_pic3) {
                this.certify_type_pic3 = certify_type_pic3;
            }

            public int getCompany_type() {
                return company_type;
            }

            public void setCompany_type(int company_type) {
                this.company_type = company_type;
            }

            public String getFdd_certificate_no() {
                return fdd_certificate_no;
            }

            public void setFdd_certificate_no(String fdd_certificate_no) {
                this.fdd_certificate_no = fdd_certificate_no;
            }

            /**
             * Returns 0 when the reply carried no size.
             */
            public int getFdd_file_size() {
                return fdd_file_size;
            }

            public void setFdd_file_size(int fdd_file_size) {
                this.fdd_file_size = fdd_file_size;
            }

            public String getFdd_file_name() {
                return fdd_file_name;
            }

            public void setFdd_file_name(String fdd_file_name) {
                this.fdd_file_name = fdd_file_name;
            }

            public int getIs_upload_signature() {
                return is_upload_signature;
            }

            public void setIs_upload_signature(int is_upload_signature) {
                this.is_upload_signature = is_upload_signature;
            }

            public String getSignature_img_base64() {
                return signature_img_base64;
            }

            public void setSignature_img_base64(String signature_img_base64) {
                this.signature_img_base64 = signature_img_base64;
            }

            public int getModify_time() {
                return modify_time;
            }

            public void setModify_time(int modify_time) {
                this.modify_time = modify_time;
            }

            public int getIs_export() {
                return is_export;
            }

            public void setIs_export(int is_export) {
                this.is_export = is_export;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getIs_buy_goods() {
                return is_buy_goods;
            }

            public void setIs_buy_goods(int is_buy_goods) {
                this.is_buy_goods = is_buy_goods;
            }

            public int getIs_deliver_number() {
                return is_deliver_number;
            }

            public void setIs_deliver_number(int is_deliver_number) {
                this.is_deliver_number = is_deliver_number;
            }

            public String getRank_name() {
                return rank_name;
            }

            public void setRank_name(String rank_name) {
                this.rank_name = rank_name;
            }

            public String getCountry_name() {
                return country_name;
            }

            public void setCountry_name(String country_name) {
                this.country_name = country_name;
            }

            public String getProvince_name() {
                return province_name;
            }

            public void setProvince_name(String province_name) {
                this.province_name = province_name;
            }

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public String getDistrict_name() {
                return district_name;
            }

            public void setDistrict_name(String district_name) {
                this.district_name = district_name;
            }

            public int getPrice_type() {
                return price_type;
            }

            public void setPrice_type(int price_type) {
                this.price_type = price_type;
            }

            public String getContact_name() {
                return contact_name;
            }

            public void setContact_name(String contact_name) {
                this.contact_name = contact_name;
            }

            public String getPrice_type_name() {
                return price_type_name;
            }

            public void setPrice_type_name(String price_type_name) {
                this.price_type_name = price_type_name;
            }

            public String getFormat_submit_time() {
                return format_submit_time;
            }

            public void setFormat_submit_time(String format_submit_time) {
                this.format_submit_time = format_submit_time;
            }

            public String getFormat_examine_time() {
                return format_examine_time;
            }

            public void setFormat_examine_time(String format_examine_time) {
                this.format_examine_time = format_examine_time;
            }

            public String getFormat_create_time() {
                return format_create_time;
            }

            public void setFormat_create_time(String format_create_time) {
                this.format_create_time = format_create_time;
            }

            public String getReal_number() {
                return real_number;
            }

            public void setReal_number(String real_number) {
                this.real_number = real_number;
            }

            public int getDelivery_number() {
                return delivery_number;
            }

            public void setDelivery_number(int delivery_number) {
                this.delivery_number = delivery_number;
            }

            /**
             * Returns the text as received, or null when the key was absent, like every String
             * getter in these classes.
             */
            public String getAuth_code() {
                return auth_code;
            }

            public void setAuth_code(String auth_code) {
                this.auth_code = auth_code;
            }
        }
    }
}
