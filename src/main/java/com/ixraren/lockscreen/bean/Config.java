/*
 * Builds a Config from the server's JSON config object. Strings and the download percentage fall
 * back to "" and 0. Each list field is always a non-null list, empty when its array is absent. The
 * level map is turned into a list sorted by threshold. Uses the key names from STRING.
 */
package com.ixraren.lockscreen.bean;

import static com.ixraren.lockscreen.constant.STRING.*;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Config.java
 * 服务端config
 */
public class Config implements Serializable {

    private static final long serialVersionUID = 1367227958437916684L;
    public ArrayList<String> homeImgBgHintList;
    public ArrayList<String> homeImgBgList;
    public ArrayList<String> xuebaLockHintList;
    /**
     * One entry per element of the whitelist array, each holding a name and a package name.
     */
    public ArrayList<XuebaLockWhite> xuebaLockWhitelist;
    /**
     * Sorted ascending by min once parsing ends.
     */
    public ArrayList<XuebaLevel> xuebaLockLevelList;

    public String xuetuanTipText;       //学团的提示内容
    public String xuetuanTipTitle;      //学团的提示标题
    public String xuetuanDownloadUrl;   //学团的下载地址
    public int xuetuanDownloadPercentage;   //学团下载的百分比

    //about
    public About about;

    public static class About {
        public String content;
        public String author;

        /**
         * Keys that are absent read as empty strings, so an empty object gives an About with ""
         * for both fields.
         */
        public static About parseAbout(JSONObject obj) {
            About about = new About();
            about.content = obj.optString(CONTENT);
            about.author = obj.optString(AUTHOR);
            return about;
        }
    }

    public static class XuebaLockWhite {
        public String name;
        public String packageName;

        public static XuebaLockWhite parseXuebaLockWhite(JSONObject obj) {
            XuebaLockWhite xuebaLockWhite = new XuebaLockWhite();
            xuebaLockWhite.name = obj.optString(NAME);
            xuebaLockWhite.packageName = obj.optString(PACKAGE);
            return xuebaLockWhite;
        }
    }

    public static class XuebaLevel {
        public int min;//最小
        public String name;//等级名称
        public double percentage;//百分比

        /**
         * Each key of the object is parsed as an integer and used as that level's min, and its
         * value object supplies the name and a percentage that defaults to 0. A key that is not an
         * integer throws NumberFormatException. For keys "60" and "0", the result is sorted as min
         * 0, then min 60.
         */
        public static ArrayList<XuebaLevel> parseXuebaLevel(JSONObject obj) {
            ArrayList<XuebaLevel> levels = new ArrayList<XuebaLevel>();
            Iterator<?> it = obj.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                XuebaLevel level = new XuebaLevel();
                level.min = Integer.parseInt(key);
                JSONObject levelObj = obj.optJSONObject(key);
                level.percentage = levelObj.optDouble(PERCENTAGE, 0);
                level.name = levelObj.optString(NAME);
                levels.add(level);
            }
            sort(levels);
            return levels;
        }
    }

    public static Config parseConfig(JSONObject obj) throws JSONException {
        Config config = new Config();
        config.xuetuanTipText = obj.optString(PUSH_XUETUAN_TIP_TEXT, "");
        config.xuetuanTipTitle = obj.optString(PUSH_XUETUAN_TIP_TITLE, "");
        config.xuetuanDownloadUrl = obj.optString(PUSH_XUETUAN_DOWNLOAD_URL, "");
        // The download percentage is 0 when the key is absent.
        config.xuetuanDownloadPercentage = obj.optInt(PUSH_XUETUAN_DOWNLOAD_PERCENTAGE, 0);

        // A missing about or level section parses as an empty one.
        config.about = About.parseAbout(obj.optJSONObject(ABOUT) != null ? obj.optJSONObject(ABOUT) : new JSONObject());

        config.homeImgBgList = new ArrayList<String>();
        JSONArray homeBgImgs = obj.optJSONArray(HOME_IMG_BG);
        // The null check sits in the loop condition, so an absent array runs no passes and leaves
        // the list empty.
        for (int i = 0; homeBgImgs != null && i < (homeBgImgs.length()); i++) {
            // Elements are cast to String, so any other element type throws ClassCastException.
            config.homeImgBgList.add((String) homeBgImgs.get(i));
        }

        config.homeImgBgHintList = new ArrayList<String>();
        JSONArray homeBgHintImgs = obj.optJSONArray(HOME_IMG_BG_HINT);
        for (int i = 0; homeBgHintImgs != null && i < (homeBgHintImgs.length()); i++) {
            config.homeImgBgHintList.add((String) homeBgHintImgs.get(i));
        }

        config.xuebaLockHintList = new ArrayList<String>();
        JSONArray xuebaLockHint = obj.optJSONArray(XUEBA_LOCK_HINT);
        for (int i = 0; xuebaLockHint != null && i < (xuebaLockHint.length()); i++) {
            config.xuebaLockHintList.add((String) xuebaLockHint.get(i));
        }

        config.xuebaLockWhitelist = new ArrayList<XuebaLockWhite>();
        JSONArray xuebaLockWhitelist = obj.optJSONArray(XUEBA_LOCK_WHITELIST);
        for (int i = 0; xuebaLockWhitelist != null && i < xuebaLockWhitelist.length(); i++) {
            // Every element must be a JSON object, or the cast throws.
            config.xuebaLockWhitelist.add(XuebaLockWhite.parseXuebaLockWhite((JSONObject) xuebaLockWhitelist.get(i)));
        }

        config.xuebaLockLevelList = XuebaLevel.parseXuebaLevel(obj.optJSONObject(XUEBA_LOCK_LEVEL) != null ? obj.optJSONObject(XUEBA_LOCK_LEVEL) : new JSONObject());

        return config;
    }

    /**
     * 按照min从小到大排
     */
    private static void sort(ArrayList<XuebaLevel> data) {
        Collections.sort(data, new Comparator<XuebaLevel>() {
            public int compare(XuebaLevel lhs, XuebaLevel rhs) {
                // Subtraction order gives ascending min; equal mins compare as 0 and keep their
                // relative order, because Collections.sort is stable.
                return lhs.min - rhs.min;
            }
        });
    }
}
