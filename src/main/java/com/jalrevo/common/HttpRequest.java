/*
 * Builds and starts every request the app sends to its web service. Each static method copies its
 * arguments into a String-to-String map under fixed parameter names. Most also add the session
 * token, read through MyShared under "user.default.token". The method then appends a fixed action
 * name to the common endpoint URL and hands the map to a new BaseAsyncTask, together with the
 * caller's context, showProgress flag, FUNID and callback. The methods share no state; the stored
 * token is their only common input and is read afresh on every call. Image upload alone goes
 * through BasePostFileAsyncTask, with a second map that holds the file.
 */
package com.jalrevo.common;

import android.content.Context;

import com.jalrevo.entity.CompanyInfoUploadEntity;
import com.jalrevo.entity.RecruitSearchUploadEntity;
import com.jalrevo.entity.RecruitUploadEntity;
import com.jalrevo.entity.RegisterUploadEntity;
import com.jalrevo.entity.ResumeSearchUploadEntity;
import com.jalrevo.entity.ResumeUploadEntity;
import com.jalrevo.entity.ShoppingUploadEntity;
import com.jalrevo.util.MyShared;
import com.jalrevo.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields, so every method is independent and each call creates one new task object. Map
 * keys are sent exactly as written, with their case kept. Neighbouring methods really do use
 * different spellings for the same idea, such as "Goodid" and "GoodID", or "CompanyID" and
 * "companyID". Renaming a key therefore changes the parameter the request carries. All results
 * come back only through the BaseAsyncTaskInterface each caller supplies, since every method
 * returns void.
 */
public class HttpRequest {
    /**
     * 登陆
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     */
    public static void Get_LogIn(Context context,
                                 boolean showProgress,
                                 int FUNID,
                                 BaseAsyncTaskInterface baseAsyncTaskInterface,
                                 String logName,
                                 String Password
    ) {
        // The action value is the only thing that picks the operation, so "logIn" produces a URL
        // ending in "?action=logIn". No stored token is read or sent here. That is also true of
        // registration, image upload, ads and the category lookups.
        String action = "logIn";

        // The action is appended without any URL encoding. That works because every action literal
        // in this class uses only letters and, in one case, an underscore. A new action containing
        // spaces or symbols would have to be encoded before concatenation.
        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;

        Map<String, String> map = new HashMap<String, String>();

        // Both credentials go in unconditionally. A null argument becomes a null map value, which
        // HashMap permits, and what is then sent for it is decided inside BaseAsyncTask.
        map.put("logName", logName);
        map.put("Password", Password);

        // The empty string after the URL is the same in every BaseAsyncTask construction in this
        // class. The filled map is handed over as the argument to execute. Nothing is returned to
        // the caller, so a login result can only be observed through baseAsyncTaskInterface, which
        // receives FUNID alongside it.
        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 注册
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param entity
     */
    public static void Get_Reg(Context context,
                               boolean showProgress,
                               int FUNID,
                               BaseAsyncTaskInterface baseAsyncTaskInterface,
                               RegisterUploadEntity entity
    ) {
        // Registration sends no token and builds its whole map from the entity. Every field in the
        // entity is optional from this method's point of view.
        String action = "Reg";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();


        // Each field is added only when StringUtils.isEmpty reports it as non-empty, so blank
        // fields are left out entirely instead of being sent as empty values. For example, an
        // entity with only userType, userName, Password and Email filled produces a four-entry
        // map.
        if (!StringUtils.isEmpty(entity.getUserType()))
            map.put("userType", entity.getUserType());

        if (!StringUtils.isEmpty(entity.getUserName()))
            map.put("userName", entity.getUserName());

        // The key "Password" matches the one Get_LogIn uses. "phone" is lower case here, while the
        // later methods that carry a phone number use "Phone", so keep each key exactly as it is.
        if (!StringUtils.isEmpty(entity.getPassword()))
            map.put("Password", entity.getPassword());

        if (!StringUtils.isEmpty(entity.getEmail()))
            map.put("Email", entity.getEmail());

        if (!StringUtils.isEmpty(entity.getPhone()))
            map.put("phone", entity.getPhone());

        // companyName, legalPerson, licenseURL and Intro are filtered the same way. An entity that
        // leaves them blank sends none of these keys, and the action stays "Reg" either way.
        if (!StringUtils.isEmpty(entity.getCompanyName()))
            map.put("companyName", entity.getCompanyName());

        if (!StringUtils.isEmpty(entity.getLegalPerson()))
            map.put("legalPerson", entity.getLegalPerson());

        if (!StringUtils.isEmpty(entity.getLicenseURL()))
            map.put("licenseURL", entity.getLicenseURL());

        if (!StringUtils.isEmpty(entity.getIntro()))
            map.put("Intro", entity.getIntro());


        // entity must be non-null, because its getters are called before any request is built. A
        // null entity throws NullPointerException at the first getUserType call, and no task is
        // created.
        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 上传图片
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param file
     */
    public static void Get_ImgUpload(Context context,
                                     boolean showProgress,
                                     int FUNID,
                                     BaseAsyncTaskInterface baseAsyncTaskInterface,
                                     File file
    ) {
        // Upload is sent without a token and is the only method that carries binary content. Its
        // result is what Get_ModifyHeadPic expects as picURL.
        String action = "imgUpload";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();
        // The filename comes from File.getName, which is only the last path element, so no
        // directory information is sent. Calling getName also means file must be non-null, or a
        // NullPointerException is thrown here.
        map.put("filename", file.getName());

        // The file travels in its own map under the key "imgfile", separate from the text fields.
        // That second map is why this method needs BasePostFileAsyncTask instead of BaseAsyncTask.
        Map<String, File> mapFile = new HashMap<String, File>();
        mapFile.put("imgfile", file);

        // Both maps are passed to the constructor, and execute is called with no arguments. This
        // is the reverse of every other method, which passes its map to execute. Nothing here
        // checks that the file exists or can be read before the task starts.
        new BasePostFileAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface, map, mapFile).execute();
    }

    /**
     * 修改头像
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param picURL         图片地址,通过ImgUpload接口获取
     */
    public static void Get_ModifyHeadPic(Context context,
                                          boolean showProgress,
                                          int FUNID,
                                          BaseAsyncTaskInterface baseAsyncTaskInterface,
                                          String picURL
    ) {
        // The token is read from MyShared at the moment of the call, so whatever value is stored
        // then is what gets sent. No check for a missing or blank token is made anywhere in this
        // class. Every later token-bearing method follows this same pattern.
        String Token = MyShared.GetString(context, "user.default.token");

        String action = "ModifyHeadPic";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        // Changing the avatar therefore takes two requests. First the image goes through
        // Get_ImgUpload, then this method sends the address that the upload result supplied.
        // picURL is forwarded as given, with no validation.
        map.put("picURL", picURL);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 广告
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param adType         广告类型
     */
    public static void Get_Ad(Context context,
                              boolean showProgress,
                              int FUNID,
                              BaseAsyncTaskInterface baseAsyncTaskInterface,
                              String adType
    ) {

        // Ads are requested without a token, so this call depends on nothing stored on the device.
        String action = "Ad";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        // adType is the only parameter and is added even when null or empty. Different ad types
        // need separate calls, each with its own FUNID if the callback must tell them apart.
        map.put("adType", adType);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 新闻列表
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param NewsTypeID             新闻类型
     * @param Title                  标题关键字
     * @param Pageindex              分页参数
     * @param Pagecount              分页参数
     */
    public static void Get_News(Context context,
                                boolean showProgress,
                                int FUNID,
                                BaseAsyncTaskInterface baseAsyncTaskInterface,
                                String NewsTypeID,
                                String Title,
                                String Pageindex,
                                String Pagecount
    ) {

        // News requests carry the token, unlike Get_Ad, even though the listing itself is driven
        // by the four arguments below.
        String Token = MyShared.GetString(context, "user.default.token");

        String action = "News";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();


        map.put("Token", Token);

        // All four values are added unconditionally, unlike Get_JobList, which skips empty search
        // fields. Passing null for Title stores a null entry rather than leaving the key out.
        map.put("NewsTypeID", NewsTypeID);

        map.put("Title", Title);

        // Here the caller supplies both Pageindex and Pagecount. Get_Colleges, Get_Tutors,
        // Get_Goods, Get_MyGoods and Get_MallGoodsList instead fix Pagecount at "10". Both values
        // are plain strings, such as "1" and "20", with no numeric checking.
        map.put("Pageindex", Pageindex);

        map.put("Pagecount", Pagecount);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 招聘列表
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param entity                 搜索内容
     */
    public static void Get_JobList(Context context,
                                   boolean showProgress,
                                   int FUNID,
                                   BaseAsyncTaskInterface baseAsyncTaskInterface,
                                   RecruitSearchUploadEntity entity
    ) {

        // The job search takes every criterion from a RecruitSearchUploadEntity, so a new filter
        // means adding a getter there and a matching check here.
        String Token = MyShared.GetString(context, "user.default.token");

        String action = "JobList";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();


        // Token is added without any check, while every field after it is filtered. A request
        // therefore always has at least this one key.
        map.put("Token", Token);


        // Even the paging values are optional. An entity without Pageindex and Pagecount sends no
        // paging keys at all, and the request then carries only Token plus any filled criteria.
        if (!StringUtils.isEmpty(entity.getPageindex()))
            map.put("Pageindex", entity.getPageindex());

        if (!StringUtils.isEmpty(entity.getPagecount()))
            map.put("Pagecount", entity.getPagecount());

        if (!StringUtils.isEmpty(entity.getTitle()))
            map.put("Title", entity.getTitle());

        // Each criterion is sent only when filled. For example, an entity with Title "clerk",
        // Pageindex "1" and Pagecount "10", and everything else blank, yields a map of exactly
        // four keys: Token, Pageindex, Pagecount and Title.
        if (!StringUtils.isEmpty(entity.getSalary()))
            map.put("Salary", entity.getSalary());

        if (!StringUtils.isEmpty(entity.getEducationReq()))
            map.put("EducationReq", entity.getEducationReq());


        if (!StringUtils.isEmpty(entity.getWorkAddress()))
            map.put("WorkAddress", entity.getWorkAddress());


        if (!StringUtils.isEmpty(entity.getProperty()))
            map.put("Property", entity.getProperty());


        if (!StringUtils.isEmpty(entity.getCate()))
            map.put("Cate", entity.getCate());


        // JobClass1 and JobClass2 are checked independently. A second-level class can therefore be
        // sent without a first-level one, and this method does not enforce any relation between
        // them.
        if (!StringUtils.isEmpty(entity.getJobClass1()))
            map.put("JobClass1", entity.getJobClass1());


        if (!StringUtils.isEmpty(entity.getJobClass2()))
            map.put("JobClass2", entity.getJobClass2());


        // CompanyID is just one more optional filter on the same action. When it is set, the
        // request differs from a general search only by that extra key.
        if (!StringUtils.isEmpty(entity.getCompanyID()))
            map.put("CompanyID", entity.getCompanyID());


        if (!StringUtils.isEmpty(entity.getWorkArea()))
            map.put("WorkArea", entity.getWorkArea());


        if (!StringUtils.isEmpty(entity.getSexReq()))
            map.put("SexReq", entity.getSexReq());


        if (!StringUtils.isEmpty(entity.getYearsReq()))
            map.put("YearsReq", entity.getYearsReq());


        // entity must be non-null, because every getter above is called unconditionally. A null
        // entity throws NullPointerException before the task is built.
        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 院校搜索
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Name                   搜索关键字
     * @param Pageindex              分页参数
     */
    public static void Get_Colleges(Context context,
                                   boolean showProgress,
                                   int FUNID,
                                   BaseAsyncTaskInterface baseAsyncTaskInterface,
                                    String  Name,

                                    String Pageindex

    ) {

        // College search sends the token plus a keyword and page number. The page size is chosen
        // here rather than by the caller.
        String Token = MyShared.GetString(context, "user.default.token");

        String action = "Colleges";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();


        map.put("Token", Token);


            // Name and Pageindex are added without any emptiness check, so an empty keyword is
            // sent as an empty value.
            map.put("Name", Name);

            map.put("Pageindex", Pageindex);

            // The page size is fixed at "10", so callers move through results only by changing
            // Pageindex. Asking for Pageindex "3", for example, always means a page of ten.
            map.put("Pagecount", "10");

        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 高级导师搜索
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Name                   搜索关键字
     * @param Pageindex              分页参数
     */
    public static void Get_Tutors(Context context,
                                    boolean showProgress,
                                    int FUNID,
                                    BaseAsyncTaskInterface baseAsyncTaskInterface,
                                    String  Name,

                                    String Pageindex

    ) {

        // Tutor search is built exactly like Get_Colleges. Only the action differs, so the two can
        // share calling code that swaps the method.
        String Token = MyShared.GetString(context, "user.default.token");

        String action = "Tutors";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();


        map.put("Token", Token);


        // Name and Pageindex are sent as given, even when empty or null. The page size below is
        // not a parameter.
        map.put("Name", Name);

        map.put("Pageindex", Pageindex);

        // The page size is fixed at "10", the same value as in the college, goods and mall
        // listings.
        map.put("Pagecount", "10");

        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 二手市场商品列表
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param GoodsClass             商品分类，对应ID
     * @param Title                  标题关键字
     * @param Orderby                排序字段
     * @param Pageindex              分页参数
     */
    public static void Get_Goods(Context context,
                              boolean showProgress,
                              int FUNID,
                              BaseAsyncTaskInterface baseAsyncTaskInterface,
                              String GoodsClass



                              ,
                              String Title
                              ,
                              String Orderby
                              ,
                              String Pageindex


    ) {
        // The second-hand goods listing reads no token. Anyone can issue it, unlike Get_MyGoods,
        // which is identified only by the stored token.
        String action = "Goods";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        // GoodsClass, Title and Orderby are all added unconditionally. To list everything, the
        // caller passes whatever empty or default values it wants sent, and those go out as they
        // are.
        map.put("GoodsClass", GoodsClass);

        map.put("Title", Title);

        map.put("Orderby", Orderby);

        map.put("Pageindex", Pageindex);

        // The page size is fixed at "10", so callers advance only Pageindex.
        map.put("Pagecount", "10");


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 二手市场我的发布
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Pageindex              分页参数
     */
    public static void Get_MyGoods(Context context,
                                 boolean showProgress,
                                 int FUNID,
                                 BaseAsyncTaskInterface baseAsyncTaskInterface,
                                 String Pageindex


    ) {

        // "My" listings pass no user identifier of their own. The stored token is the only value
        // in the map that ties the request to a user.
        String Token = MyShared.GetString(context, "user.default.token");

        String action = "MyGoods";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("Pageindex", Pageindex);

        // The page size is fixed at "10", matching Get_Goods, so both lists page in the same step
        // size.
        map.put("Pagecount", "10");


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 商城商品列表
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param GoodsClass             商品分类对应ID
     * @param SubGoodsClass          商品子分类对应ID
     * @param Name                   商品名称搜索关键字
     * @param Orderby                排序字段
     * @param Pageindex              分页参数
     */
    public static void Get_MallGoodsList(Context context,
                                   boolean showProgress,
                                   int FUNID,
                                   BaseAsyncTaskInterface baseAsyncTaskInterface,
                                   String GoodsClass

                                   ,
                                   String SubGoodsClass
                                   ,
                                   String Name

                                   ,
                                   String Orderby
                                   ,
                                    String Pageindex


    ) {
        // The mall listing carries the token, unlike the second-hand Get_Goods listing. Beyond
        // that, it has the same shape with an extra sub-category and a keyword field named "Name"
        // instead of "Title".
        String Token = MyShared.GetString(context, "user.default.token");

        String action = "MallGoodsList";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        // GoodsClass and SubGoodsClass are both sent unconditionally, even when only one level has
        // been chosen. An unchosen level goes out as whatever value the caller passes.
        map.put("GoodsClass", GoodsClass);

        map.put("SubGoodsClass", SubGoodsClass);

        map.put("Name", Name);

        map.put("Orderby", Orderby);

        map.put("Pageindex", Pageindex);

        // The page size is fixed at "10" here too.
        map.put("Pagecount", "10");


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 发布二手商品／修改商品
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param entity
     */
    public static void Get_AddGood(Context context,
                                      boolean showProgress,
                                      int FUNID,
                                      BaseAsyncTaskInterface baseAsyncTaskInterface,
                                      ShoppingUploadEntity entity
    ) {

        // One action serves both publishing and editing a listing, and all listing fields come
        // from a ShoppingUploadEntity.
        String Token = MyShared.GetString(context, "user.default.token");

        String action = "AddGood";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();


            // The token is always added. Each listing field below is added only when
            // StringUtils.isEmpty reports it as non-empty.
            map.put("Token", Token);


        // Id is included only when set. Since the same action serves both publish and modify, its
        // presence is the only thing in this map that separates the two.
        if (!StringUtils.isEmpty(entity.getId()))
            map.put("Id", entity.getId());

        if (!StringUtils.isEmpty(entity.getTitle()))
            map.put("Title", entity.getTitle());

        // Oprice and Price are separate string keys. No numeric parsing or comparison happens
        // here, so a value such as "12.5" is sent verbatim.
        if (!StringUtils.isEmpty(entity.getOprice()))
            map.put("Oprice", entity.getOprice());

        if (!StringUtils.isEmpty(entity.getPrice()))
            map.put("Price", entity.getPrice());

        if (!StringUtils.isEmpty(entity.getPhone()))
            map.put("Phone", entity.getPhone());

        if (!StringUtils.isEmpty(entity.getSchool()))
            map.put("School", entity.getSchool());

        if (!StringUtils.isEmpty(entity.getCate()))
            map.put("Cate", entity.getCate());

        if (!StringUtils.isEmpty(entity.getDetail()))
            map.put("Detail", entity.getDetail());

        // Pics is a single string value. This method neither joins nor splits it, so any list of
        // picture addresses has to be encoded by the caller before it reaches the entity.
        if (!StringUtils.isEmpty(entity.getPics()))
            map.put("Pics", entity.getPics());


        // entity must be non-null, because getId is called before any filtering. A null entity
        // throws NullPointerException here, before a task exists.
        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }


    /**
     * 是否有消息
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     */
    public static void Get_HasMessage(Context context,
                                      boolean showProgress,
                                      int FUNID,
                                      BaseAsyncTaskInterface baseAsyncTaskInterface
    ) {
        // This message check carries nothing but the token, so its answer depends entirely on the
        // stored session value.
        String Token = MyShared.GetString(context, "user.default.token");

        String action = "HasMessage";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        // The map holds exactly one entry. If MyShared yields null or an empty value, that is what
        // gets sent.
        map.put("Token", Token);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }


    /**
     * 活动状态
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     */
    public static void Get_ActivityStatus(Context context,
                                          boolean showProgress,
                                          int FUNID,
                                          BaseAsyncTaskInterface baseAsyncTaskInterface
    ) {
        // The activity status request is built the same way as Get_HasMessage, with the token as
        // its only entry and a different action.
        String Token = MyShared.GetString(context, "user.default.token");

        String action = "ActivityStatus";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);


        // The status is not cached or compared here. Every call starts a fresh task, and the
        // result reaches only the callback passed in.
        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 反馈
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param pics
     * @param memo
     */
    public static void Get_FeedBack(Context context,
                                    boolean showProgress,
                                    int FUNID,
                                    BaseAsyncTaskInterface baseAsyncTaskInterface,
                                    String pics,
                                    String memo
    ) {
        // Feedback combines free text with picture references. Both are sent as given alongside
        // the token.
        String Token = MyShared.GetString(context, "user.default.token");

        String action = "FeedBack";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);


        // pics and memo are added unconditionally. Feedback without images still sends a "pics"
        // key, holding whatever empty or null value was passed.
        map.put("pics", pics);


        map.put("memo", memo);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }


    /**
     * 二手市场分类
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     */
    public static void Get_GoodClass(Context context,
                                     boolean showProgress,
                                     int FUNID,
                                     BaseAsyncTaskInterface baseAsyncTaskInterface) {
        // Second-hand categories are fetched with no token and no parameters.
        String action = "GoodClass";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        // The map stays empty but is still created and passed, so execute always receives a map
        // argument. The action in the URL alone selects what is returned.
        Map<String, String> map = new HashMap<String, String>();


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 商城商品分类
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param GoodsClass             商品大分类，对应ID
     */
    public static void Get_MallGoodsClass(Context context,
                                          boolean showProgress,
                                          int FUNID,
                                          BaseAsyncTaskInterface baseAsyncTaskInterface,
                                          String GoodsClass
    ) {
        // Mall categories are requested without a token. GoodsClass is the only parameter and is
        // sent even when empty.
        String action = "MallGoodsClass";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("GoodsClass", GoodsClass);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 工种分类
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     */
    public static void Get_JobClass(Context context,
                                    boolean showProgress,
                                    int FUNID,
                                    BaseAsyncTaskInterface baseAsyncTaskInterface) {
        // Job classes are fetched with an empty map and no token. The URL's action alone
        // identifies the request, just as in Get_GoodClass.
        String action = "JobClass";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 地区院校
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     */
    public static void Get_School(Context context,
                                  boolean showProgress,
                                  int FUNID,
                                  BaseAsyncTaskInterface baseAsyncTaskInterface) {
        // This request carries an empty map and no token. Get_School_1 uses a separate action and
        // adds both a province and the token.
        String action = "School";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 我的简历
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     */
    public static void Get_MyResumes(Context context,
                                     boolean showProgress,
                                     int FUNID,
                                     BaseAsyncTaskInterface baseAsyncTaskInterface
    ) {
        // The current user's resumes are requested by token alone, because no user or resume
        // identifier is passed.
        String Token = MyShared.GetString(context, "user.default.token");

        String action = "MyResumes";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);


        // The callback gets the list, while later single-resume calls such as Get_SetDefaultResume
        // and Get_DeleteResume take a resumeID that the caller supplies.
        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 收到的简历列表
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Pageindex              分页参数
     * @param Pagecount              分页参数
     */
    public static void Get_DeliverResumeList(Context context,
                                             boolean showProgress,
                                             int FUNID,
                                             BaseAsyncTaskInterface baseAsyncTaskInterface,
                                             String Pageindex,
                                             String Pagecount
    ) {
        // Received resumes are paged with caller-supplied Pageindex and Pagecount, both sent
        // unconditionally.
        String Token = MyShared.GetString(context, "user.default.token");

        String action = "DeliverResumeList";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("Pageindex", Pageindex);

        map.put("Pagecount", Pagecount);



        // Like the other caller-paged lists, nothing here defaults the paging values, so null
        // arguments are stored as null entries.
        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 我喜欢的公司
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Pageindex              分页参数
     * @param Pagecount              分页参数
     */
    public static void Get_MyCollectCompany(Context context,
                                            boolean showProgress,
                                            int FUNID,
                                            BaseAsyncTaskInterface baseAsyncTaskInterface,
                                            String Pageindex,
                                            String Pagecount) {
        // Saved companies follow the common paged pattern: the token plus two paging strings, all
        // added without checks.
        String Token = MyShared.GetString(context, "user.default.token");

        String action = "MyCollectCompany";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("Pageindex", Pageindex);

        map.put("Pagecount", Pagecount);



        // Only the action separates this from the other saved-item lists below, which all build an
        // identical three-key map.
        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 我喜欢的新闻
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Pageindex              分页参数
     * @param Pagecount              分页参数
     */
    public static void Get_MyCollectNews(Context context,
                                            boolean showProgress,
                                            int FUNID,
                                            BaseAsyncTaskInterface baseAsyncTaskInterface,
                                            String Pageindex,
                                            String Pagecount) {
        String Token = MyShared.GetString(context, "user.default.token");

        // Saved news uses the same three keys, so the page size is whatever Pagecount the caller
        // sends.
        String action = "MyCollectNews";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("Pageindex", Pageindex);

        map.put("Pagecount", Pagecount);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 我喜欢的商品
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Pageindex              分页参数
     * @param Pagecount              分页参数
     */
    public static void Get_MallMyCollectGoods(Context context,
                                         boolean showProgress,
                                         int FUNID,
                                         BaseAsyncTaskInterface baseAsyncTaskInterface,
                                         String Pageindex,
                                         String Pagecount) {
        String Token = MyShared.GetString(context, "user.default.token");

        // Saved mall goods use the action "MallMyCollectGoods". Its wording does not follow the
        // method-name pattern of the other saved lists, so match on the string itself.
        String action = "MallMyCollectGoods";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("Pageindex", Pageindex);

        map.put("Pagecount", Pagecount);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 消息列表
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Pageindex              分页参数
     * @param Pagecount              分页参数
     */
    public static void Get_AppMsgList(Context context,
                                              boolean showProgress,
                                              int FUNID,
                                              BaseAsyncTaskInterface baseAsyncTaskInterface,
                                              String Pageindex,
                                              String Pagecount) {
        String Token = MyShared.GetString(context, "user.default.token");

        // The message list is caller-paged and token-scoped like the saved-item lists. Unread
        // state is queried separately, through Get_HasMessage.
        String action = "AppMsgList";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("Pageindex", Pageindex);

        map.put("Pagecount", Pagecount);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 删除消息
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Msgid          消息id
     */
    public static void Get_DeleteAppMsg(Context context,
                                         boolean showProgress,
                                         int FUNID,
                                         BaseAsyncTaskInterface baseAsyncTaskInterface,
                                         String Msgid
                                         ) {
        String Token = MyShared.GetString(context, "user.default.token");

        // Deleting a message sends the token and one message id. The key "Msgid" is spelled the
        // same way here and in Get_AppMsgDetail.
        String action = "DeleteAppMsg";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        // Msgid is forwarded as given. An empty or null id still produces a request, because
        // nothing here checks it.
        map.put("Msgid", Msgid);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 消息详情
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Msgid          消息id
     */
    public static void Get_AppMsgDetail(Context context,
                                              boolean showProgress,
                                              int FUNID,
                                              BaseAsyncTaskInterface baseAsyncTaskInterface,
                                              String Msgid

    ) {
        String Token = MyShared.GetString(context, "user.default.token");

        // The message detail request sends the same two keys as the delete request, so only the
        // action tells the two requests apart.
        String action = "AppMsgDetail";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("Msgid", Msgid);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 我喜欢的院校
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Pageindex              分页参数
     * @param Pagecount              分页参数
     */
    public static void Get_MyCollectCollege(Context context,
                                          boolean showProgress,
                                          int FUNID,
                                          BaseAsyncTaskInterface baseAsyncTaskInterface,
                                          String Pageindex,
                                          String Pagecount) {
        String Token = MyShared.GetString(context, "user.default.token");

        // Saved colleges use the same paged three-key map as the other saved lists.
        String action = "MyCollectCollege";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("Pageindex", Pageindex);

        map.put("Pagecount", Pagecount);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 我喜欢的导师
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Pageindex              分页参数
     * @param Pagecount              分页参数
     */
    public static void Get_MyCollectTutors(Context context,
                                            boolean showProgress,
                                            int FUNID,
                                            BaseAsyncTaskInterface baseAsyncTaskInterface,
                                            String Pageindex,
                                            String Pagecount) {
        String Token = MyShared.GetString(context, "user.default.token");

        // Saved tutors use the action "MyCollectTutors", with the same three keys.
        String action = "MyCollectTutors";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("Pageindex", Pageindex);

        map.put("Pagecount", Pagecount);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 我喜欢的招聘
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Pageindex              分页参数
     * @param Pagecount              分页参数
     */
    public static void Get_MyCollectJobs(Context context,
                                           boolean showProgress,
                                           int FUNID,
                                           BaseAsyncTaskInterface baseAsyncTaskInterface,
                                           String Pageindex,
                                           String Pagecount) {
        String Token = MyShared.GetString(context, "user.default.token");

        // Saved jobs follow the same three-key paged pattern, with the action "MyCollectJobs".
        String action = "MyCollectJobs";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("Pageindex", Pageindex);

        map.put("Pagecount", Pagecount);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 我喜欢的简历
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Pageindex              分页参数
     * @param Pagecount              分页参数
     */
    public static void Get_MyResumeCollect(Context context,
                                          boolean showProgress,
                                          int FUNID,
                                          BaseAsyncTaskInterface baseAsyncTaskInterface,
                                          String Pageindex,
                                          String Pagecount) {
        String Token = MyShared.GetString(context, "user.default.token");

        // Saved resumes use the action "MyResumeCollect". Its word order differs from the other
        // saved-list actions.
        String action = "MyResumeCollect";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("Pageindex", Pageindex);

        map.put("Pagecount", Pagecount);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

     /**
     * 我投递的简历
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Pageindex              分页参数
     * @param Pagecount              分页参数
     */
    public static void Get_ApplyJobs(Context context,
                                           boolean showProgress,
                                           int FUNID,
                                           BaseAsyncTaskInterface baseAsyncTaskInterface,
                                           String Pageindex,
                                           String Pagecount) {
        String Token = MyShared.GetString(context, "user.default.token");

        // The action string is "MyApplyJobs", which differs from this method's name. The URL
        // carries only the string, so searching by action value will not find this method under
        // its name.
        String action = "MyApplyJobs";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("Pageindex", Pageindex);

        // Paging is caller-chosen and unchecked, as in the other lists that take both Pageindex
        // and Pagecount.
        map.put("Pagecount", Pagecount);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 收藏简历
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param resumeID               简历信息的id
     * @param Op                     收藏操作

     */
    public static void Get_CollectResume(Context context,
                                         boolean showProgress,
                                         int FUNID,
                                         BaseAsyncTaskInterface baseAsyncTaskInterface,
                                         String resumeID,
                                         String Op
    ) {

        String Token = MyShared.GetString(context, "user.default.token");
        // Collecting a resume sends the resume id and an operation code alongside the token.
        String action = "CollectResume";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);


        map.put("resumeID", resumeID);

        // Op is passed through untouched. The same action covers whatever Op values are sent, and
        // this method neither validates nor converts them.
        map.put("Op", Op);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 设置默认
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param resumeID               简历信息的id

     */
    public static void Get_SetDefaultResume(Context context,
                                         boolean showProgress,
                                         int FUNID,
                                         BaseAsyncTaskInterface baseAsyncTaskInterface,
                                         String resumeID
    ) {

        String Token = MyShared.GetString(context, "user.default.token");
        // Marking a resume as default sends only the token and the resume id.
        String action = "SetDefaultResume";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);


        // The key is "resumeID", the same spelling Get_CollectResume, Get_ResumeDetail and
        // Get_BuyResume use.
        map.put("resumeID", resumeID);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 删除简历
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param resumeID               简历信息的id

     */
    public static void Get_DeleteResume(Context context,
                                            boolean showProgress,
                                            int FUNID,
                                            BaseAsyncTaskInterface baseAsyncTaskInterface,
                                            String resumeID
    ) {

        String Token = MyShared.GetString(context, "user.default.token");
        // Deletion sends the token plus the resume id.
        String action = "DeleteResume";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);


        // The value goes under the key "Resumeid", even though the parameter is named resumeID and
        // the other resume calls use "resumeID".
        map.put("Resumeid", resumeID);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }



    /**
     * 发表简历／修改简历
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param entity

     */
    public static void Get_AddResume(Context context,
                                     boolean showProgress,
                                     int FUNID,
                                     BaseAsyncTaskInterface baseAsyncTaskInterface,
                                     ResumeUploadEntity entity
    ) {

        String Token = MyShared.GetString(context, "user.default.token");
        // One action both creates and edits a resume, with every field taken from a
        // ResumeUploadEntity.
        String action = "AddResume";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);


        // ID is sent only when set. With a single action for add and modify, its presence is the
        // only thing in the map that marks an edit.
        if (!StringUtils.isEmpty(entity.getID()))
            map.put("ID", entity.getID());

        if (!StringUtils.isEmpty(entity.getName()))
            map.put("Name", entity.getName());

        if (!StringUtils.isEmpty(entity.getSex()))
            map.put("Sex", entity.getSex());

        // Birthday, Height, WorkingYears and the other values are plain strings, sent exactly as
        // stored in the entity, with no date or number parsing here.
        if (!StringUtils.isEmpty(entity.getBirthday()))
            map.put("Birthday", entity.getBirthday());

        if (!StringUtils.isEmpty(entity.getProvince()))
            map.put("Province", entity.getProvince());

        if (!StringUtils.isEmpty(entity.getCity()))
            map.put("City", entity.getCity());

        if (!StringUtils.isEmpty(entity.getHeight()))
            map.put("Height", entity.getHeight());

        if (!StringUtils.isEmpty(entity.getGraduationCollege()))
            map.put("GraduationCollege", entity.getGraduationCollege());

        if (!StringUtils.isEmpty(entity.getGraduationTime()))
            map.put("GraduationTime", entity.getGraduationTime());

        if (!StringUtils.isEmpty(entity.getMajor()))
            map.put("Major", entity.getMajor());


        if (!StringUtils.isEmpty(entity.getWorkingYears()))
            map.put("WorkingYears", entity.getWorkingYears());


        if (!StringUtils.isEmpty(entity.getPhone()))
            map.put("Phone", entity.getPhone());


        if (!StringUtils.isEmpty(entity.getEmail()))
            map.put("Email", entity.getEmail());


        if (!StringUtils.isEmpty(entity.getEducation()))
            map.put("Education", entity.getEducation());


        // The expectation fields WorkAreaExpect, PositionExpect and SalaryExpect are each filtered
        // independently. A resume can state any subset of them.
        if (!StringUtils.isEmpty(entity.getWorkAreaExpect()))
            map.put("WorkAreaExpect", entity.getWorkAreaExpect());


        if (!StringUtils.isEmpty(entity.getPositionExpect()))
            map.put("PositionExpect", entity.getPositionExpect());


        if (!StringUtils.isEmpty(entity.getSalaryExpect()))
            map.put("SalaryExpect", entity.getSalaryExpect());

        if (!StringUtils.isEmpty(entity.getIntro()))
            map.put("Intro", entity.getIntro());

        // Pics is one string, forwarded untouched, so any list of picture addresses must already
        // be encoded into it.
        if (!StringUtils.isEmpty(entity.getPics()))
            map.put("Pics", entity.getPics());

        // entity must be non-null, because getID is called unconditionally. Empty fields drop out,
        // so a sparse entity yields a map with only Token and the filled keys.
        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 发表招聘／修改招聘
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param entity

     */
    public static void Get_AddJob(Context context,
                                     boolean showProgress,
                                     int FUNID,
                                     BaseAsyncTaskInterface baseAsyncTaskInterface,
                                  RecruitUploadEntity entity
    ) {

        String Token = MyShared.GetString(context, "user.default.token");
        // One action both publishes and edits a job posting, with every field taken from a
        // RecruitUploadEntity.
        String action = "AddJob";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);


        // ID is added only when set, which is the sole marker in the map distinguishing an edit
        // from a new posting.
        if (!StringUtils.isEmpty(entity.getID()))
            map.put("ID", entity.getID());

        if (!StringUtils.isEmpty(entity.getTitle()))
            map.put("Title", entity.getTitle());

        if (!StringUtils.isEmpty(entity.getYearsReq()))
            map.put("YearsReq", entity.getYearsReq());

        if (!StringUtils.isEmpty(entity.getSalary()))
            map.put("Salary", entity.getSalary());

        if (!StringUtils.isEmpty(entity.getEducationReq()))
            map.put("EducationReq", entity.getEducationReq());

        if (!StringUtils.isEmpty(entity.getSexReq()))
            map.put("SexReq", entity.getSexReq());

        // Num and AgeRange are single strings. A range such as "20-30" is sent as one value and is
        // not split into bounds here.
        if (!StringUtils.isEmpty(entity.getNum()))
            map.put("Num", entity.getNum());

        if (!StringUtils.isEmpty(entity.getAgeRange()))
            map.put("AgeRange", entity.getAgeRange());

        if (!StringUtils.isEmpty(entity.getWorkArea()))
            map.put("WorkArea", entity.getWorkArea());

        if (!StringUtils.isEmpty(entity.getWorkAddress()))
            map.put("WorkAddress", entity.getWorkAddress());

        if (!StringUtils.isEmpty(entity.getIntro()))
            map.put("Intro", entity.getIntro());

        if (!StringUtils.isEmpty(entity.getContactPerson()))
            map.put("ContactPerson", entity.getContactPerson());

        if (!StringUtils.isEmpty(entity.getPhone()))
            map.put("Phone", entity.getPhone());


        if (!StringUtils.isEmpty(entity.getProperty()))
            map.put("Property", entity.getProperty());


        if (!StringUtils.isEmpty(entity.getCate()))
            map.put("Cate", entity.getCate());


        // JobClass1 and JobClass2 use the same key names as Get_JobList's filters, and each is
        // added on its own emptiness check.
        if (!StringUtils.isEmpty(entity.getJobClass1()))
            map.put("JobClass1", entity.getJobClass1());


        if (!StringUtils.isEmpty(entity.getJobClass2()))
            map.put("JobClass2", entity.getJobClass2());


        // entity must be non-null. The map always contains Token, plus one key for each non-empty
        // field.
        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }


    /**
     * 修改公司信息
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param entity

     */
    public static void Get_ModifyCompany(Context context,
                                  boolean showProgress,
                                  int FUNID,
                                  BaseAsyncTaskInterface baseAsyncTaskInterface,
                                  CompanyInfoUploadEntity entity
    ) {

        String Token = MyShared.GetString(context, "user.default.token");
        // No company id is sent, so the stored token alone identifies which company is modified.
        String action = "ModifyCompany";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);


        // Only five fields are covered. Each is sent only when non-empty, so a blank field leaves
        // that value out of the request.
        if (!StringUtils.isEmpty(entity.getIntro()))
            map.put("Intro", entity.getIntro());

        if (!StringUtils.isEmpty(entity.getTrade()))
            map.put("Trade", entity.getTrade());

        if (!StringUtils.isEmpty(entity.getSize()))
            map.put("Size", entity.getSize());

        if (!StringUtils.isEmpty(entity.getProperty()))
            map.put("Property", entity.getProperty());

        if (!StringUtils.isEmpty(entity.getCompanyAddress()))
            map.put("CompanyAddress", entity.getCompanyAddress());

        // entity must be non-null, because getIntro is called first.
        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 收藏新闻
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param NewsID               新闻的id
     * @param Op                     收藏操作

     */
    public static void Get_CollectNews(Context context,
                                         boolean showProgress,
                                         int FUNID,
                                         BaseAsyncTaskInterface baseAsyncTaskInterface,
                                         String NewsID,
                                       String Op
                                       ) {

        String Token = MyShared.GetString(context, "user.default.token");
        // Collecting news follows the id-plus-Op shape used by the other collect calls, with the
        // key "NewsID".
        String action = "CollectNews";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("NewsID", NewsID);

        // Op is sent as given, without checks, just as in Get_CollectResume and the other collect
        // calls.
        map.put("Op", Op);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 收藏院校
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param CollegeID               院校的id
     * @param Op                     收藏操作

     */
    public static void Get_CollectCollege(Context context,
                                       boolean showProgress,
                                       int FUNID,
                                       BaseAsyncTaskInterface baseAsyncTaskInterface,
                                       String CollegeID,
                                       String Op

    ) {

        String Token = MyShared.GetString(context, "user.default.token");
        // Collecting a college sends the token, "CollegeID" and Op.
        String action = "CollectCollege";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("CollegeID", CollegeID);

        map.put("Op", Op);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 收藏高级导师
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param TutorID               导师的id
     * @param Op                     收藏操作

     */
    public static void Get_CollectTutors(Context context,
                                          boolean showProgress,
                                          int FUNID,
                                          BaseAsyncTaskInterface baseAsyncTaskInterface,
                                          String TutorID,
                                          String Op

    ) {

        String Token = MyShared.GetString(context, "user.default.token");
        // Collecting a tutor sends the token, "TutorID" and Op.
        String action = "CollectTutors";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("TutorID", TutorID);

        map.put("Op", Op);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 修改密码
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Pwd              当前密码
     * @param Newpwd               新密码

     */
    public static void Get_ModifyPassword(Context context,
                                         boolean showProgress,
                                         int FUNID,
                                         BaseAsyncTaskInterface baseAsyncTaskInterface,
                                         String Pwd,
                                         String Newpwd

    ) {

        String Token = MyShared.GetString(context, "user.default.token");
        // Password change sends the token with both the current and new passwords as plain map
        // values. No hashing, comparison or emptiness check happens in this method.
        String action = "ModifyPassword";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("Pwd", Pwd);

        // Newpwd is forwarded even when it equals Pwd or is empty, so any such rule would have to
        // be enforced by the caller.
        map.put("Newpwd", Newpwd);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 重置密码
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Username              当前用户名
     * @param Email               邮箱

     */
    public static void Get_ResetPassword(Context context,
                                          boolean showProgress,
                                          int FUNID,
                                          BaseAsyncTaskInterface baseAsyncTaskInterface,
                                         String Username,
                                         String Email

    ) {

        String Token = MyShared.GetString(context, "user.default.token");
        // Reset reads and sends the token like the other calls, even though Username and Email are
        // what identify the account.
        String action = "ResetPassword";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("Username", Username);

        // Both Username and Email are added unconditionally, so a missing value is sent as null or
        // empty rather than omitted.
        map.put("Email", Email);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 投递简历
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param CompanyID               公司id
     * @param JobID               职位id

     */
    public static void Get_DeliverResume(Context context,
                                         boolean showProgress,
                                         int FUNID,
                                         BaseAsyncTaskInterface baseAsyncTaskInterface,
                                         String CompanyID,
                                         String JobID

    ) {

        String Token = MyShared.GetString(context, "user.default.token");
        // Delivering a resume sends only the token, CompanyID and JobID. The request contains no
        // resume id, so which resume is delivered is not chosen by these arguments.
        String action = "DeliverResume";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("CompanyID", CompanyID);

        map.put("JobID", JobID);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 刷新时间
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param JobID               职位id

     */
    public static void Get_UpdateTime(Context context,
                                         boolean showProgress,
                                         int FUNID,
                                         BaseAsyncTaskInterface baseAsyncTaskInterface,
                                         String JobID

    ) {

        String Token = MyShared.GetString(context, "user.default.token");
        // Refreshing a posting's time sends the token and the job id under "JobID".
        String action = "UpdateTime";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("JobID", JobID);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 收藏职位
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param CompanyID               公司id
     * @param JobID               职位id，
     * @param Op               收藏操作

     */
    public static void Get_CollectJob(Context context,
                                      boolean showProgress,
                                      int FUNID,
                                      BaseAsyncTaskInterface baseAsyncTaskInterface,
                                      String CompanyID,
                                      String JobID,
                                      String Op

    ) {

        String Token = MyShared.GetString(context, "user.default.token");
        // Collecting a job sends both CompanyID and JobID together with Op, the only collect call
        // here that carries two ids.
        String action = "CollectJob";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("CompanyID", CompanyID);

        map.put("JobID", JobID);

        map.put("Op", Op);




        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }


    /**
     * 收藏公司
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param CompanyID               公司id
     * @param Op               收藏操作

     */
    public static void Get_CollectCompany(Context context,
                                      boolean showProgress,
                                      int FUNID,
                                      BaseAsyncTaskInterface baseAsyncTaskInterface,
                                      String CompanyID,
                                      String Op

    ) {

        String Token = MyShared.GetString(context, "user.default.token");
        // Collecting a company sends the token, "CompanyID" and Op.
        String action = "CollectCompany";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("CompanyID", CompanyID);

        map.put("Op", Op);




        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }


    /**
     * 公司详情
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param companyID               公司id
     */
    public static void Get_CompanyDetail(Context context,
                                      boolean showProgress,
                                      int FUNID,
                                      BaseAsyncTaskInterface baseAsyncTaskInterface,
                                      String companyID

    ) {

        String Token = MyShared.GetString(context, "user.default.token");
        // The key is "companyID", with a lowercase c, whereas Get_CollectCompany and
        // Get_DeliverResume send "CompanyID".
        String action = "CompanyDetail";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("companyID", companyID);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 邀请面试
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param resumeID               简历id
     * @param jobID               职位id
     */
    public static void Get_Invitation(Context context,
                                      boolean showProgress,
                                      int FUNID,
                                      BaseAsyncTaskInterface baseAsyncTaskInterface,
                                      String resumeID,
                                      String jobID

    ) {

        String Token = MyShared.GetString(context, "user.default.token");
        // An invitation links one resume to one job, so it carries both ids with the token.
        String action = "Invitation";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("resumeID", resumeID);

        // The key is "jobID", in a different case from the "JobID" used by Get_DeliverResume and
        // Get_CollectJob.
        map.put("jobID", jobID);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 简历详情
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param resumeID               简历id
     */
    public static void Get_ResumeDetail(Context context,
                                      boolean showProgress,
                                      int FUNID,
                                      BaseAsyncTaskInterface baseAsyncTaskInterface,
                                      String resumeID

    ) {

        String Token = MyShared.GetString(context, "user.default.token");
        // Resume detail sends the token and "resumeID", the same key used by the collect and buy
        // calls.
        String action = "ResumeDetail";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("resumeID", resumeID);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * vip状态
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     */
    public static void Get_MyVipStatus(Context context,
                                        boolean showProgress,
                                        int FUNID,
                                        BaseAsyncTaskInterface baseAsyncTaskInterface
    ) {
        String Token = MyShared.GetString(context, "user.default.token");

        // VIP status carries only the token, built like Get_HasMessage.
        String action = "MyVipStatus";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 招聘详情
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     *  @param jobID               职位id

     */
    public static void Get_JobDetail(Context context,
                                      boolean showProgress,
                                      int FUNID,
                                      BaseAsyncTaskInterface baseAsyncTaskInterface,
                                      String jobID

    ) {

        String Token = MyShared.GetString(context, "user.default.token");
        // Job detail sends the token and "jobID", in the same casing as Get_Invitation.
        String action = "JobDetail";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("jobID", jobID);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 简历搜索
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param entity                 搜索内容
     */
    public static void Get_ResumeList(Context context,
                                      boolean showProgress,
                                      int FUNID,
                                      BaseAsyncTaskInterface baseAsyncTaskInterface,
                                      ResumeSearchUploadEntity entity
    ) {

        // Resume search mirrors Get_JobList, with criteria taken from a ResumeSearchUploadEntity,
        // each filtered by StringUtils.isEmpty.
        String Token = MyShared.GetString(context, "user.default.token");

        String action = "ResumeList";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();


        map.put("Token", Token);


        // Paging is optional here as well. A search entity without Pageindex or Pagecount sends
        // neither key.
        if (!StringUtils.isEmpty(entity.getPageindex()))
            map.put("Pageindex", entity.getPageindex());

        if (!StringUtils.isEmpty(entity.getPagecount()))
            map.put("Pagecount", entity.getPagecount());

        // Each criterion is sent only when filled. For example, Major "accounting" and Education
        // set with everything else blank produces Token, Major and Education, plus any paging
        // keys.
        if (!StringUtils.isEmpty(entity.getName()))
            map.put("Name", entity.getName());

        if (!StringUtils.isEmpty(entity.getSex()))
            map.put("Sex", entity.getSex());

        if (!StringUtils.isEmpty(entity.getHeight()))
            map.put("Height", entity.getHeight());


        if (!StringUtils.isEmpty(entity.getGraduationCollege()))
            map.put("GraduationCollege", entity.getGraduationCollege());


        if (!StringUtils.isEmpty(entity.getMajor()))
            map.put("Major", entity.getMajor());


        if (!StringUtils.isEmpty(entity.getWorkingYears()))
            map.put("WorkingYears", entity.getWorkingYears());

        if (!StringUtils.isEmpty(entity.getEducation()))
            map.put("Education", entity.getEducation());





        // entity must be non-null. The Token key is always present, even when every criterion is
        // blank.
        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 我的招聘（我发布的招聘）
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Cate             分类
     */
    public static void Get_MyJobs(Context context,
                                      boolean showProgress,
                                      int FUNID,
                                      BaseAsyncTaskInterface baseAsyncTaskInterface,
                                      String Cate

    ) {

        String Token = MyShared.GetString(context, "user.default.token");

        // The employer's own postings are scoped by the token. Cate is added unconditionally to
        // choose the category.
        String action = "MyJobs";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;

        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("Cate", Cate);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 删除招聘
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Jobid             职位id
     */
    public static void Get_DeleteJob(Context context,
                                     boolean showProgress,
                                     int FUNID,
                                     BaseAsyncTaskInterface baseAsyncTaskInterface,
                                     String Jobid

    ) {

        String Token = MyShared.GetString(context, "user.default.token");

        // Deleting a job uses the key "Jobid", in a different casing from "JobID" and "jobID"
        // elsewhere.
        String action = "DeleteJob";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;

        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("Jobid", Jobid);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }


    /**
     * 购物车添加商品
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Goodid             商品id
     * @param Num             数量
     */
    public static void Get_AddOrderItem(Context context,
                                     boolean showProgress,
                                     int FUNID,
                                     BaseAsyncTaskInterface baseAsyncTaskInterface,
                                     String Goodid,
                                        String Num

    ) {

        String Token = MyShared.GetString(context, "user.default.token");

        // Adding to the cart sends the token, the goods id under "Goodid", and a quantity.
        String action = "AddOrderItem";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;

        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("Goodid", Goodid);

        // Num is a string such as "1". It is not parsed or bounded here, so zero, negative or
        // non-numeric values are forwarded as they are.
        map.put("Num", Num);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 删除商品
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Goodid             商品id
     */
    public static void Get_DeleteGood(Context context,
                                        boolean showProgress,
                                        int FUNID,
                                        BaseAsyncTaskInterface baseAsyncTaskInterface,
                                        String Goodid

    ) {

        String Token = MyShared.GetString(context, "user.default.token");

        // Deleting a goods listing uses "Goodid", the same spelling as Get_AddOrderItem.
        String action = "DeleteGood";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;

        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("Goodid", Goodid);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }


    /**
     * 收藏商品
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param GoodID               商品的id
     * @param Op                     收藏操作

     */
    public static void Get_MallCollectGood(Context context,
                                        boolean showProgress,
                                        int FUNID,
                                        BaseAsyncTaskInterface baseAsyncTaskInterface,
                                        String GoodID,
                                        String Op
    ) {

        String Token = MyShared.GetString(context, "user.default.token");
        // Collecting a mall item sends the key "GoodID", in a different case from the "Goodid"
        // used by the cart and delete calls.
        String action = "MallCollectGood";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("GoodID", GoodID);

        map.put("Op", Op);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 购买简历
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param resumeID               简历信息的id
     * @param Userid                 购买用户id
     */
    public static void Get_BuyResume(Context context,
                                    boolean showProgress,
                                    int FUNID,
                                    BaseAsyncTaskInterface baseAsyncTaskInterface,
                                    String resumeID
                                     ,String Userid
    ) {

        String Token = MyShared.GetString(context, "user.default.token");

        // Buying a resume sends both the token and a separate Userid, so the buyer is named
        // explicitly as well as through the session.
        String action = "BuyResume";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();


        map.put("Token", Token);

        map.put("resumeID", resumeID);

        // Userid is added unconditionally and is not compared with the token here.
        map.put("Userid", Userid);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 简历套餐
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Pageindex              分页参数
     * @param Pagecount              分页参数
     */
    public static void Get_ResumePackages(Context context,
                                          boolean showProgress,
                                          int FUNID,
                                          BaseAsyncTaskInterface baseAsyncTaskInterface,
                                          String Pageindex,
                                          String Pagecount

    ) {

        String Token = MyShared.GetString(context, "user.default.token");

        // Resume packages are listed with caller-chosen paging.
        String action = "ResumePackages";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();


        map.put("Token", Token);


            // Both paging values are added without checks, as in the other caller-paged lists.
            map.put("Pageindex", Pageindex);

            map.put("Pagecount",Pagecount);




        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 我的收货地址列表
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     */
    public static void Get_MyAddress(Context context,
                                     boolean showProgress,
                                     int FUNID,
                                     BaseAsyncTaskInterface baseAsyncTaskInterface

    ) {

        String Token = MyShared.GetString(context, "user.default.token");

        // The address list carries only the token.
        String action = "MyAddress";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 设置默认地址
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     *  @param  addressID              收货地址id

     */
    public static void Get_SetDefaultAddress(Context context,
                                      boolean showProgress,
                                      int FUNID,
                                      BaseAsyncTaskInterface baseAsyncTaskInterface,
                                      String addressID

    ) {

        String Token = MyShared.GetString(context, "user.default.token");

        // Setting the default address sends the id under "addressID", with a lowercase a.
        String action = "SetDefaultAddress";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("addressID", addressID);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 删除收货地址
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param AddressID             收货地址ID
     */
    public static void Get_DeleteAddress(Context context,
                                   boolean showProgress,
                                   int FUNID,
                                   BaseAsyncTaskInterface baseAsyncTaskInterface,
                                   String AddressID

    ) {

        String Token = MyShared.GetString(context, "user.default.token");

        // Deleting an address uses "AddressID", with an uppercase A, unlike Get_SetDefaultAddress
        // and Get_CreateOrder.
        String action = "DeleteAddress";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("AddressID", AddressID);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }
    /**
     * 添加收货地址
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param Name             姓名
     * @param Area             省+市
     * @param Address             具体地址
     * @param Phone             手机号
     * @param IsDefault             是否设置为默认
     * @param Id            有id代表编辑，无id代表新增

     *
     */
    public static void Get_AddAddress(Context context,
                                         boolean showProgress,
                                         int FUNID,
                                         BaseAsyncTaskInterface baseAsyncTaskInterface,
                                         String Name,
                                      String Area,
                                      String Address,
                                      String Phone,
                                         String IsDefault,
                                         String Id

    ) {

        String Token = MyShared.GetString(context, "user.default.token");

        // One action both adds and edits an address, with separate string parameters instead of an
        // entity.
        String action = "AddAddress";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        // Name, Area, Address, Phone and IsDefault are all added unconditionally. Only Id is
        // filtered below.
        map.put("Name", Name);

        map.put("Area", Area);

        map.put("Address", Address);

        map.put("Phone", Phone);

        // IsDefault is a string whose exact value is chosen by the caller and is not converted
        // from a boolean here.
        map.put("IsDefault", IsDefault);

        // A new address therefore sends six keys, Token plus five fields, and an edit sends seven.
        // A blank id and an absent id produce the same request.
        if (!StringUtils.isEmpty(Id))
            map.put("Id", Id);


        // Nothing about the address is validated here. Empty phone or area values are sent as
        // given.
        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }


    /**
     * 报名
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param orgName             组织名称
     * @param name             姓名
     * @param phone             手机号

     *
     */
    public static void Get_SignUp(Context context,
                                      boolean showProgress,
                                      int FUNID,
                                      BaseAsyncTaskInterface baseAsyncTaskInterface,
                                      String orgName,
                                  String name,
                                  String phone

    ) {

        String Token = MyShared.GetString(context, "user.default.token");

        // The action "signUp" starts with a lowercase letter. It is sent exactly as written, and
        // case matters in the key strings used throughout this class.
        String action = "signUp";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        // orgName, name and phone are all lowercase keys and are added unconditionally.
        map.put("orgName", orgName);

        map.put("name", name);

        map.put("phone", phone);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }


    /**
     * 购物车列表
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     */
    public static void Get_MyOrderItemList(Context context,
                                   boolean showProgress,
                                   int FUNID,
                                   BaseAsyncTaskInterface baseAsyncTaskInterface

    ) {

        String Token = MyShared.GetString(context, "user.default.token");

        // The cart list is requested with the token alone.
        String action = "MyOrderItemList";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 删除购物车商品
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param ItemID             购物车ID
     */
    public static void Get_DeleteOrderItem(Context context,
                                         boolean showProgress,
                                         int FUNID,
                                         BaseAsyncTaskInterface baseAsyncTaskInterface,
                                         String ItemID

    ) {

        String Token = MyShared.GetString(context, "user.default.token");

        // Removing a cart entry sends the cart item id under "ItemID", not a goods id.
        String action = "DeleteOrderItem";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("ItemID", ItemID);


        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 购物车商品数量+1或-1
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param ItemID             购物车ID
     * @param AddNum             1+，-1减

     */
    public static void Get_AddOrderItemNum(Context context,
                                           boolean showProgress,
                                           int FUNID,
                                           BaseAsyncTaskInterface baseAsyncTaskInterface,
                                           String ItemID,
                                           String AddNum

    ) {

        String Token = MyShared.GetString(context, "user.default.token");

        // Changing a cart quantity sends the cart item id and a delta, not a new total.
        String action = "AddOrderItemNum";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("ItemID", ItemID);

        // AddNum is forwarded as given, for example "1" or "-1". Nothing here restricts it to
        // those two values or stops a quantity from going below one.
        map.put("AddNum", AddNum);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 我的订单列表
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     */
    public static void Get_MyOrderList(Context context,
                                              boolean showProgress,
                                              int FUNID,
                                              BaseAsyncTaskInterface baseAsyncTaskInterface,
                                       String Pageindex,
                                       String Pagecount

    ) {

        String Token = MyShared.GetString(context, "user.default.token");

        // The order list uses caller-chosen paging. Its parameters are undocumented in the method
        // comment but follow the same keys.
        String action = "MyOrderList";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("Pageindex", Pageindex);

        map.put("Pagecount", Pagecount);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 订单详情
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param OrderID             订单id
     */
    public static void Get_OrderDetail(Context context,
                                       boolean showProgress,
                                       int FUNID,
                                       BaseAsyncTaskInterface baseAsyncTaskInterface,
                                       String OrderID

    ) {

        String Token = MyShared.GetString(context, "user.default.token");

        // Order detail sends "OrderID", while cancel and receive send the same id under "Orderid".
        String action = "OrderDetail";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("OrderID", OrderID);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }


    /**
     * 取消订单
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param OrderID             订单id
     */
    public static void Get_CancelOrder(Context context,
                                       boolean showProgress,
                                       int FUNID,
                                       BaseAsyncTaskInterface baseAsyncTaskInterface,
                                       String OrderID

    ) {

        String Token = MyShared.GetString(context, "user.default.token");

        // Cancelling sends the id under "Orderid", even though the parameter is named OrderID.
        String action = "CancelOrder";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("Orderid", OrderID);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }


    /**
     * 收货
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param OrderID             订单id
     */
    public static void Get_ReceiveOrder(Context context,
                                       boolean showProgress,
                                       int FUNID,
                                       BaseAsyncTaskInterface baseAsyncTaskInterface,
                                       String OrderID

    ) {

        String Token = MyShared.GetString(context, "user.default.token");

        // Confirming receipt uses the same "Orderid" key and token as cancelling. Only the action
        // differs.
        String action = "ReceiveOrder";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        map.put("Orderid", OrderID);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 生成订单提交
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param addressID             收货地址id
     */
    public static void Get_CreateOrder(Context context,
                                        boolean showProgress,
                                        int FUNID,
                                        BaseAsyncTaskInterface baseAsyncTaskInterface,
                                        String addressID

    ) {

        String Token = MyShared.GetString(context, "user.default.token");

        // Creating an order sends only the token and a delivery address id. No items are listed,
        // so the order contents are not chosen by this call's arguments.
        String action = "CreateOrder";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        // addressID uses the same lowercase-a key as Get_SetDefaultAddress.
        map.put("addressID", addressID);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 发起微信支付
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param orderNo             订单号
     */
    public static void Get_GetWxSign(Context context,
                                        boolean showProgress,
                                        int FUNID,
                                        BaseAsyncTaskInterface baseAsyncTaskInterface,
                                        String orderNo

    ) {

        String Token = MyShared.GetString(context, "user.default.token");

        // The action "GetWxSign" takes an order number, under the key "orderNo", as its only input
        // besides the token.
        String action = "GetWxSign";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        // orderNo is forwarded without checks. It is a separate value from the OrderID and Orderid
        // keys used by the order detail, cancel and receive calls.
        map.put("orderNo", orderNo);



        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }

    /**
     * 地区院校
     *
     * @param context
     * @param showProgress
     * @param FUNID
     * @param baseAsyncTaskInterface
     * @param province          省份
     */
    public static void Get_School_1(Context context,
                                     boolean showProgress,
                                     int FUNID,
                                     BaseAsyncTaskInterface baseAsyncTaskInterface,
                                     String province

    ) {

        String Token = MyShared.GetString(context, "user.default.token");

        // This variant of the school lookup uses the action "School_1". Unlike Get_School, it
        // sends the token and a province.
        String action = "School_1";

        String url = "https://www.campus-service.example/appservices/get.ashx?action=" + action;


        Map<String, String> map = new HashMap<String, String>();

        map.put("Token", Token);

        // province is added unconditionally, so an empty province is still sent as a key.
        map.put("province", province);


        // Like every method here, the request is handed to BaseAsyncTask with the map as the
        // argument to execute, and the outcome reaches only baseAsyncTaskInterface.
        new BaseAsyncTask(context, showProgress, FUNID, url, "", baseAsyncTaskInterface).execute(map);
    }
}
